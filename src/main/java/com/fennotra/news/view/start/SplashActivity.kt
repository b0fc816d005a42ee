/*
 * Picks where the app goes at launch. Storage permission must be granted first; if neither read
 * nor write is granted it asks for both. It then continues in onRequestPermissionsResult only when
 * every requested permission is granted. With intent data it calls processDeepLink, whose callback
 * starts the guideOrLH screen, possibly with a goal extra. Otherwise processUser routes by login
 * state: an expired session posts LogoutEvent, VPA users go to startVpa, unfinished needs analysis
 * resumes from server progress, and logged-out users reach PreLoginActivity after a delay.
 */
package com.fennotra.news.view.start

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.fennotra.news.R
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.RxBus
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.executeRequest
import com.fennotra.news.mixin.guideOrLH
import com.fennotra.news.mixin.postDelayed
import com.fennotra.news.model.LogoutEvent
import com.fennotra.news.view.base.VoxyActivity
import com.fennotra.news.view.needsAnalysis.NeedsAnalysisOrientationActivity
import com.fennotra.news.view.needsAnalysis.NeedsAnalysisTabActivity
import com.fennotra.news.view.needsAnalysis.PersonalizingActivity

class SplashActivity : VoxyActivity() {
  /**
   * False only until the first onResume, so any later resume means the user came back from a
   * screen this activity launched.
   */
  private var loaded = false

  /**
   * The user counts as logged in whenever the cached token is non-empty.
   */
  private val isLoggedIn: Boolean
    get() = Interactors.cacheManager.userToken.isNotEmpty()

  // When coming back to the splash after the next screen was started, close it
  override fun onResume() {
    super.onResume()
    if (loaded) finish()
    loaded = true
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.splash)
    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
      intent?.data?.let { data ->
        processDeepLink(intent.data) {
          val intent = guideOrLH(this)
          // A path such as /a/b/goal/42 has four segments with "goal" at index 2, so "42" is
          // passed as the goal extra.
          if (data.pathSegments.size == 4 && data.pathSegments[2] == "goal") intent.putExtra("goal", data.pathSegments[3])
          intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
          startActivity(intent)
        }
      } ?: processUser()
    } else {
      // Request code 321 is matched in onRequestPermissionsResult to resume with processUser.
      ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 321)
    }
  }
  private fun processUser() {
    if (isLoggedIn) {
      // An expired session only posts LogoutEvent and returns, without starting a screen from
      // here.
      if (UserInteractor.isExpired) {
        RxBus.post(LogoutEvent)
        return
      }
      if (UserInteractor.user.isVpaOnly || UserInteractor.user.mustTakeVpa) {
        startVpa()
        finish()
        return
      }
      // A null progress id means no needs analysis is pending, so the user goes straight to the
      // guideOrLH screen.
      when (UserInteractor.naProgressId) {
        null -> startActivity(guideOrLH(this))
        else -> {
          // If the progress request fails, the error callback sends the user to login instead.
          executeRequest(this, Interactors.client.getNeedsAnalysisProgress(), {
            when {
              it != null && it.isComplete -> {
                UserInteractor.naProgressId = null
                startActivity(guideOrLH(this))
              }
              else -> {
                // Resumes at the first module that is not complete.
                val id = it!!.moduleProgresses!!.firstOrNull { pro -> !pro.isComplete }!!.module.id
                // With five modules, id 1 opens orientation, id 5 opens personalizing with the
                // last module's progress, and ids 2 to 4 open the tab screen with the whole
                // progress.
                val intent: Intent = when (id) {
                  1 -> NeedsAnalysisOrientationActivity.newInstance(this)
                  it.moduleProgresses!!.size -> PersonalizingActivity.newInstance(this, it.moduleProgresses!!.last())
                  else -> NeedsAnalysisTabActivity.newInstance(this, it)
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
              }
            }
            finish()
          }, { startLogin() })
        }
      }
    } else startLogin()
  }

  /**
   * The 1.5 second delay keeps the splash visible before the pre-login screen fades in slowly.
   */
  private fun startLogin() = postDelayed(1500) {
    startActivity(Intent(appController(), PreLoginActivity::class.java))
    overridePendingTransition(R.anim.fadeinslow, R.anim.fadeoutslow)
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                          grantResults: IntArray) {
    when (requestCode) {
      321 -> {
        grantResults.forEach {
          // A single denied permission shows a toast and returns, so no further screen is started.
          if (it != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "You can't continue without read and write storage permissions", Toast.LENGTH_LONG).show()
            return
          }
        }
        processUser()
      }
      else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
  }
}
