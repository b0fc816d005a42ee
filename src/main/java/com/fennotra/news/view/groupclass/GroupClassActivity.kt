/*
 * Shows a paged, filterable list of group classes inside the drawer activity. onCreate binds the
 * views, attaches the adapter and scroll listener, then calls load(), which fetches `limit` rows
 * on the io dispatcher and hands them to onLoadSuccess or onLoadFailed on main. The filter panel
 * writes days, status, startTime and endTime, and refresh() resets paging and bumps loadGeneration
 * so replies to older requests are dropped. The help and example sections toggle open and closed
 * and save their state in cacheManager, while onStart/onStop run the adapter's timer task every 3
 * seconds.
 */
package com.fennotra.news.view.groupclass

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.llollox.androidtoggleswitch.widgets.MultipleToggleSwitch
import com.llollox.androidtoggleswitch.widgets.ToggleSwitch
import com.fennotra.news.BuildConfig
import com.fennotra.news.R
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.colorFilter
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.inAppBrowser
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.GroupClass
import com.fennotra.news.view.base.VoxyDrawerActivity
import com.fennotra.news.view.custom.FiltersView
import java.util.Timer
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast

class GroupClassActivity : VoxyDrawerActivity() {

    lateinit var vClasses: RecyclerView
    lateinit var vRefresher: SwipeRefreshLayout
    lateinit var adapter: GroupClassAdapter

    lateinit var vHelpText: TextView
    lateinit var vHelpLink: TextView
    lateinit var vExampleText: TextView
    lateinit var vExampleLink: TextView

    /**
     * Row index of the next page to request; grows by limit after each non-empty page.
     */
    var offset = 0
    /**
     * Set when a request starts and cleared by onLoadSuccess or onLoadFailed; onScrolled will not
     * start another page while it is true.
     */
    var isLoading = false
    /**
     * Set after an empty or null page so later scrolls stop requesting; only refresh() clears it.
     */
    var isFull = false
    val limit = 50
    /**
     * Bumped by refresh(); load() captures it so a reply from a request started before a filter
     * change or pull-to-refresh is ignored.
     */
    private var loadGeneration = 0


    // Request params
    var days: List<Int> = (1..7).toList()
    /**
     * Sent as the status query value; onApplyClick sets it to "available" or "all" from the type
     * toggle.
     */
    var status = "available"
    /**
     * Both times stay null, meaning no time filter, until Apply picks a valid range.
     */
    var startTime: String? = null
    var endTime: String? = null

    // Filters widgets
    lateinit var vFilters: FiltersView
    private lateinit var vFiltersButton: MenuItem
    private lateinit var vClockIcon: ImageView
    lateinit var vType: ToggleSwitch
    lateinit var vDay: MultipleToggleSwitch
    lateinit var vFrom: Spinner
    lateinit var vTo: Spinner

    private var timer: Timer? = null

    companion object {

        /**
         * Builds a plain Intent with no extras; the activity starts with the default filters.
         */
        fun newInstance(context: Context): Intent {
            return Intent(context, GroupClassActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the activity is already finishing, views, listeners and the first load are skipped.
        if (this.isFinishing) return
        setContentView(R.layout.group_class_activity)

        // Must run first: every lateinit view used below is assigned here.
        createView()

        supportActionBar?.title = getString(R.string.sidenav_group_classes)

        vRefresher.setOnRefreshListener {
            refresh()
        }

        val llm = LinearLayoutManager(baseContext)
        vClasses.layoutManager = llm
        adapter = GroupClassAdapter(this@GroupClassActivity)
        vClasses.adapter = adapter

        vClasses.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                onScrolled(recyclerView, llm)
            }
        })

        load()
        applyHelpButtons()
        createFilters()
    }


    private fun createFilters() {
        vFilters.setOnApplyClicked {
            onApplyClick()
        }
        vFilters.setOnClearAllClicked {
            onClearAllClick()
        }

        val onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>) { }

            // parent.getChildAt(0) is the spinner's displayed selection view; its text is turned
            // black, and any non-TextView is left unchanged.
            override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {
                val selectedView = parent.getChildAt(0)
                val textView: TextView = selectedView as? TextView ?: return

                textView.setTextColor(Color.BLACK)
            }
        }

        vFrom.onItemSelectedListener = onItemSelectedListener
        vTo.onItemSelectedListener = onItemSelectedListener

        val clockIcon = AppCompatResources.getDrawable(this, R.drawable.ic_clock)
        clockIcon?.colorFilter(ContextCompat.getColor(baseContext, R.color.primary))
        vClockIcon.setImageDrawable(clockIcon)

        val entries = arrayListOf<String>()
        entries.addAll(resources.getStringArray(R.array.day_of_week))
        vDay.entries = entries
        vDay.checkedPositions = (0..6).toList()
        // Position 0 is "available", the same as the default status field.
        vType.setCheckedPosition(0)
    }

    private fun applyHelpButtons() {
        // With the build flag off, both sections stay in their layout state and no click handlers
        // are attached.
        if (!BuildConfig.allowGroupclassHelp) return

        vHelpText.visible()
        vExampleText.visible()

        vHelpText.onClick {
            onHelpTextClick()
        }

        vExampleText.onClick {
            onExampleTextClick()
        }

        vHelpLink.onClick {
            inAppBrowser(getString(R.string.groupclass_help_url))
        }

        vExampleLink.onClick {
            inAppBrowser(getString(R.string.groupclass_example_url))
        }

        // performClick runs the normal toggle, so a section saved as expanded reopens with the up
        // arrow; the cache is written true again.
        if (Interactors.cacheManager.groupclassHelpExpanded) {
            vHelpText.performClick()
        }

        if (Interactors.cacheManager.groupclassExampleExpanded) {
            vExampleText.performClick()
        }
    }

    /**
     * Toggles the example link: when GONE it is shown with an up arrow, otherwise it is hidden
     * with a down arrow, and the choice is stored for the next visit.
     */
    private fun onExampleTextClick() {
        if (vExampleLink.visibility == View.GONE) {
            vExampleLink.visible()
            vExampleText.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    AppCompatResources.getDrawable(this, R.drawable.ic_triangle_up),
                    null
            )

            Interactors.cacheManager.groupclassExampleExpanded = true
        } else {
            vExampleLink.gone()
            vExampleText.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    AppCompatResources.getDrawable(this, R.drawable.ic_triangle_down),
                    null
            )

            Interactors.cacheManager.groupclassExampleExpanded = false
        }
    }

    private fun onHelpTextClick() {
        if (vHelpLink.visibility == View.GONE) {
            vHelpLink.visible()
            vHelpText.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    AppCompatResources.getDrawable(this, R.drawable.ic_triangle_up),
                    null
            )

            Interactors.cacheManager.groupclassHelpExpanded = true
        } else {
            vHelpLink.gone()
            vHelpText.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    AppCompatResources.getDrawable(this, R.drawable.ic_triangle_down),
                    null
            )

            Interactors.cacheManager.groupclassHelpExpanded = false
        }
    }

    /**
     * Resets only the widgets; days, status and times keep their old values until Apply is
     * pressed.
     */
    private fun onClearAllClick() {
        vType.setCheckedPosition(0)
        vDay.checkedPositions = (0..6).toList()
        vFrom.setSelection(0)
        vTo.setSelection(0)
    }

    private fun onApplyClick() {
        // Toggle position 6 becomes day 1, the others are shifted by two
        days = vDay.getCheckedPositions().map {
            // Checking all seven positions gives 2..7 plus 1, the same set as the default days
            // 1..7.
            if (it == 6) 1 else (it + 2)
        }

        startTime = vFrom.selectedItem.toString()
        endTime = vTo.selectedItem.toString()

        // "24:00" becomes "00:00", and the check below then always fails, so any range ending at
        // 24:00 drops the time filter.
        if (endTime == "24:00") {
            endTime = "00:00"
        }

        // Zero-padded "HH:mm" strings order like times, e.g. "09:00" < "17:30". If start is the
        // same as or later than end, both times are cleared and no time filter is sent.
        if (startTime!! >= endTime!!) {
            startTime = null
            endTime = null
        }

        val arrayOfStatuses = listOf("available", "all")
        // Toggle position 0 maps to "available" and 1 to "all"; the !! throws if no position is
        // checked.
        status = arrayOfStatuses[vType.getCheckedPosition()!!]
        refresh()
    }

    /**
     * Clears the rows and empty state and restarts from offset 0. Bumping loadGeneration makes any
     * request still running be ignored.
     */
    private fun refresh() {
        adapter.clean()
        findViewById<LinearLayout>(R.id.vEmptyContent).gone()
        offset = 0
        isFull = false
        loadGeneration++
        load()
    }

    private fun onScrolled(recyclerView: RecyclerView, llm: LinearLayoutManager) {
        // Pagination trigger: the last row of the list is visible. isLoading keeps a scroll burst
        // from starting overlapping requests.
        if (llm.findLastVisibleItemPosition() == adapter.itemCount - 1 && !isLoading) {
            // When the list is empty, itemCount - 1 is -1, which matches the "no visible item"
            // result, so this guard leaves the first page to load() and refresh().
            if (!adapter.isEmpty) {
                load()
            }
        }
    }

    private fun load() {
        isLoading = true
        if (!isFull) {
            // Turns off the swipe spinner at once; progress is not shown while the page loads.
            vRefresher.isRefreshing = false
            val generation = loadGeneration
            GlobalScope.launch(Interactors.iCoroutine.main) {
                try {
                    val data = withContext(Interactors.iCoroutine.io) {
                        // days is sent joined by commas, e.g. [2,3,1] becomes "2,3,1"; offset is
                        // read when the io block runs.
                        Interactors.client.groupClasses(limit, offset, days.joinToString(","), status, startTime, endTime).results
                    }
                    if (generation == loadGeneration) onLoadSuccess(data)
                } catch (e: Throwable) {
                    if (generation == loadGeneration) onLoadFailed()
                }
            }
        }
    }

    private fun onLoadSuccess(data: List<GroupClass>?) {
        isLoading = false

        if (data?.isNotEmpty() == true) {
            // Example: a first page of 50 rows moves offset to 50; if the next reply is empty, the
            // else branch marks the list full.
            offset += limit
            adapter.add(data)
            findViewById<LinearLayout>(R.id.vEmptyContent).gone()

            vClasses.visible()
        } else {
            isFull = true
            // The empty-content view appears only when nothing has been loaded; an empty later
            // page keeps the existing rows visible.
            if (adapter.isEmpty) {
                findViewById<LinearLayout>(R.id.vEmptyContent).visible()

                vClasses.gone()
            }
        }
    }

    /**
     * isFull is not changed, so scrolling to the end again retries the same offset. The toast
     * shows only when there are no rows.
     */
    internal fun onLoadFailed() {
        isLoading = false

        if (adapter.isEmpty) {
            toast(R.string.failedTryAgain)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_group_classes, menu)
        vFiltersButton = menu.findItem(R.id.settings)
        // Passes the toolbar item to FiltersView so the panel can work with the menu button.
        vFilters.setCallingMenuItem(vFiltersButton)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onStart() {
        super.onStart()

        // A new Timer is made on each start because a cancelled java.util.Timer cannot schedule
        // again. The adapter's task runs at once and then every 3000 ms.
        timer = Timer()
        timer!!.schedule(adapter.createTimer(), 0, 3000)
    }

    override fun onStop() {
        // Stops the adapter side and then cancels the Timer created in onStart, which must have
        // run before this.
        adapter.stopTimer()
        timer!!.cancel()
        timer = null

        super.onStop()
    }

    private fun createView() {
        vClasses = findViewById(R.id.classes)
        vRefresher = findViewById(R.id.refresher)
        vHelpText = findViewById(R.id.groupclass_help_text)
        vHelpLink = findViewById(R.id.groupclass_help_link)
        vExampleText = findViewById(R.id.groupclass_example_text)
        vExampleLink = findViewById(R.id.groupclass_example_link)
        vFilters = findViewById(com.premier.android.R.id.vFilters)
        vClockIcon = findViewById(R.id.clock_icon)
        vType = findViewById(R.id.type)
        vDay = findViewById(R.id.day)
        vFrom = findViewById(R.id.spinner_from)
        vTo = findViewById(R.id.spinner_to)
    }
}
