/*
 * Hosts MyAccountFragment in a side-nav container layout under the account title. The fragment is
 * added only when none tagged TAG_FRAGMENT exists, so after recreation the fragment manager's
 * restored copy is kept and no duplicate is stacked.
 */
package com.fennotra.news.view.profile

import android.os.Bundle
import com.fennotra.news.R
import com.fennotra.news.view.base.VoxyDrawerActivity

class MyAccountActivity : VoxyDrawerActivity() {

    private var mMyAccountFragment: MyAccountFragment? = null

    companion object {
        private const val TAG_FRAGMENT = "TAG_FRAGMENT"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity is already finishing after super.onCreate, no layout or fragment is set
        // up.
        if (isFinishing)
            return

        setContentView(R.layout.layout_fragment_container_with_side_nav)
        setTitle(R.string.activity_account)
        if (supportFragmentManager.findFragmentByTag(TAG_FRAGMENT) == null) {
            supportFragmentManager.beginTransaction().also { fm ->
                mMyAccountFragment = MyAccountFragment()
                // The container id is taken from com.premier.android.R, not from this app's R. The
                // field stays null when a restored fragment is reused.
                fm.replace(com.premier.android.R.id.vContainer, mMyAccountFragment!!, TAG_FRAGMENT)
            }.commit()
        }
    }
}
