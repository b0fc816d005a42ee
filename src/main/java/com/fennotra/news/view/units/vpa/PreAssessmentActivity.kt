/*
 * Shows three buttons for the user to pick an English level and sends the chosen level's string
 * through Interactors.client.setInitialVpa via executeRequest. Whichever handler executeRequest
 * runs, this screen finishes: it either opens VpaActivity or shows an error toast.
 */
package com.fennotra.news.view.units.vpa

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.google.android.material.button.MaterialButton
import com.fennotra.news.R
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.executeRequest
import com.fennotra.news.view.base.VoxyActivity

import org.jetbrains.anko.sdk27.coroutines.onClick

class PreAssessmentActivity : VoxyActivity() {

    /**
     * The value string, not the constant name, is what gets sent as the initial level.
     */
    enum class UserLevel(val value: String) {
        NO("beginner"), SOME("intermediate"), GOOD("advanced")
    }

    companion object {
        /**
         * The Intent carries no extras.
         */
        fun newInstance(context: Context): Intent {
            return Intent(context, PreAssessmentActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vpa_pre_assessment_activity)

        // Anko's coroutine onClick runs the handler in a coroutine, which is what allows the
        // suspend call.
        findViewById<MaterialButton>(R.id.vNoEnglishButton).onClick { onLevelSelected(UserLevel.NO) }
        findViewById<MaterialButton>(R.id.vSomeEnglishButton).onClick { onLevelSelected(UserLevel.SOME) }
        findViewById<MaterialButton>(R.id.vGoodEnglishButton).onClick { onLevelSelected(UserLevel.GOOD) }
    }

    private suspend fun onLevelSelected(userLevel: UserLevel) {
        executeRequest(
            this,
            { Interactors.client.setInitialVpa(userLevel.value) },
            { startActivity(VpaActivity.newInstance(this)).also { finish() } },
            {
                // This screen closes on failure as well, so the user does not stay here to retry.
                Toast.makeText(this, R.string.error_something_wrong, Toast.LENGTH_SHORT).show()
                finish()
            }
        )
    }
}
