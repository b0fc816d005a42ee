// Stand-in for Kotlin Android Extensions (kotlinx.android.synthetic.main.activity_login): the views of layout activity_login used by LoginActivity.kt,
// each found by its id on the activity whose content view is that layout.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.FrameLayout
import com.fennotra.news.R
import com.fennotra.news.view.custom.LoadingView

val Activity.vCoverScreen: FrameLayout get() = findViewById(R.id.vCoverScreen)
val Activity.vLoading: LoadingView get() = findViewById(R.id.vLoading)
