// Stand-in for Kotlin Android Extensions (kotlinx.android.synthetic.main.private_classes_cancel_dialog.view): the views of layout private_classes_cancel_dialog used by CancelClassDialog.kt,
// each found by its id on the view the layout was inflated into.
package kotlinx.android.synthetic.main.private_classes_cancel_dialog.view

import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.fennotra.news.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.radiobutton.MaterialRadioButton

val View.vCancelClassButton: MaterialButton get() = findViewById(R.id.vCancelClassButton)
val View.vDiscardButton: MaterialButton get() = findViewById(R.id.vDiscardButton)
val View.vOtherButton: MaterialRadioButton get() = findViewById(R.id.vOtherButton)
val View.vOtherText: EditText get() = findViewById(R.id.vOtherText)
val View.vRadioGroup: RadioGroup get() = findViewById(R.id.vRadioGroup)
val View.vRefundText: TextView get() = findViewById(R.id.vRefundText)
