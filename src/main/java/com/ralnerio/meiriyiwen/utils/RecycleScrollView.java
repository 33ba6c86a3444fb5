/*
 * ScrollView that takes over a touch gesture once the finger has moved vertically further than the
 * system touch slop from where it went down, so child views stop receiving that gesture and the
 * scroll view handles the drag. The down position is stored on ACTION_DOWN and compared on each
 * ACTION_MOVE; every constructor reads the slop from ViewConfiguration, so the threshold is set
 * before any touch arrives.
 */
package com.ralnerio.meiriyiwen.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class RecycleScrollView extends ScrollView {

    /**
     * Density-scaled distance in pixels; with a slop of 24, a vertical move of 25 from the down
     * point is intercepted, while one of 24 is not.
     */
    public int touchSlop;
    public int lastRawX, lastRawY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // lastRawX is stored but only the Y distance decides interception, so purely
                // horizontal moves fall through to super.
                lastRawX = (int) ev.getRawX();
                lastRawY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Take over vertical drags beyond the touch slop
                if (Math.abs((int)ev.getRawY() - lastRawY)  > touchSlop) {
                    return true;
                }

                break;
        }
        // Down events, small moves and all other actions reach ScrollView's own intercept logic,
        // so it still sees each gesture from its start.
        return super.onInterceptTouchEvent(ev);
    }

    public RecycleScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RecycleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RecycleScrollView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }



}
