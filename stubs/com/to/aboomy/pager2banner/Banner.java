// Replacement for the pager2banner library (com.to.aboomy.pager2banner), which no registry serves:
// a banner on the served ViewPager2 that shows the adapter's pages, turns them on a timer while on
// screen (pausing while touched), can show the neighbouring pages at the sides, clips to round
// corners and drives an IndicatorView.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Unlike the pager2banner library, pages are not looped: the adapter goes on the ViewPager2 as it
 * is, so positions are the adapter's own and a swipe stops at either end.
 */
public class Banner extends RelativeLayout {
    private final ViewPager2 pager;
    private IndicatorView indicator;
    private long autoTurningTime = 3000;
    private boolean autoPlay = true;
    private boolean turning;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = itemCount();
            if (count > 1) {
                // From the last page this smooth-scrolls all the way back to the first, where the
                // library, padding extra pages at both ends, keeps moving forward; for example,
                // with 3 pages, position 2 goes to 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            }
            postDelayed(this, autoTurningTime);
        }
    };

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateIndicator();
            startTurning();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.setCurrent(position);
                }
            }
        });
    }

    private int itemCount() {
        RecyclerView.Adapter<?> adapter = pager.getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private void updateIndicator() {
        if (indicator != null) {
            indicator.setCount(itemCount());
            indicator.setCurrent(pager.getCurrentItem());
        }
    }

    private void startTurning() {
        stopTurning();
        if (autoPlay && itemCount() > 1 && isAttachedToWindow()) {
            turning = true;
            postDelayed(turn, autoTurningTime);
        }
    }

    private void stopTurning() {
        if (turning) {
            turning = false;
            removeCallbacks(turn);
        }
    }

    public Banner setIndicator(IndicatorView view) {
        if (indicator != null) {
            removeView(indicator);
        }
        indicator = view;
        addView(view, view.getParams());
        updateIndicator();
        return this;
    }

    public Banner setAutoTurningTime(long time) {
        autoTurningTime = time;
        startTurning();
        return this;
    }

    public Banner setAutoPlay(boolean play) {
        autoPlay = play;
        startTurning();
        return this;
    }

    public Banner setRoundCorners(final float radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
        return this;
    }

    /** Shows multiWidth pixels of the pages on either side, with pageMargin pixels between pages. */
    public Banner setPageMargin(int multiWidth, int pageMargin) {
        View child = pager.getChildAt(0);
        if (child instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) child;
            int side = multiWidth + Math.abs(pageMargin);
            list.setPadding(side, list.getPaddingTop(), side, list.getPaddingBottom());
            list.setClipToPadding(false);
        }
        pager.setPageTransformer(new MarginPageTransformer(pageMargin));
        return this;
    }

    public Banner setOffscreenPageLimit(int limit) {
        pager.setOffscreenPageLimit(limit);
        return this;
    }

    public Banner setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter<?> old = pager.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(dataObserver);
        }
        pager.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        updateIndicator();
        startTurning();
        return this;
    }

    public int getCurrentPager() {
        return pager.getCurrentItem();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTurning();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopTurning();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startTurning();
        }
        return super.dispatchTouchEvent(ev);
    }
}
