// Stand-in for AndroidToggleSwitch (com.llollox.androidtoggleswitch.widgets.ToggleSwitch): a single-choice toggle row.
package com.llollox.androidtoggleswitch.widgets;

import android.content.Context;
import android.util.AttributeSet;

/** One entry at most is checked; a tap checks it and reports the position to the listener. */
public class ToggleSwitch extends BaseToggleSwitch {

    public interface OnChangeListener {
        void onToggleSwitchChanged(int position);
    }

    private Integer checkedPosition;
    private OnChangeListener onChangeListener;

    public ToggleSwitch(Context context) {
        super(context);
    }

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshButtons();
    }

    /** The checked position, or null when none is checked. */
    public Integer getCheckedPosition() {
        return checkedPosition;
    }

    public void setCheckedPosition(int position) {
        checkedPosition = position;
        refreshButtons();
    }

    public void setOnChangeListener(OnChangeListener listener) {
        onChangeListener = listener;
    }

    @Override
    protected void onToggleClicked(int position) {
        setCheckedPosition(position);
        if (onChangeListener != null) {
            onChangeListener.onToggleSwitchChanged(position);
        }
    }

    @Override
    protected boolean isChecked(int position) {
        return checkedPosition != null && checkedPosition == position;
    }
}
