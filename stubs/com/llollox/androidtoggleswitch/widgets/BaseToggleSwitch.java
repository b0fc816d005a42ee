// Stand-in for AndroidToggleSwitch (com.llollox.androidtoggleswitch.widgets): the row of toggle buttons shared by
// ToggleSwitch and MultipleToggleSwitch.
package com.llollox.androidtoggleswitch.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal row with one equally wide button per entry. The entries come from android:entries
 * in the layout or from setEntries; a tap on a button calls onToggleClicked with its position, and
 * checked buttons are drawn highlighted.
 */
public abstract class BaseToggleSwitch extends LinearLayout {

    private final List<String> entries = new ArrayList<>();

    public BaseToggleSwitch(Context context) {
        this(context, null);
    }

    public BaseToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
            CharSequence[] values = a.getTextArray(0);
            a.recycle();
            if (values != null) {
                List<String> list = new ArrayList<>();
                for (CharSequence value : values) {
                    list.add(value.toString());
                }
                buildButtons(list);
            }
        }
    }

    public List<String> getEntries() {
        return new ArrayList<>(entries);
    }

    public void setEntries(List<String> entries) {
        buildButtons(entries);
        refreshButtons();
    }

    // Called from the constructor too, before the subclass is set up, so it does not read the checked state.
    private void buildButtons(List<String> entries) {
        this.entries.clear();
        this.entries.addAll(entries);
        removeAllViews();
        for (int i = 0; i < this.entries.size(); i++) {
            final int position = i;
            TextView button = new TextView(getContext());
            button.setText(this.entries.get(i));
            button.setGravity(Gravity.CENTER);
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            button.setPadding(padding, padding, padding, padding);
            button.setOnClickListener(v -> onToggleClicked(position));
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    protected abstract void onToggleClicked(int position);

    protected abstract boolean isChecked(int position);

    /** Draws each button as checked or not. */
    protected void refreshButtons() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView button = (TextView) getChildAt(i);
            boolean checked = isChecked(i);
            button.setSelected(checked);
            button.setBackgroundColor(checked ? Color.rgb(0x3F, 0x51, 0xB5) : Color.rgb(0xEE, 0xEE, 0xEE));
            button.setTextColor(checked ? Color.WHITE : Color.DKGRAY);
            button.setTypeface(null, checked ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
