/*
 * Lists the teachers free under the filters held in PrivateClassFilters and runs the panel that
 * edits those filters. The panel's controls write only to pendingLength, pendingDay and its
 * checkboxes; onApplyClicked copies them into PrivateClassFilters, refreshes the bar above the
 * list and reloads. The day arrows skip the panel and write the day straight into
 * PrivateClassFilters. syncFilterControls copies the filters in force back into the panel, so
 * opening it discards choices that were never applied. loadTeachers needs a live binding and
 * ignores responses that arrive after the view is destroyed.
 */
package com.fennotra.news.view.privateClasses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.fennotra.news.R
import com.fennotra.news.databinding.PrivateClassesTeachersFragmentBinding
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.executeRequest
import com.fennotra.news.mixin.setVisible
import com.fennotra.news.model.TutorEvent
import com.fennotra.news.view.base.VoxyFragment
import java.text.DateFormat
import java.util.Calendar

/**
 * Tab 1 of PrivateClassesTabActivity: the teachers free for the class length, day and times of
 * day chosen in the filter panel (kept in PrivateClassFilters). A teacher card opens the teacher's
 * profile, a time chip opens the booking; without enough credits the cards show a notice instead
 * of the times.
 */
class TeachersListFragment : VoxyFragment() {

    /**
     * Created with the fragment, so its teachers outlive a destroyed view until the next load
     * clears them.
     */
    private val adapter = TeachersListAdapter()
    private var binding: PrivateClassesTeachersFragmentBinding? = null

    /**
     * The panel's choices, written to PrivateClassFilters only on Apply.
     */
    private var pendingLength = PrivateClassFilters.chosenLength
    /**
     * A clone, so choosing a day in the panel leaves the shared calendar unchanged until Apply.
     */
    private var pendingDay: Calendar = PrivateClassFilters.calendar.clone() as Calendar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The time chips depend on the credits, and a booked slot is no longer free.
        bus.subscribe(TutorEvent.UserCreditsUpdated::class) { adapter.notifyDataSetChanged() }
        // Bookings reload the list only while the view exists; a later onCreateView loads anyway.
        bus.subscribe(TutorEvent.NewClassBooked::class) { if (binding != null) loadTeachers() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PrivateClassesTeachersFragmentBinding.inflate(inflater, container, false)
        this.binding = binding

        binding.vRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.vRecycler.adapter = adapter
        binding.vRefresher.setOnRefreshListener { loadTeachers() }

        // The panel is wired and synced before the bar and the first load read
        // PrivateClassFilters.
        setupFilters(binding)

        binding.vDateLeftButton.setOnClickListener { moveDay(binding, -1) }
        binding.vDateRightButton.setOnClickListener { moveDay(binding, 1) }

        showChosenFilters(binding)
        loadTeachers()
        return binding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun setupFilters(binding: PrivateClassesTeachersFragmentBinding) {
        binding.vFilters.setCallingView(binding.vFilterButton)
        // The button has no action of its own; the panel follows its clicks.
        binding.vFilterButton.setOnClickListener { syncFilterControls(binding) }
        binding.vFilters.setOnApplyClicked { onApplyClicked(binding) }
        // Clear all resets PrivateClassFilters itself at once, not only the pending choices, then
        // shows the reset values in the panel.
        binding.vFilters.setOnClearAllClicked {
            PrivateClassFilters.reset()
            syncFilterControls(binding)
        }

        // Each length row is paired with its minutes; showPendingLength uses the same pairs to
        // highlight the pending one.
        val lengths = listOf(
            binding.v15min to 15,
            binding.v30min to 30,
            binding.v45min to 45,
            binding.v60min to 60
        )
        lengths.forEach { (row, length) ->
            row.setOnClickListener {
                pendingLength = length
                showPendingLength(binding)
            }
        }

        // The calendar's earliest day is midnight today in Utility.myTimezone.
        binding.vCalendar.minDate = today().timeInMillis
        // Starts from a clone of the shared calendar, so its time zone and time of day stay and
        // only year, month and day change; month is zero-based, as CalendarView passes it.
        binding.vCalendar.setOnDateChangeListener { _, year, month, dayOfMonth ->
            pendingDay = (PrivateClassFilters.calendar.clone() as Calendar).apply { set(year, month, dayOfMonth) }
        }

        // "Any time" and the parts of the day exclude each other; unchecking every part means any
        // time again.
        binding.vAnyTimeChecker.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.vMorningChecker.isChecked = false
                binding.vDayChecker.isChecked = false
                binding.vNightChecker.isChecked = false
            }
        }
        // Unchecking morning while day and night are off turns "Any time" back on; checking any
        // part turns it off.
        listOf(binding.vMorningChecker, binding.vDayChecker, binding.vNightChecker).forEach { checker ->
            checker.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) binding.vAnyTimeChecker.isChecked = false
                else if (!binding.vMorningChecker.isChecked && !binding.vDayChecker.isChecked && !binding.vNightChecker.isChecked)
                    binding.vAnyTimeChecker.isChecked = true
            }
        }
        // A tap anywhere on a part-of-day row toggles its checkbox, which runs the listener above.
        binding.vMorning.setOnClickListener { binding.vMorningChecker.toggle() }
        binding.vDay.setOnClickListener { binding.vDayChecker.toggle() }
        binding.vNight.setOnClickListener { binding.vNightChecker.toggle() }

        syncFilterControls(binding)
    }

    /**
     * Shows the filters in force in the panel's controls.
     */
    private fun syncFilterControls(binding: PrivateClassesTeachersFragmentBinding) {
        // Resets the pending length and day to the values in force.
        pendingLength = PrivateClassFilters.chosenLength
        pendingDay = PrivateClassFilters.calendar.clone() as Calendar
        showPendingLength(binding)
        binding.vCalendar.date = PrivateClassFilters.calendar.timeInMillis

        val time = PrivateClassFilters.time
        // Empty, FULL_DAY or all three parts count as any time, shown with every part unchecked.
        val anyTime = isAnyTime(time)
        binding.vMorningChecker.isChecked = !anyTime && PrivateClassFilters.Time.MORNING in time
        binding.vDayChecker.isChecked = !anyTime && PrivateClassFilters.Time.DAY in time
        binding.vNightChecker.isChecked = !anyTime && PrivateClassFilters.Time.NIGHT in time
        // Set last, so it overrides whatever the part listeners did to it while the parts were set
        // above.
        binding.vAnyTimeChecker.isChecked = anyTime
    }

    private fun showPendingLength(binding: PrivateClassesTeachersFragmentBinding) {
        listOf(
            binding.v15min to 15,
            binding.v30min to 30,
            binding.v45min to 45,
            binding.v60min to 60
        ).forEach { (row, length) ->
            if (length == pendingLength) row.setBackgroundResource(R.color.primary_alpha_30)
            else row.setBackgroundResource(0)
        }
    }

    private fun onApplyClicked(binding: PrivateClassesTeachersFragmentBinding) {
        sendEvent("filter_teachers")
        PrivateClassFilters.chosenLength = pendingLength
        PrivateClassFilters.calendar = pendingDay.clone() as Calendar
        // "Any time" is stored as FULL_DAY alone; if the user unchecks it with no part checked,
        // the list is empty, which isAnyTime and loadTeachers both treat as any time.
        PrivateClassFilters.time =
            if (binding.vAnyTimeChecker.isChecked) listOf(PrivateClassFilters.Time.FULL_DAY)
            else listOfNotNull(
                PrivateClassFilters.Time.MORNING.takeIf { binding.vMorningChecker.isChecked },
                PrivateClassFilters.Time.DAY.takeIf { binding.vDayChecker.isChecked },
                PrivateClassFilters.Time.NIGHT.takeIf { binding.vNightChecker.isChecked }
            )
        showChosenFilters(binding)
        loadTeachers()
    }

    /**
     * The arrows move the chosen day, never before today.
     */
    private fun moveDay(binding: PrivateClassesTeachersFragmentBinding, days: Int) {
        // Works on a clone, so a refused move leaves the shared calendar as it was.
        val day = (PrivateClassFilters.calendar.clone() as Calendar).apply { add(Calendar.DATE, days) }
        // Any time of yesterday falls before today's midnight, so the left arrow stops at today.
        if (day.before(today())) return
        PrivateClassFilters.calendar = day
        // The panel's calendar follows the new day; this also drops unapplied panel choices.
        syncFilterControls(binding)
        showChosenFilters(binding)
        loadTeachers()
    }

    private fun today(): Calendar = Calendar.getInstance(Utility.myTimezone).apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    /**
     * True for an empty list, for FULL_DAY, or for morning, day and night all chosen.
     */
    private fun isAnyTime(time: List<PrivateClassFilters.Time>): Boolean =
        time.isEmpty() || PrivateClassFilters.Time.FULL_DAY in time ||
            time.containsAll(listOf(PrivateClassFilters.Time.MORNING, PrivateClassFilters.Time.DAY, PrivateClassFilters.Time.NIGHT))

    /**
     * The bar above the list: chosen day, times of day and length.
     */
    private fun showChosenFilters(binding: PrivateClassesTeachersFragmentBinding) {
        // Formatted in the calendar's own time zone, so the bar shows the calendar's day even if
        // the device zone differs.
        val dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM).apply { timeZone = PrivateClassFilters.calendar.timeZone }
        binding.vChosenDate.text = dateFormat.format(PrivateClassFilters.calendar.time)
        val time = PrivateClassFilters.time
        binding.vChosenTime.text =
            if (isAnyTime(time)) getString(R.string.any_time)
            else time.joinToString(", ") { getString(it.text) }
        binding.vChosenLength.text = getString(R.string.n_minutes, PrivateClassFilters.chosenLength)
    }

    private fun loadTeachers() {
        val binding = binding ?: return
        // The spinner shows for every load, not only for a pull to refresh.
        binding.vRefresher.isRefreshing = true
        // Five skeleton cards show while loading.
        adapter.clear()
        showList(binding, true)
        // An empty choice is sent as FULL_DAY.
        val time = PrivateClassFilters.time.ifEmpty { listOf(PrivateClassFilters.Time.FULL_DAY) }
        executeRequest(
            Interactors.client.getTeachersAvailability(
                duration = PrivateClassFilters.chosenLength,
                date = PrivateClassFilters.chosenDay,
                // The ranges "HH:mm-HH:mm" of the chosen times of day, comma separated.
                time = time.joinToString(",") { it.time },
                teacher = null
            ), { response ->
                val b = this.binding ?: return@executeRequest
                b.vRefresher.isRefreshing = false
                // A null response counts as no teachers and shows the empty notice.
                val teachers = response?.teachers.orEmpty()
                adapter.set(teachers)
                showList(b, teachers.isNotEmpty())
            }, { _ ->
                this.binding?.vRefresher?.isRefreshing = false
                // On failure the cleared list stays visible, so its skeleton cards remain until a
                // later load succeeds.
                activity?.let { a -> Toast.makeText(a, R.string.failedToConnect, Toast.LENGTH_SHORT).show() }
            })
    }

    /**
     * With no free teacher the empty notice replaces the list, which would otherwise show its
     * skeleton cards.
     */
    private fun showList(binding: PrivateClassesTeachersFragmentBinding, hasTeachers: Boolean) {
        binding.vRecycler.setVisible(hasTeachers)
        binding.vEmptyContent.setVisible(!hasTeachers)
    }

    companion object {
        fun newInstance(): VoxyFragment = TeachersListFragment()
    }
}
