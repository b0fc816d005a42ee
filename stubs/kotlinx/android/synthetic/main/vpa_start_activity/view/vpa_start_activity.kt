// Stand-in for Kotlin Android Extensions (kotlinx.android.synthetic.main.vpa_start_activity.view): the views of layout vpa_start_activity used by StartVpaFragment.kt,
// each found by its id on the view the layout was inflated into.
package kotlinx.android.synthetic.main.vpa_start_activity.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fennotra.news.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

val View.vGrammarContainer: MaterialCardView get() = findViewById(R.id.vGrammarContainer)
val View.vGrammarDescription: TextView get() = findViewById(R.id.vGrammarDescription)
val View.vGrammarImage: ImageView get() = findViewById(R.id.vGrammarImage)
val View.vGrammarQuestions: TextView get() = findViewById(R.id.vGrammarQuestions)
val View.vGrammarStart: MaterialButton get() = findViewById(R.id.vGrammarStart)
val View.vListeningContainer: MaterialCardView get() = findViewById(R.id.vListeningContainer)
val View.vListeningDescription: TextView get() = findViewById(R.id.vListeningDescription)
val View.vListeningImage: ImageView get() = findViewById(R.id.vListeningImage)
val View.vListeningQuestions: TextView get() = findViewById(R.id.vListeningQuestions)
val View.vListeningStart: MaterialButton get() = findViewById(R.id.vListeningStart)
val View.vReadingContainer: MaterialCardView get() = findViewById(R.id.vReadingContainer)
val View.vReadingDescription: TextView get() = findViewById(R.id.vReadingDescription)
val View.vReadingImage: ImageView get() = findViewById(R.id.vReadingImage)
val View.vReadingQuestions: TextView get() = findViewById(R.id.vReadingQuestions)
val View.vReadingStart: MaterialButton get() = findViewById(R.id.vReadingStart)
