/*
 * Keeps two kinds of state: paging (offset, isLoading, isFull, requestNumber) and filters (applied
 * types and level indices, plus a pendingTypes working copy for the panel). reload resets paging
 * and the adapter, then chooses a source. Online, pages come from the server, and later pages are
 * requested when the list is scrolled to its last row. Otherwise the list follows a database
 * stream of saved resources. Every view access goes through the nullable binding, because bus
 * events and asynchronous answers can arrive while no view exists. open fetches the lesson through
 * the opening disposable.
 */
package com.fennotra.news.view.realMedia

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.appyvet.materialrangebar.RangeBar
import com.fennotra.news.AppController
import com.fennotra.news.R
import com.fennotra.news.databinding.RealMediaFragmentBinding
import com.fennotra.news.datalayer.ResourceHelperRx
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.NetworkHelper
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.executeRequest
import com.fennotra.news.model.CatalogEvent
import com.fennotra.news.model.InternetStateChanged
import com.fennotra.news.view.base.VoxyFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The Real media tab of the catalog: practice resources filtered by type, level range and
 * "downloaded only"; each can be saved for offline use and opened as an explore lesson in
 * RealMediaSequenceActivity. Offline only the downloaded resources are listed.
 */
class RealMediaFragment : VoxyFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView. Bus handlers and request callbacks
     * check it before touching views.
     */
    private var binding: RealMediaFragmentBinding? = null
    /**
     * Created in onCreateView; onDestroyView clears it but keeps the instance.
     */
    private lateinit var adapter: RealMediaAdapter

    /**
     * limit is the page size; offset is how many online rows have been received since the last
     * reload.
     */
    private val limit = 20
    private var offset = 0
    /**
     * isLoading blocks a second page request while one is in flight; isFull stops paging until the
     * next reload.
     */
    private var isLoading = false
    private var isFull = false
    // Answers of requests made before the last reload are dropped.
    private var requestNumber = 0

    private val allTypes = ExploreCategory.values().toSet()
    /**
     * The filter in force. pendingTypes is the panel's working copy and is copied into types only
     * when Apply is pressed.
     */
    private var types: Set<ExploreCategory> = allTypes
    private val pendingTypes = allTypes.toMutableSet()
    /**
     * Tick indices on the level bar. rightLevel stays -1 until createFilters sets it to the last
     * tick.
     */
    private var leftLevel = 0
    private var rightLevel = -1
    private var downloadedOnly = false

    /**
     * The live database subscription behind the downloaded list. reload and onDestroyView dispose
     * it.
     */
    private var offlineList: Disposable? = null
    /**
     * The lesson fetch of open. While it is not disposed, further opens are ignored.
     */
    private var opening: Disposable? = null

    companion object {
        /** Without scale levels the level bar runs over the quantum scale (0..1) in this many steps. */
        private const val QUANTUM_SCALE_STEPS = 10

        fun newInstance() = RealMediaFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A catalog deep link with ?media_type= shows that type only.
        bus.subscribe(CatalogEvent.SwipeRealMedia::class) { event ->
            val category = ExploreCategory.getByValue(event.mediaType) ?: return@subscribe
            // A deep link replaces the type filter with a single type and turns off
            // downloadedOnly. Without a view, these values are used by the reload in onCreateView.
            types = setOf(category)
            downloadedOnly = false
            if (binding != null) {
                showDownloadedState()
                reload()
            }
        }
        bus.subscribe(CatalogEvent.ExploreItemClicked::class) { open(it.id) }
        // Connectivity decides showsOnlineList, so a change switches between server pages and the
        // downloaded list.
        bus.subscribe(InternetStateChanged::class) { if (binding != null) reload() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = RealMediaFragmentBinding.inflate(inflater, container, false)
        binding = b

        adapter = RealMediaAdapter { open(it.id) }
        val llm = LinearLayoutManager(requireContext())
        b.vExploreList.layoutManager = llm
        b.vExploreList.adapter = adapter
        b.vExploreList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The next page is asked for when the last row shows.
                if (!isLoading && !isFull && showsOnlineList() && adapter.itemCount > 0 &&
                    llm.findLastVisibleItemPosition() == adapter.itemCount - 1
                ) {
                    // load sets isLoading at once, so further scroll callbacks do not request the
                    // same offset again.
                    load()
                }
            }
        })

        createFilters(b)
        showDownloadedState()
        reload()
        return b.root
    }

    override fun onDestroyView() {
        offlineList?.dispose()
        opening?.dispose()
        // Releases the helpers' change subscriptions held by the adapter.
        adapter.clear()
        binding = null
        super.onDestroyView()
    }

    private fun createFilters(b: RealMediaFragmentBinding) {
        b.vFiltersButton.setOnClickListener {
            // The panel opens on the filters in force.
            if (!b.vFilters.isOpen) {
                pendingTypes.clear()
                pendingTypes.addAll(types)
                showTypes()
                b.vLevelBar.setRangePinsByIndices(leftLevel, rightLevel)
            }
            // Closing the panel without Apply leaves types unchanged. The unapplied edits are
            // reset the next time the panel opens.
            b.vFilters.toggle()
        }

        typeViews(b).forEach { (category, view) ->
            view.setOnClickListener {
                // remove returns false when the type is absent, so one tap toggles its membership.
                if (!pendingTypes.remove(category)) pendingTypes.add(category)
                showTypes()
            }
        }
        b.vCheckAll.setOnClickListener {
            // Checking selects every type; unchecking empties the set, which Apply treats as all
            // types.
            if (b.vCheckAll.isChecked) pendingTypes.addAll(allTypes) else pendingTypes.clear()
            showTypes()
        }

        val levels = UserInteractor.user.scaleLevels
        b.vLevelBar.tickStart = 0f
        // One tick per level; without levels one per step of the quantum scale.
        b.vLevelBar.tickEnd = if (levels.isNotEmpty()) (levels.size - 1).toFloat() else QUANTUM_SCALE_STEPS.toFloat()
        b.vLevelBar.tickInterval = 1f
        b.vLevelBar.setOnRangeBarChangeListener { _, left, right, _, _ -> showLevels(left, right) }
        // Last tick index: with 5 levels, tickEnd is 4 and the ticks are 0..4, giving 4. Without
        // levels, the ticks are 0..10, giving 10.
        rightLevel = b.vLevelBar.tickCount - 1
        b.vLevelBar.setRangePinsByIndices(leftLevel, rightLevel)

        b.vFilters.setOnApplyClicked {
            // An empty selection means all types. toSet copies the set, so later panel edits do
            // not change the applied filter.
            types = if (pendingTypes.isEmpty()) allTypes else pendingTypes.toSet()
            leftLevel = b.vLevelBar.leftIndex
            rightLevel = b.vLevelBar.rightIndex
            reload()
        }
        // Resets only the panel; types and levels change on the next Apply.
        b.vFilters.setOnClearAllClicked {
            pendingTypes.addAll(allTypes)
            showTypes()
            b.vLevelBar.setRangePinsByIndices(0, b.vLevelBar.tickCount - 1)
        }

        b.vViewDownloaded.setOnClickListener {
            // Toggling reloads straight away, without going through the filter panel.
            downloadedOnly = !downloadedOnly
            showDownloadedState()
            reload()
        }
        showTypes()
    }

    /**
     * Fixed pairing of filter types and their views, used both for click wiring and for drawing.
     */
    private fun typeViews(b: RealMediaFragmentBinding): List<Pair<ExploreCategory, TextView>> = listOf(
        ExploreCategory.READ to b.vFiltersTypeArticle,
        ExploreCategory.CONVERSE to b.vFiltersTypeConversation,
        ExploreCategory.IMAGES to b.vFiltersTypeImage,
        ExploreCategory.VIDEOS to b.vFiltersTypeVideo
    )

    private fun showTypes() {
        val b = binding ?: return
        val context = requireContext()
        typeViews(b).forEach { (category, view) ->
            val selected = category in pendingTypes
            view.isSelected = selected
            view.setBackgroundColor(ContextCompat.getColor(context, if (selected) R.color.primary else R.color.gray_light))
            view.setTextColor(ContextCompat.getColor(context, if (selected) android.R.color.white else android.R.color.black))
        }
        // The check box mirrors whether every type is selected, so toggling the last type also
        // updates it.
        b.vCheckAll.isChecked = pendingTypes.containsAll(allTypes)
    }

    private fun showLevels(left: Int, right: Int) {
        val b = binding ?: return
        val levels = UserInteractor.user.scaleLevels
        b.vLevelsText.text = if (levels.isNotEmpty()) {
            // An index outside the level list shows an empty name instead of failing.
            val from = levels.getOrNull(left)?.name ?: ""
            val to = levels.getOrNull(right)?.name ?: ""
            // With both pins on one tick, that single level name is shown.
            if (left == right) from else "$from - $to"
        } else {
            "${b.vLevelBar.leftPinValue} - ${b.vLevelBar.rightPinValue}"
        }
    }

    private fun showDownloadedState() {
        val b = binding ?: return
        // Offline, the toggle is drawn as on even when downloadedOnly is false, because only
        // downloaded resources are listed then.
        val on = downloadedOnly || !NetworkHelper.isOnline()
        b.vViewDownloadedImage.alpha = if (on) 1f else 0.4f
        b.vViewDownloadedText.setTextColor(
            ContextCompat.getColor(requireContext(), if (on) R.color.primary else R.color.gray_dark)
        )
    }

    /** The level range in quanta: from the start of the left level to the end of the right one. */
    private fun quantumRange(): Pair<Double, Double> {
        val levels = UserInteractor.user.scaleLevels
        // Without levels, pins at 2 and 7 give the range 0.2 to 0.7.
        if (levels.isEmpty()) return leftLevel.toDouble() / QUANTUM_SCALE_STEPS to rightLevel.toDouble() / QUANTUM_SCALE_STEPS
        // An index with no level falls back to the ends of the list. For example, rightLevel -1
        // gives the last level's endValue.
        val from = levels.getOrNull(leftLevel)?.startValue ?: levels.first().startValue
        val to = levels.getOrNull(rightLevel)?.endValue ?: levels.last().endValue
        return from to to
    }

    private fun showsOnlineList() = !downloadedOnly && NetworkHelper.isOnline()

    private fun reload() {
        val b = binding ?: return
        // Answers of loads started before this point now fail the requestNumber check and are
        // dropped.
        requestNumber++
        offlineList?.dispose()
        // Clearing the reference as well lets the next source start fresh; an online reload leaves
        // it null.
        offlineList = null
        adapter.clear()
        offset = 0
        isFull = false
        isLoading = false
        b.vEmptyView.visibility = View.GONE
        showDownloadedState()
        // The source is chosen once per reload. A later connectivity change needs another reload,
        // which the bus handler provides.
        if (showsOnlineList()) load() else loadDownloaded()
    }

    private fun load() {
        val b = binding ?: return
        isLoading = true
        // Captured so the callbacks can tell whether a reload happened while the request was
        // pending.
        val number = requestNumber
        b.vLoadingProgress.visibility = View.VISIBLE
        val (min, max) = quantumRange()
        // All types selected means no type filter.
        val mediaTypes = if (types.containsAll(allTypes)) "" else types.joinToString(",") { it.stringValue }
        // min and max are quanta from quantumRange; mediaTypes is comma-joined stringValues, or
        // empty when all types are selected.
        executeRequest(Interactors.client.getPracticeResources(limit, offset, mediaTypes, "", min, max), { response ->
            if (number != requestNumber || binding == null) return@executeRequest
            isLoading = false
            b.vLoadingProgress.visibility = View.GONE
            val page = response?.results ?: emptyList()
            // With limit 20 and count 45: pages of 20 and 20 bring offset to 40, and the next page
            // of 5 is short, so the list ends. With count 40, it ends after the second page
            // without an extra request.
            offset += page.size
            // A short page, or reaching the total, ends the list.
            if (page.size < limit || (response != null && offset >= response.count)) isFull = true
            // Rows are appended as new helpers, and the adapter subscribes each to its cache
            // changes.
            adapter.add(page.map { ResourceHelperRx(it) })
            showEmpty()
        }, {
            if (number != requestNumber || binding == null) return@executeRequest
            isLoading = false
            b.vLoadingProgress.visibility = View.GONE
            // isLoading is reset but isFull is not, so scrolling to the last row can try the same
            // offset again.
            Toast.makeText(b.root.context, R.string.failedToConnect, Toast.LENGTH_SHORT).show()
            showEmpty()
        })
    }

    /**
     * The resources saved for offline use, kept up to date while shown (a save that finishes or a
     * deleted download changes the list).
     */
    private fun loadDownloaded() {
        val b = binding ?: return
        // The database list has no loading indicator, so one left by an earlier online load is
        // hidden.
        b.vLoadingProgress.visibility = View.GONE
        // The stream may emit many times, and each emission replaces the whole list. It is
        // disposed by reload or onDestroyView.
        offlineList = AppController.get().dataHelper.getPracticeResources("")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ lessons ->
                if (binding == null) return@subscribe
                // Clearing first disposes the old helpers' subscriptions before new helpers are
                // built from the emitted ids.
                adapter.clear()
                adapter.add(lessons.map { ResourceHelperRx(it.id) })
                showEmpty()
            }, {
                // A failing stream leaves the current rows and only updates the empty view.
                showEmpty()
            })
    }

    private fun showEmpty() {
        val b = binding ?: return
        // Shown only when no rows are present after a load, a failure or a database emission.
        b.vEmptyView.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    /**
     * Loads the practice lesson (cached, or fetched and cached) and plays it in explore mode.
     */
    private fun open(id: String) {
        // A fetch in progress blocks a second open. A finished or failed fetch allows a new one.
        if (opening?.isDisposed == false) return
        binding?.vLoadingProgress?.visibility = View.VISIBLE
        opening = AppController.get().dataHelper.getPracticeResource(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ lesson ->
                binding?.vLoadingProgress?.visibility = View.GONE
                // Without an attached context, the lesson is fetched but not opened.
                val context = context ?: return@subscribe
                val intent = Intent(context, RealMediaSequenceActivity::class.java)
                intent.putExtra("goal", "Explore")
                intent.putExtra("lesson", lesson.id)
                intent.putExtra("explore", true)
                startActivity(intent)
            }, {
                binding?.vLoadingProgress?.visibility = View.GONE
                context?.let { Toast.makeText(it, R.string.failedToConnect, Toast.LENGTH_SHORT).show() }
            })
    }
}
