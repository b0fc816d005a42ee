/*
 * Base activity that wraps each screen in a navigation drawer, building it against whatever layout
 * a subclass passes to setContentView. The drawer toggle, side menu, header and footer are set up
 * at that point, and cached feature flags prune the menu. Item taps are routed through
 * itemToClass, which onCreate completes with either the learner-home entry or the units entry.
 * onResume highlights the menu item mapped to the running subclass. The home button and menu taps
 * open or close the drawer through toggle.
 */
package com.fennotra.news.view.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.navigation.NavigationView
import com.fennotra.news.R
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.view.catalog.UnitCatalogActivity
import com.fennotra.news.view.groupclass.GroupClassActivity
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import com.fennotra.news.view.performance.PerformanceActivity
import com.fennotra.news.view.privateClasses.PrivateClassesTabActivity
import com.fennotra.news.view.profile.MyAccountActivity
import com.fennotra.news.view.units.GuideActivity
import com.fennotra.news.view.units.vpa.VpaActivity
import com.fennotra.news.view.wordbank.WordBankActivity
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.anko.sdk27.coroutines.onClick
import kotlin.reflect.KClass

abstract class VoxyDrawerActivity: VoxyActivity(), CoroutineScope {

    /**
     * Null until setContentView runs setupToolbar, which is why onPostCreate uses a null-safe
     * call.
     */
    private var drawerToggle: ActionBarDrawerToggle? = null

    /**
     * Maps a menu item id to a screen class; it is used both to launch screens and, in onResume,
     * to find which item to check for the current subclass.
     */
    private val itemToClass: MutableMap<Int, KClass<*>> = mutableMapOf(
        R.id.sidenav_classes_private to PrivateClassesTabActivity::class,
        R.id.sidenav_classes_group to GroupClassActivity::class,
        R.id.sidenav_performance to PerformanceActivity::class,
        R.id.sidenav_wordbank to WordBankActivity::class,
        R.id.sidenav_catalog to UnitCatalogActivity::class,
        R.id.sidenav_profile to MyAccountActivity::class
    )

    /**
     * Looked up again on every access, so it only resolves after a layout containing this id has
     * been set.
     */
    private val vNavLayout: NavigationView
        get() = findViewById(R.id.vNavLayout)

    private val vDrawer: DrawerLayout
        get() = findViewById(R.id.vDrawer)

    /**
     * Every content view change rebuilds the drawer, so subclasses get it just by calling
     * setContentView.
     */
    override fun setContentView(layoutResId: Int) {
        super.setContentView(layoutResId)
        setupToolbar()
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        setupToolbar()
    }

    private fun configureHeader() {
        val user = UserInteractor.user

        val cobrandingContainer = vNavLayout.getHeaderView(0).findViewById<LinearLayout>(R.id.sidenav_cobranding_container)
        val regularBranding = vNavLayout.getHeaderView(0).findViewById<ImageView>(R.id.sidenav_branding)

        // With no group or organization logo, the default branding stays visible and the
        // cobranding container is hidden.
        if (user.group?.imageUrl.isNullOrBlank() && user.organization?.imageUrl.isNullOrBlank()) {
            cobrandingContainer.gone()
            regularBranding.visible()
            return
        }

        // The group logo wins over the organization logo when both exist.
        ImageInteractor.setImage(
            user.group?.imageUrl ?: user.organization?.imageUrl,
            cobrandingContainer.findViewById<View>(R.id.sidenav_cobranding_logo) as ImageView,
            districtLogo = true
        )
        cobrandingContainer.visible()
        regularBranding.gone()
        // only the voxy-branded build keeps the "powered by" logo
        if ("premier" != "voxy") {
            vNavLayout.getHeaderView(0).findViewById<ImageView>(R.id.vPoweredByVoxy).gone()
        }
    }

    private fun configureFooter() {
        // The VPA prompt appears only when the feature is on and the next assessment is due now
        // (zero days left); otherwise the footer stays as the layout defines it.
        if (UserInteractor.features.hasVpaEnabled
            && UserInteractor.user.daysTillNextAssessment == 0
        ) {
            findViewById<LinearLayoutCompat>(R.id.vVpaReady).visible()
            findViewById<MaterialButton>(R.id.vTestLevelButton).onClick {
                startActivity(VpaActivity.newInstance(this@VoxyDrawerActivity))
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Precondition: the running subclass must be a value in itemToClass, because first()
        // throws on an empty key set; for example, WordBankActivity checks sidenav_wordbank.
        vNavLayout.setCheckedItem(itemToClass.filter { it.value == this.javaClass.kotlin }.keys.first())
    }

    private fun setupToolbar() {
        // The toggle ties the toolbar's menu icon to the drawer's open state, and it must be added
        // as a drawer listener for the icon to follow drawer slides.
        drawerToggle = object : ActionBarDrawerToggle(
            this, vDrawer, findViewById<Toolbar>(R.id.toolbar), R.string.explore, R.string.explore) {}

        vDrawer.addDrawerListener(drawerToggle!!)

        // The profile item shows the user's email instead of a fixed label.
        vNavLayout.menu.findItem(R.id.sidenav_profile).setTitle(UserInteractor.getEmail())

        vNavLayout.setItemBackgroundResource(R.drawable.sidenav_item_background)

        // Learner home and units are alternatives, so exactly one of them stays, matching the
        // entry onCreate adds to itemToClass.
        if (Interactors.cacheManager.features.hasLearnerHomeEnabled) {
            vNavLayout.menu.removeItem(R.id.sidenav_units)
        } else {
            vNavLayout.menu.removeItem(R.id.sidenav_learner_home)
        }

        val features = Interactors.cacheManager.features

        // Disabled features lose their menu items; their itemToClass entries remain but cannot be
        // reached by a tap.
        if (!features.hasGroupClassEnabled)
            vNavLayout.menu.removeItem(R.id.sidenav_classes_group)

        if (!features.hasWordBankEnabled)
            vNavLayout.menu.removeItem(R.id.sidenav_wordbank)

        if (!features.hasPrivateTutoringEnabled)
            vNavLayout.menu.removeItem(R.id.sidenav_classes_private)

        configureHeader()
        configureFooter()

        //show menu icon
        drawerToggle!!.isDrawerIndicatorEnabled = true
        // syncState aligns the icon with the drawer's current open or closed state.
        drawerToggle!!.syncState()

        vNavLayout.setNavigationItemSelectedListener(object : NavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                // The drawer is open when an item is tapped, so toggle closes it before
                // navigating.
                toggle()
                handleSideNavigationClick(item.itemId)
                return true
            }
        })

        // Requires an action bar to exist by this point; the !! throws otherwise.
        supportActionBar!!.apply {
            setDisplayShowHomeEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    private fun toggle() {
        if (vDrawer.isDrawerOpen(GravityCompat.START)) {
            vDrawer.closeDrawer(GravityCompat.START)
        } else {
            vDrawer.openDrawer(GravityCompat.START)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Syncs again after state restoration, so the icon matches a drawer that was restored
        // open.
        drawerToggle?.syncState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adds the single entry whose menu item setupToolbar keeps, so taps on it and onResume's
        // lookup can find its screen.
        if (Interactors.cacheManager.features.hasLearnerHomeEnabled) {
            itemToClass[R.id.sidenav_learner_home] = LearnerHomeActivity::class
        } else {
            itemToClass[R.id.sidenav_units] = GuideActivity::class
        }
    }

    private fun handleSideNavigationClick(itemId: Int) {
        itemToClass[itemId]?.let {
            // Tapping the current screen's own item does nothing.
            if (this::class == it) return
            val intent = Intent(this, it.java)
            // CLEAR_TOP finishes any activities above an existing instance of the target, so
            // repeated navigation doesn't keep growing the back stack.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            //will toggle the navDrawer upon clicking on the menu item
            android.R.id.home -> {
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(window.decorView.windowToken, 0)
                // The keyboard is hidden first so it doesn't stay over the drawer.
                toggle()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}
