// Stand-in for Kotlin Android Extensions (kotlinx.android.synthetic.main.private_classes_teacher_card_fragment.view): the views of layout private_classes_teacher_card_fragment used by TeacherCardFragment.kt,
// each found by its id on the view the layout was inflated into.
package kotlinx.android.synthetic.main.private_classes_teacher_card_fragment.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fennotra.news.R

val View.vDate: TextView get() = findViewById(R.id.vDate)
val View.vFocus: TextView get() = findViewById(R.id.vFocus)
val View.vLanguages: TextView get() = findViewById(R.id.vLanguages)
val View.vLanguagesContainer: LinearLayout get() = findViewById(R.id.vLanguagesContainer)
val View.vSession: TextView get() = findViewById(R.id.vSession)
val View.vTeacherImage: ImageView get() = findViewById(R.id.vTeacherImage)
val View.vTeacherName: TextView get() = findViewById(R.id.vTeacherName)
val View.vTime: TextView get() = findViewById(R.id.vTime)
val View.vTopicToReview: TextView get() = findViewById(R.id.vTopicToReview)
val View.vTopicToReviewContainer: LinearLayout get() = findViewById(R.id.vTopicToReviewContainer)
