// Stand-in for Kotlin Android Extensions (kotlinx.android.synthetic.main.vpa_summary_fragment.view): the views of layout vpa_summary_fragment used by VpaSummaryFragment.kt,
// each found by its id on the view the layout was inflated into.
package kotlinx.android.synthetic.main.vpa_summary_fragment.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.fennotra.news.R
import com.fennotra.news.view.custom.UserScoreCircle
import com.google.android.material.button.MaterialButton

val View.vCertified: TextView get() = findViewById(R.id.vCertified)
val View.vContent: LinearLayout get() = findViewById(R.id.vContent)
val View.vGrammarLevel: TextView get() = findViewById(R.id.vGrammarLevel)
val View.vGrammarScoreCircle: UserScoreCircle get() = findViewById(R.id.vGrammarScoreCircle)
val View.vLevelText: TextView get() = findViewById(R.id.vLevelText)
val View.vListeningLevel: TextView get() = findViewById(R.id.vListeningLevel)
val View.vListeningScoreCircle: UserScoreCircle get() = findViewById(R.id.vListeningScoreCircle)
val View.vMaxScore: TextView get() = findViewById(R.id.vMaxScore)
val View.vNextButton: MaterialButton get() = findViewById(R.id.vNextButton)
val View.vReadingLevel: TextView get() = findViewById(R.id.vReadingLevel)
val View.vReadingScoreCircle: UserScoreCircle get() = findViewById(R.id.vReadingScoreCircle)
val View.vUserLevel: TextView get() = findViewById(R.id.vUserLevel)
val View.vUserScore: TextView get() = findViewById(R.id.vUserScore)
val View.vUserScoreCircle: UserScoreCircle get() = findViewById(R.id.vUserScoreCircle)
