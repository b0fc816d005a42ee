// Stand-in for Kotlin Android Extensions (kotlinx.android.synthetic.main.private_classes_activity): the views of layout private_classes_activity used by PrivateClassesTabActivity.kt,
// each found by its id on the activity whose content view is that layout.
package kotlinx.android.synthetic.main.private_classes_activity

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.fennotra.news.R
import com.google.android.material.tabs.TabLayout

val Activity.vSlidingTabs: TabLayout get() = findViewById(R.id.vSlidingTabs)
val Activity.vViewPager: ViewPager get() = findViewById(R.id.vViewPager)
