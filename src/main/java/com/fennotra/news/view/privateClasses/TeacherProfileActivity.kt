/*
 * Shows one teacher's profile and that teacher's free start times for the chosen class length, one
 * card per local day. onCreate must set binding and teacher first, since every later method reads
 * them; it then fills the profile, wires the length dropdown, subscribes to bus events and starts
 * loadTimes. loadTimes runs again only when the dropdown picks a length different from
 * PrivateClassFilters.chosenLength, and each response goes through DaysAdapter.setTimes and then
 * showCreditsState. A time chip hands its raw backend string, not the formatted text, to
 * BookingClassActivity.
 */
package com.fennotra.news.view.privateClasses

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.fennotra.news.R
import com.fennotra.news.databinding.PrivateClassesTeacherProfileActivityBinding
import com.fennotra.news.databinding.PrivateClassesTeacherTimesCardBinding
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.executeRequest
import com.fennotra.news.mixin.setVisible
import com.fennotra.news.mixin.withUTCTimezone
import com.fennotra.news.model.Teacher
import com.fennotra.news.model.TutorEvent
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * A teacher's profile and free times. The length dropdown sets the class length shared with the
 * teachers list (PrivateClassFilters.chosenLength); a time chip opens the booking of that time.
 */
class TeacherProfileActivity : PrivateClassBaseActivity() {

    private lateinit var binding: PrivateClassesTeacherProfileActivityBinding
    /**
     * Read from the intent once in onCreate; loadTimes matches the availability response against
     * its tutorId.
     */
    private lateinit var teacher: Teacher
    /**
     * Inner, so its chips can call onTimeClicked on this activity.
     */
    private val daysAdapter = DaysAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PrivateClassesTeacherProfileActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The cast throws if the activity was started without a Teacher; newInstance always puts it.
        teacher = intent.getSerializableExtra(KEY_TEACHER) as Teacher
        title = teacher.name

        showTeacher()
        setupLengthDropdown()

        binding.vTimesRecycler.layoutManager = LinearLayoutManager(this)
        binding.vTimesRecycler.adapter = daysAdapter

        // A credits change only swaps the notice and the times; the times are not reloaded.
        bus.subscribe(TutorEvent.UserCreditsUpdated::class) { showCreditsState() }
        // Once a time of this teacher is booked, the user goes back to the class list.
        bus.subscribe(TutorEvent.NewClassBooked::class) { finish() }

        loadTimes()
    }

    private fun showTeacher() {
        ImageInteractor.setImage(teacher.imageUrlMobile, binding.vTeacherImage, isCircular = true)
        binding.vTeacherName.text = teacher.name

        binding.vLanguagesContainer.setVisible(teacher.languages.isNotBlank())
        binding.vLanguages.text = teacher.languages

        // Location falls back to nationality when blank; the row hides only if both are blank.
        val location = teacher.location.ifBlank { teacher.nationality }
        binding.vLocationContainer.setVisible(location.isNotBlank())
        binding.vLocation.text = location

        binding.vSpeciality.setVisible(teacher.specialty.isNotBlank())
        binding.vSpeciality.text = teacher.specialty

        binding.vPersonal.text = teacher.personal
        binding.vEducation.text = teacher.education
        binding.vExperience.text = teacher.teaching
        binding.vCertification.text = getString(
            if (teacher.certification) R.string.private_classes_feedback_helpful
            else R.string.private_classes_feedback_not_helpful
        )

        binding.vMoreButton.setOnClickListener {
            // Hidden and gone both count as not visible, so the first tap always shows the extra
            // info and the next one hides it.
            val show = binding.vAdditionalInfoContainer.visibility != View.VISIBLE
            binding.vAdditionalInfoContainer.setVisible(show)
        }
    }

    private fun setupLengthDropdown() {
        // Labels keep the order of LENGTHS, so the dropdown position indexes both lists.
        val labels = LENGTHS.map { getString(R.string.n_minutes, it) }
        binding.vChosenLength.setAdapter(ArrayAdapter(this, R.layout.private_classes_length_dropdown_item, labels))
        // Not filtered by typing: the field only opens the list.
        binding.vChosenLength.setText(getString(R.string.n_minutes, PrivateClassFilters.chosenLength), false)
        binding.vChosenLength.setOnClickListener { binding.vChosenLength.showDropDown() }
        binding.vChosenLength.setOnItemClickListener { _, _, position, _ ->
            if (PrivateClassFilters.chosenLength == LENGTHS[position]) return@setOnItemClickListener
            PrivateClassFilters.chosenLength = LENGTHS[position]
            loadTimes()
        }
    }

    private fun loadTimes() {
        // The previous length's chips are removed before the request, so they never show next to
        // the new length; no error callback is given, so a failed request leaves the list empty.
        daysAdapter.setTimes(emptyList())
        executeRequest(
            Interactors.client.getTeachersAvailability(
                duration = PrivateClassFilters.chosenLength,
                teacher = teacher.tutorId
            ), { response ->
                val times = response?.teachers?.firstOrNull { it.tutorId == teacher.tutorId }?.times.orEmpty()
                daysAdapter.setTimes(times)
                showCreditsState()
            })
    }

    /**
     * Without the credits for one session of the chosen length, a notice replaces the times.
     */
    private fun showCreditsState() {
        // Credits equal to the session cost count as enough.
        val enoughCredits = UserInteractor.credits >= PrivateClassFilters.creditsForSession
        binding.vNoCredits.setVisible(!enoughCredits)
        binding.vTimesRecycler.setVisible(enoughCredits)
    }

    private fun onTimeClicked(dateTime: String) {
        sendEvent("select_time_from_profile")
        val animationBundle = ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_right).toBundle()
        startActivity(BookingClassActivity.newInstance(this, teacher, dateTime), animationBundle)
    }

    /**
     * Every exit, including the one after a booking, slides out with this animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * One row per local day, holding that day's free times as chips (backend times are UTC).
     */
    private inner class DaysAdapter : RecyclerView.Adapter<DaysAdapter.DayHolder>() {

        /**
         * Each entry is a day and its slots; the day's Date is that of its earliest slot, and each
         * slot keeps its parsed Date with the original string.
         */
        private var days: List<Pair<Date, List<Pair<Date, String>>>> = emptyList()

        fun setTimes(times: List<String>) {
            // Times are parsed as UTC; a string that fails to parse is dropped by runCatching and
            // mapNotNull, not passed on.
            val parser = Utility.backendDateFormat.withUTCTimezone()
            // The key formats in the device time zone, so slots group by local day: a slot late in
            // the UTC evening falls on the next local day in a zone ahead of UTC.
            val dayKey = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            // Sorting before groupBy makes the days come out in time order, since groupBy keeps
            // first-seen order, and makes each day's first slot its earliest.
            days = times
                .mapNotNull { t -> runCatching { parser.parse(t) }.getOrNull()?.let { it to t } }
                .sortedBy { it.first }
                .groupBy { dayKey.format(it.first) }
                .values
                .map { slots -> slots.first().first to slots }
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = days.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayHolder =
            DayHolder(PrivateClassesTeacherTimesCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: DayHolder, position: Int) {
            val (day, slots) = days[position]
            val calendar = Calendar.getInstance().apply { time = day }
            holder.binding.vDayOfWeek.text = SimpleDateFormat("EEEE", Locale.getDefault()).format(calendar.time)
            holder.binding.vDate.text = DateFormat.getDateInstance(DateFormat.MEDIUM).format(calendar.time)

            // Recycled rows keep their chips, so they are cleared first.
            val group = holder.binding.vTimeGroup
            group.removeAllViews()
            val timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT)
            slots.forEach { (date, dateTime) ->
                val chip = LayoutInflater.from(group.context)
                    .inflate(R.layout.private_classes_teachers_chip_view, group, false) as Chip
                // The chip shows the local short time, while the click passes the unformatted
                // backend string.
                chip.text = timeFormat.format(date)
                chip.setOnClickListener { onTimeClicked(dateTime) }
                group.addView(chip)
            }
        }

        inner class DayHolder(val binding: PrivateClassesTeacherTimesCardBinding) : RecyclerView.ViewHolder(binding.root)
    }

    companion object {
        const val KEY_TEACHER = "key_teacher"
        /**
         * Class lengths in minutes, in dropdown order.
         */
        private val LENGTHS = listOf(15, 30, 45, 60)

        /**
         * The Teacher travels as a Serializable extra under KEY_TEACHER, which onCreate casts
         * back.
         */
        fun newInstance(context: Context, teacher: Teacher): Intent =
            Intent(context, TeacherProfileActivity::class.java).apply {
                putExtra(KEY_TEACHER, teacher)
            }
    }
}
