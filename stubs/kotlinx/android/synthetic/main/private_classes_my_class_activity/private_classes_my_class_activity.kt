// Stand-in for Kotlin Android Extensions (kotlinx.android.synthetic.main.private_classes_my_class_activity): the views of layout private_classes_my_class_activity used by PrivateClassSummaryActivity.kt,
// each found by its id on the activity whose content view is that layout.
package kotlinx.android.synthetic.main.private_classes_my_class_activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.fennotra.news.R
import com.google.android.material.button.MaterialButton

val Activity.vCancelButton: MaterialButton get() = findViewById(R.id.vCancelButton)
val Activity.vCardToTransition: View get() = findViewById(R.id.vCardToTransition)
val Activity.vClassStatus: TextView get() = findViewById(R.id.vClassStatus)
val Activity.vJoinButton: MaterialButton get() = findViewById(R.id.vJoinButton)
