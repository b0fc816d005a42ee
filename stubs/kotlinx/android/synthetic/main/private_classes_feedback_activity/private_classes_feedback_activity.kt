// Stand-in for Kotlin Android Extensions (kotlinx.android.synthetic.main.private_classes_feedback_activity): the views of layout private_classes_feedback_activity used by FeedbackActivity.kt,
// each found by its id on the activity whose content view is that layout.
package kotlinx.android.synthetic.main.private_classes_feedback_activity

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.dx.dxloadingbutton.lib.LoadingButton
import com.fennotra.news.R
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.textview.MaterialTextView

val Activity.vAdditionalComment: EditText get() = findViewById(R.id.vAdditionalComment)
val Activity.vCommunFeedback: MaterialTextView get() = findViewById(R.id.vCommunFeedback)
val Activity.vContainer: LinearLayout get() = findViewById(R.id.vContainer)
val Activity.vDate: MaterialTextView get() = findViewById(R.id.vDate)
val Activity.vFeedbackSubmitted: MaterialTextView get() = findViewById(R.id.vFeedbackSubmitted)
val Activity.vGrammarFeedback: MaterialTextView get() = findViewById(R.id.vGrammarFeedback)
val Activity.vHelpfulRadio: MaterialRadioButton get() = findViewById(R.id.vHelpfulRadio)
val Activity.vLength: MaterialTextView get() = findViewById(R.id.vLength)
val Activity.vListeningFeedback: MaterialTextView get() = findViewById(R.id.vListeningFeedback)
val Activity.vNextStep: MaterialTextView get() = findViewById(R.id.vNextStep)
val Activity.vNextStepContainer: CardView get() = findViewById(R.id.vNextStepContainer)
val Activity.vNotHelpfulRadio: MaterialRadioButton get() = findViewById(R.id.vNotHelpfulRadio)
val Activity.vPronFeedback: MaterialTextView get() = findViewById(R.id.vPronFeedback)
val Activity.vRateRadioGroup: RadioGroup get() = findViewById(R.id.vRateRadioGroup)
val Activity.vSubmit: LoadingButton get() = findViewById(R.id.vSubmit)
val Activity.vTargetFeedback: MaterialTextView get() = findViewById(R.id.vTargetFeedback)
val Activity.vTargetFeedbackContainer: CardView get() = findViewById(R.id.vTargetFeedbackContainer)
val Activity.vTeacherFeedbackEdit: FrameLayout get() = findViewById(R.id.vTeacherFeedbackEdit)
val Activity.vTeacherFeedbackText: TextView get() = findViewById(R.id.vTeacherFeedbackText)
val Activity.vTeacherFeedbackTextTitle: MaterialTextView get() = findViewById(R.id.vTeacherFeedbackTextTitle)
val Activity.vTeacherImage: ImageView get() = findViewById(R.id.vTeacherImage)
val Activity.vTeacherName: MaterialTextView get() = findViewById(R.id.vTeacherName)
val Activity.vVocabularyFeedback: MaterialTextView get() = findViewById(R.id.vVocabularyFeedback)
