// Stand-in for MaterialRangeBar (com.appyvet.materialrangebar.RangeBar): a bar of ticks with two pins that pick a range.
package com.appyvet.materialrangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Ticks from tickStart to tickEnd in steps of tickInterval; a left and a right pin each sit on a
 * tick (left <= right). Dragging moves the nearer pin to the tick under the finger; each change
 * of the pins, by touch or by setRangePinsByIndices, is reported to the listener with the pins'
 * tick indices and values.
 */
public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);
    }

    private float tickStart = 0f;
    private float tickEnd = 5f;
    private float tickInterval = 1f;
    private int leftIndex = 0;
    private int rightIndex = 5;
    private boolean draggingLeft;
    private OnRangeBarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    public float getTickStart() {
        return tickStart;
    }

    public void setTickStart(float tickStart) {
        this.tickStart = tickStart;
        resetPins();
    }

    public float getTickEnd() {
        return tickEnd;
    }

    public void setTickEnd(float tickEnd) {
        this.tickEnd = tickEnd;
        resetPins();
    }

    public float getTickInterval() {
        return tickInterval;
    }

    public void setTickInterval(float tickInterval) {
        this.tickInterval = tickInterval;
        resetPins();
    }

    /** Number of ticks on the bar. */
    public int getTickCount() {
        return (int) ((tickEnd - tickStart) / tickInterval) + 1;
    }

    public int getLeftIndex() {
        return leftIndex;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    public String getLeftPinValue() {
        return valueAt(leftIndex);
    }

    public String getRightPinValue() {
        return valueAt(rightIndex);
    }

    /** Puts the pins on the given ticks, clamped to the bar, and reports them. */
    public void setRangePinsByIndices(int leftPinIndex, int rightPinIndex) {
        // Out-of-range indices are clamped here, and a right index below the left one is raised to
        // it; MaterialRangeBar instead rejects indices outside the bar with an
        // IllegalArgumentException. For example, with the default six ticks,
        // setRangePinsByIndices(-2, 9) gives left 0 and right 5 in this stub.
        int last = getTickCount() - 1;
        leftIndex = Math.max(0, Math.min(leftPinIndex, last));
        rightIndex = Math.max(leftIndex, Math.min(rightPinIndex, last));
        invalidate();
        notifyListener();
    }

    private void resetPins() {
        leftIndex = 0;
        rightIndex = getTickCount() - 1;
        invalidate();
    }

    private String valueAt(int index) {
        float value = tickStart + index * tickInterval;
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRangeChangeListener(this, leftIndex, rightIndex, getLeftPinValue(), getRightPinValue());
        }
    }

    private float pad() {
        return 16 * getResources().getDisplayMetrics().density;
    }

    private float xOf(int index) {
        int last = Math.max(getTickCount() - 1, 1);
        return pad() + (getWidth() - 2 * pad()) * index / last;
    }

    private int indexAt(float x) {
        int last = Math.max(getTickCount() - 1, 1);
        float width = Math.max(getWidth() - 2 * pad(), 1f);
        int index = Math.round((x - pad()) / width * last);
        return Math.max(0, Math.min(index, getTickCount() - 1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int index = indexAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = Math.abs(xOf(leftIndex) - event.getX()) <= Math.abs(xOf(rightIndex) - event.getX());
                if (leftIndex == rightIndex) {
                    draggingLeft = index < leftIndex;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the pin jumps to the touched tick
            case MotionEvent.ACTION_MOVE:
                int newLeft = draggingLeft ? Math.min(index, rightIndex) : leftIndex;
                int newRight = draggingLeft ? rightIndex : Math.max(index, leftIndex);
                if (newLeft != leftIndex || newRight != rightIndex) {
                    leftIndex = newLeft;
                    rightIndex = newRight;
                    invalidate();
                    notifyListener();
                }
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float y = getHeight() * 0.65f;
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(0), y, xOf(getTickCount() - 1), y, paint);
        for (int i = 0; i < getTickCount(); i++) {
            canvas.drawCircle(xOf(i), y, 2 * density, paint);
        }
        paint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
        paint.setStrokeWidth(4 * density);
        canvas.drawLine(xOf(leftIndex), y, xOf(rightIndex), y, paint);
        paint.setTextSize(12 * density);
        for (int index : new int[]{leftIndex, rightIndex}) {
            canvas.drawCircle(xOf(index), y, 8 * density, paint);
            canvas.drawText(valueAt(index), xOf(index), y - 14 * density, paint);
        }
    }
}
