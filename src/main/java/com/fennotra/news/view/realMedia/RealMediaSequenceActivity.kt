/*
 * Declares an activity that adds nothing to the sequence activity it extends.
 */
package com.fennotra.news.view.realMedia

import com.fennotra.news.view.units.ActivitySequenceActivity

class RealMediaSequenceActivity : ActivitySequenceActivity() {
}
