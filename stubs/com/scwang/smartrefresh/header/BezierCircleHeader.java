// Replacement for SmartRefreshLayout 1.x's BezierCircleHeader (not in the served 2.x): a header
// on the 2.x kernel that draws a ball growing with the pull and, while refreshing, a turning arc
// around it.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * Unlike the 1.x header, which animates a Bezier wave that drops a ball, this draws only a filled
 * circle scaled by the pull and, while refreshing, a 90-degree arc advanced 10 degrees each frame.
 */
public class BezierCircleHeader extends SimpleComponent implements RefreshHeader {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private float percent;
    private boolean refreshing;
    private float sweepStart;

    public BezierCircleHeader(Context context) {
        this(context, null);
    }

    public BezierCircleHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setWillNotDraw(false);
        setBackgroundColor(0xff283645);
        paint.setColor(Color.WHITE);
        setMinimumHeight((int) (100 * getResources().getDisplayMetrics().density));
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        this.percent = Math.min(1f, percent);
        invalidate();
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        refreshing = newState == RefreshState.Refreshing;
        invalidate();
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        refreshing = false;
        invalidate();
        return 300;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 8f;
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, radius * (refreshing ? 1f : percent), paint);
        if (refreshing) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius / 4f);
            arc.set(cx - radius * 1.6f, cy - radius * 1.6f, cx + radius * 1.6f, cy + radius * 1.6f);
            canvas.drawArc(arc, sweepStart, 90, false, paint);
            sweepStart = (sweepStart + 10) % 360;
            postInvalidateOnAnimation();
        }
    }
}
