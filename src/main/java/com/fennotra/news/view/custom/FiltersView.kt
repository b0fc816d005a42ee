package com.fennotra.news.view.custom

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import com.fennotra.news.R
import com.fennotra.news.mixin.RxBus
import com.fennotra.news.model.FilterStateChanged

/**
 * A filter panel sliding in from the end of the screen over a dimmed background (layout
 * filters_view). The filter views declared inside it in a layout are moved into the panel's list.
 * The calling view or menu item opens and closes it; the close button, the background and Back
 * close it; Apply and Clear all run the screen's handlers (Apply also closes the panel).
 * Each change of visibility is posted as FilterStateChanged on RxBus.
 */
class FiltersView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val vBackground: View
    private val vFiltersContainer: View
    private val vFilters: LinearLayout

    private var onApplyClicked: (() -> Unit)? = null
    private var onClearAllClicked: (() -> Unit)? = null

    /**
     * Starts disabled and is enabled only while open, so Back goes to the screen when the panel is
     * closed.
     */
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            hide()
        }
    }

    init {
        // Looked up from the panel's own root: this view may carry the id vFilters itself.
        val panel = LayoutInflater.from(context).inflate(R.layout.filters_view, this, false)
        addView(panel)
        vBackground = panel.findViewById(R.id.vBackground)
        vFiltersContainer = panel.findViewById(R.id.vFiltersContainer)
        vFilters = panel.findViewById(R.id.vFilters)
        // Only this view carries the id the screens look it up by.
        vFilters.id = View.NO_ID

        vBackground.setOnClickListener { hide() }
        panel.findViewById<View>(R.id.vBackButton).setOnClickListener { hide() }
        panel.findViewById<View>(R.id.vClearAll).setOnClickListener { onClearAllClicked?.invoke() }
        panel.findViewById<View>(R.id.vApply).setOnClickListener {
            onApplyClicked?.invoke()
            hide()
        }
        visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Without a ComponentActivity up the context chain, Back does not close the panel.
        findActivity(context)?.onBackPressedDispatcher?.addCallback(backCallback)
    }

    override fun onDetachedFromWindow() {
        // A detached panel no longer takes Back.
        backCallback.remove()
        super.onDetachedFromWindow()
    }

    /**
     * Children written inside the FiltersView tag of a layout belong in the panel's list.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        val own = getChildAt(0)
        // Collected first, because removing a child shifts the indexes of the rest.
        val declared = (0 until childCount).map { getChildAt(it) }.filter { it !== own }
        declared.forEach {
            removeView(it)
            vFilters.addView(it)
        }
    }

    var isOpen = false
        private set

    /**
     * The view that opens and closes the panel. Its own click listener stays: the panel follows its
     * clicks through the click event each click sends.
     */
    fun setCallingView(view: View) {
        // Replaces any accessibility delegate the view had. performClick sends TYPE_VIEW_CLICKED,
        // which drives the toggle.
        view.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun sendAccessibilityEvent(host: View, eventType: Int) {
                super.sendAccessibilityEvent(host, eventType)
                if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) toggle()
            }
        }
    }

    /** The toolbar item that opens and closes the panel. */
    fun setCallingMenuItem(menuItem: MenuItem) {
        menuItem.setOnMenuItemClickListener {
            toggle()
            // Consumes the click so the menu does not pass it on.
            true
        }
    }

    fun setOnApplyClicked(onApply: () -> Unit) {
        onApplyClicked = onApply
    }

    fun setOnClearAllClicked(onClearAll: () -> Unit) {
        onClearAllClicked = onClearAll
    }

    fun toggle() {
        if (isOpen) hide() else show()
    }

    fun show() {
        if (isOpen) return
        isOpen = true
        visibility = View.VISIBLE
        backCallback.isEnabled = true
        // Each opening fades in from transparent and slides in from off screen.
        vBackground.alpha = 0f
        vBackground.animate().alpha(1f).setDuration(ANIMATION_MS).start()
        vFiltersContainer.translationX = panelOffset()
        vFiltersContainer.animate().translationX(0f).setDuration(ANIMATION_MS).start()
        RxBus.post(FilterStateChanged(true))
    }

    fun hide() {
        if (!isOpen) return
        isOpen = false
        backCallback.isEnabled = false
        vBackground.animate().alpha(0f).setDuration(ANIMATION_MS).start()
        // The end action checks isOpen, so a show during the slide-out keeps the panel visible.
        vFiltersContainer.animate().translationX(panelOffset()).setDuration(ANIMATION_MS)
            .withEndAction { if (!isOpen) visibility = View.GONE }.start()
        RxBus.post(FilterStateChanged(false))
    }

    /** How far the panel moves to lie just off the screen's end edge. */
    private fun panelOffset(): Float {
        // Before the first layout the container is 0 wide, so the width of this view stands in.
        val w = if (vFiltersContainer.width > 0) vFiltersContainer.width else width
        // In right-to-left layouts the end edge is on the left, so the offset is negative.
        return if (layoutDirection == View.LAYOUT_DIRECTION_RTL) -w.toFloat() else w.toFloat()
    }

    private fun findActivity(context: Context): ComponentActivity? = when (context) {
        is ComponentActivity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }

    companion object {
        const val ANIMATION_MS = 250L
    }
}
