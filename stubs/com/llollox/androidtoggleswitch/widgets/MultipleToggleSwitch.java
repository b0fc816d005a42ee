// Stand-in for AndroidToggleSwitch (com.llollox.androidtoggleswitch.widgets.MultipleToggleSwitch): a multiple-choice toggle row.
package com.llollox.androidtoggleswitch.widgets;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** Any number of entries can be checked; a tap flips one and reports the checked positions to the listener. */
public class MultipleToggleSwitch extends BaseToggleSwitch {

    public interface OnChangeListener {
        void onMultipleToggleSwitchChanged(int position, boolean checked, List<Integer> checkedPositions);
    }

    private final Set<Integer> checked = new TreeSet<>();
    private OnChangeListener onChangeListener;

    public MultipleToggleSwitch(Context context) {
        super(context);
    }

    public MultipleToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshButtons();
    }

    /** The checked positions in ascending order. */
    public List<Integer> getCheckedPositions() {
        return new ArrayList<>(checked);
    }

    public void setCheckedPositions(List<Integer> positions) {
        checked.clear();
        checked.addAll(positions);
        refreshButtons();
    }

    public void setOnChangeListener(OnChangeListener listener) {
        onChangeListener = listener;
    }

    @Override
    protected void onToggleClicked(int position) {
        boolean nowChecked = !checked.contains(position);
        if (nowChecked) {
            checked.add(position);
        } else {
            checked.remove(position);
        }
        refreshButtons();
        if (onChangeListener != null) {
            onChangeListener.onMultipleToggleSwitchChanged(position, nowChecked, getCheckedPositions());
        }
    }

    @Override
    protected boolean isChecked(int position) {
        return checked.contains(position);
    }
}
