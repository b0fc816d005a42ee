/*
 * Drives the real-media explore list in the unit catalog as a signed-in learner. Each test opens
 * RealMediaFragment from learner home, changes its filter panel and checks which titles the list's
 * adapter gives. Titles are read by binding every adapter position, so every item is checked, not
 * only those laid out on screen. Asynchronous changes are awaited with host.waitUntil.
 */
package com.fennotra.news.view.realMedia

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apphost.AppHost
import apphost.texts
import com.fennotra.news.R
import com.fennotra.news.view.catalog.UnitCatalogActivity
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RealMediaTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    /**
     * Creates a view-type-0 holder for each position, binds it and reads
     * R.id.practice_resource_title. The result keeps adapter order and includes rows that are not
     * on screen.
     */
    private fun titles(rv: RecyclerView): List<String> {
        @Suppress("UNCHECKED_CAST") val ad = rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until ad.itemCount).map { i ->
            ad.createViewHolder(rv, 0).also { ad.bindViewHolder(it, i) }.itemView.findViewById<TextView>(R.id.practice_resource_title).text.toString()
        }
    }

    /**
     * Binds every position the same way as titles and returns the first item view whose texts
     * contain the title. It throws NoSuchElementException if none does. Clicks on the returned
     * view reach the listeners set while binding.
     */
    private fun rowOf(rv: RecyclerView, title: String): View {
        @Suppress("UNCHECKED_CAST") val ad = rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until ad.itemCount).map { i -> ad.createViewHolder(rv, 0).also { ad.bindViewHolder(it, i) }.itemView }
            .first { title in texts(it) }
    }

    @Test
    fun listsFiltersSavesAndOpensRealMedia() {
        host.signIn("learner@example.com", "learner123")
        host.waitFor(LearnerHomeActivity::class.java).findViewById<View>(R.id.vCatalogButton).performClick()
        val a = host.waitFor(UnitCatalogActivity::class.java)
        val page = a.supportFragmentManager.fragments.filterIsInstance<RealMediaFragment>().first().requireView()
        val rv = page.findViewById<RecyclerView>(R.id.vExploreList)
        // Waiting for a known title shows that the unfiltered list has loaded before any filter is
        // touched.
        assertTrue(host.waitUntil { "An office day" in titles(rv) })

        // only videos
        page.findViewById<View>(R.id.vFiltersButton).performClick()
        // Together with the next click this leaves only the video type selected, as the asserted
        // titles show.
        page.findViewById<View>(R.id.vCheckAll).performClick()
        page.findViewById<View>(R.id.vFiltersTypeVideo).performClick()
        page.findViewById<View>(R.id.vApply).performClick()
        assertTrue(titles(rv).toString(), host.waitUntil {
            titles(rv).toSet() == setOf("Cooking pasta", "The band rehearses", "A team call")
        })

        // save one for offline, then show downloaded only
        rowOf(rv, "Cooking pasta").findViewById<View>(R.id.save_button).performClick()
        // The 30-second wait gives the save time to finish, so the downloaded-only list holds that
        // one title.
        page.findViewById<View>(R.id.vViewDownloaded).performClick()
        assertTrue(titles(rv).toString(), host.waitUntil(30000) { titles(rv) == listOf("Cooking pasta") })

        rowOf(rv, "Cooking pasta").findViewById<View>(R.id.container).performClick()
        val player = host.waitFor(RealMediaSequenceActivity::class.java)
        // Opening from this list sets the "explore" extra to true.
        assertTrue(player.intent.getBooleanExtra("explore", false))
    }

    // the level range: the lowest level alone holds one resource; nothing found shows the empty view
    @Test
    fun levelRangeNarrowsTheListAndNothingFoundShowsEmpty() {
        host.signIn("learner@example.com", "learner123")
        host.waitFor(LearnerHomeActivity::class.java).findViewById<View>(R.id.vCatalogButton).performClick()
        val a = host.waitFor(UnitCatalogActivity::class.java)
        val page = a.supportFragmentManager.fragments.filterIsInstance<RealMediaFragment>().first().requireView()
        val rv = page.findViewById<RecyclerView>(R.id.vExploreList)
        // Any item is enough here, because the expected titles are checked only after filtering.
        assertTrue(host.waitUntil { rv.adapter!!.itemCount > 0 })

        page.findViewById<View>(R.id.vFiltersButton).performClick()
        // Index 0 for both pins selects the lowest level alone, and the label updates before
        // Apply.
        page.findViewById<com.appyvet.materialrangebar.RangeBar>(R.id.vLevelBar).setRangePinsByIndices(0, 0)
        assertEquals("Beginner", page.findViewById<TextView>(R.id.vLevelsText).text.toString())
        page.findViewById<View>(R.id.vApply).performClick()
        assertTrue(titles(rv).toString(), host.waitUntil { titles(rv).toSet() == setOf("At the library", "At the market", "A recipe card", "A city walk") })

        page.findViewById<View>(R.id.vFiltersButton).performClick()
        page.findViewById<View>(R.id.vCheckAll).performClick()
        page.findViewById<View>(R.id.vFiltersTypeImage).performClick()
        page.findViewById<View>(R.id.vApply).performClick()
        // The lowest level stays set from the first Apply, so with only images selected nothing
        // matches. The adapter is then empty and the empty view visible.
        assertTrue(host.waitUntil { rv.adapter!!.itemCount == 0 && page.findViewById<View>(R.id.vEmptyView).visibility == View.VISIBLE })
    }
}
