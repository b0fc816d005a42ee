// Stand-in for Kotlin Android Extensions (kotlinx.android.synthetic.main.activity_guide): the views of layout activity_guide used by GuideActivity.kt,
// each found by its id on the activity whose content view is that layout.
package kotlinx.android.synthetic.main.activity_guide

import android.app.Activity
import android.view.View
import com.fennotra.news.R
import com.fennotra.news.view.custom.LoadingView
import com.fennotra.news.view.custom.UserScoreCircle

val Activity.btn_goal_retry: View get() = findViewById(R.id.btn_goal_retry)
val Activity.vCatalogButton: View get() = findViewById(R.id.vCatalogButton)
val Activity.vLoading: LoadingView get() = findViewById(R.id.vLoading)
val Activity.vUserScore: UserScoreCircle get() = findViewById(R.id.vUserScore)
