// Stand-in for Kotlin Android Extensions (kotlinx.android.synthetic.main.private_classes_booking_class_focus_fragment.view): the views of layout private_classes_booking_class_focus_fragment used by BookingClassFocusFragment.kt,
// each found by its id on the view the layout was inflated into.
package kotlinx.android.synthetic.main.private_classes_booking_class_focus_fragment.view

import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import com.fennotra.news.R
import com.google.android.material.button.MaterialButton

val View.vContinueButton: MaterialButton get() = findViewById(R.id.vContinueButton)
val View.vRadioGroup: RadioGroup get() = findViewById(R.id.vRadioGroup)
val View.vTopicToReviewEdit: EditText get() = findViewById(R.id.vTopicToReviewEdit)
