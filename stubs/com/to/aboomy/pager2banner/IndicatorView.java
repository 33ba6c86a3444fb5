// Replacement for the pager2banner library: the page indicator a Banner drives. It draws one
// rounded mark a page (radius in dp, width = 2 x radius x ratio), the current one in the selected
// colour, radius and ratio. Every style number is drawn this one way.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Unlike the library's indicator, it takes no scroll offsets: the Banner passes the count and the
 * selected position in through setCount and setCurrent, so the selected mark jumps from page to
 * page instead of sliding along with the scroll.
 */
public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    private int color = 0x88ffffff;
    private int selectedColor = 0xffffffff;
    private float ratio = 1f;
    private float radius;
    private float selectedRatio = 1f;
    private float selectedRadius;
    private float spacing;
    private int style;
    private RelativeLayout.LayoutParams params;
    private int count;
    private int current;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        radius = 3.5f * density;
        selectedRadius = radius;
        spacing = 10 * density;
    }

    public IndicatorView setIndicatorColor(int color) {
        this.color = color;
        invalidate();
        return this;
    }

    public IndicatorView setIndicatorSelectorColor(int color) {
        selectedColor = color;
        invalidate();
        return this;
    }

    public IndicatorView setIndicatorRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
        return this;
    }

    public IndicatorView setIndicatorRadius(float radiusDp) {
        radius = radiusDp * density;
        requestLayout();
        return this;
    }

    public IndicatorView setIndicatorSelectedRatio(float ratio) {
        selectedRatio = ratio;
        requestLayout();
        return this;
    }

    public IndicatorView setIndicatorSelectedRadius(float radiusDp) {
        selectedRadius = radiusDp * density;
        requestLayout();
        return this;
    }

    public IndicatorView setIndicatorSpacing(float spacingDp) {
        spacing = spacingDp * density;
        requestLayout();
        return this;
    }

    public IndicatorView setParams(RelativeLayout.LayoutParams params) {
        this.params = params;
        return this;
    }

    public IndicatorView setIndicatorStyle(int style) {
        this.style = style;
        invalidate();
        return this;
    }

    /** The params set, or else bottom centre with a 10 dp margin. */
    RelativeLayout.LayoutParams getParams() {
        if (params == null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.bottomMargin = (int) (10 * density);
        }
        return params;
    }

    void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    void setCurrent(int position) {
        current = position;
        requestLayout();
        invalidate();
    }

    private float markWidth(boolean selected) {
        return selected ? 2 * selectedRadius * selectedRatio : 2 * radius * ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (int i = 0; i < count; i++) {
            width += markWidth(i == current);
        }
        width += Math.max(0, count - 1) * spacing;
        float height = 2 * Math.max(radius, selectedRadius);
        setMeasuredDimension(resolveSize((int) Math.ceil(width) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) Math.ceil(height) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getPaddingLeft();
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            boolean selected = i == current;
            float r = selected ? selectedRadius : radius;
            float w = markWidth(selected);
            paint.setColor(selected ? selectedColor : color);
            rect.set(x, cy - r, x + w, cy + r);
            canvas.drawRoundRect(rect, r, r, paint);
            x += w + spacing;
        }
    }
}
