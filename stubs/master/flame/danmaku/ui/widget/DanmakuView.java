// Replacement for DanmakuFlameMaster: the view that draws danmaku over a video. prepare() takes
// the parser's danmaku and reports prepared(); start/pause/resume/seekTo drive its own timeline
// clock; each frame it draws the danmaku whose time has come: scrolling ones cross the view,
// fixed ones stay centred at the top or bottom for their duration, each on a line of its own up to
// the context's line limit (a danmaku that finds no line overlaps, or is dropped where the
// context prevents overlapping).
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    private static final int DROPPED = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    private final Map<BaseDanmaku, Integer> lines = new HashMap<>();
    private final Set<BaseDanmaku> shown = new HashSet<>();
    private DrawHandler.Callback callback;
    private DanmakuContext context;
    private boolean prepared;
    private boolean started;
    private boolean running;
    private boolean finished;
    private boolean drawingCache;
    private long baseTime;
    private long runningSince;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setShadowLayer(3f, 0f, 0f, Color.BLACK);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        context = config != null ? config : DanmakuContext.create();
        parser.setConfig(context);
        synchronized (danmakus) {
            danmakus.clear();
            // The parser runs here, on the caller's thread, so prepare() returns only after
            // parsing is done. DanmakuFlameMaster parses on its own drawing thread by default and
            // calls prepared() from that thread, while this stub posts prepared() to the main
            // thread.
            danmakus.addAll(parser.getDanmakus().getCollection());
        }
        lines.clear();
        shown.clear();
        finished = false;
        prepared = true;
        handler.post(() -> {
            if (prepared && callback != null) {
                callback.prepared();
            }
        });
    }

    /** Kept for the caller; every frame is drawn afresh. */
    public void enableDanmakuDrawingCache(boolean enable) {
        drawingCache = enable;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        start(0);
    }

    public void start(long position) {
        started = true;
        seekTo(position);
        resume();
    }

    public void resume() {
        if (!prepared || running) {
            return;
        }
        started = true;
        running = true;
        runningSince = SystemClock.uptimeMillis();
        invalidate();
    }

    public void pause() {
        if (running) {
            baseTime = getCurrentTime();
            running = false;
        }
    }

    public void seekTo(Long ms) {
        baseTime = ms == null ? 0 : ms;
        runningSince = SystemClock.uptimeMillis();
        lines.clear();
        finished = false;
        invalidate();
    }

    public void release() {
        running = false;
        started = false;
        prepared = false;
        baseTime = 0;
        synchronized (danmakus) {
            danmakus.clear();
        }
        lines.clear();
        shown.clear();
        invalidate();
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        if (danmaku == null) {
            return;
        }
        synchronized (danmakus) {
            int at = danmakus.size();
            while (at > 0 && danmakus.get(at - 1).getTime() > danmaku.getTime()) {
                at--;
            }
            danmakus.add(at, danmaku);
        }
        finished = false;
        invalidate();
    }

    /** The timeline position in ms. */
    public long getCurrentTime() {
        return running ? baseTime + SystemClock.uptimeMillis() - runningSince : baseTime;
    }

    private float textWidth(BaseDanmaku d) {
        return paint.measureText(String.valueOf(d.text)) + 2 * d.padding;
    }

    private void applyStyle(BaseDanmaku d) {
        paint.setTextSize(d.textSize * context.getScaleTextSize());
        paint.setColor(d.textColor);
    }

    /** Left edge of d at time now. */
    private float left(BaseDanmaku d, long now) {
        float width = textWidth(d);
        float progress = (now - d.getTime()) / (float) context.getDuration(d.getType());
        switch (d.getType()) {
            case BaseDanmaku.TYPE_SCROLL_RL:
                return getWidth() - progress * (getWidth() + width);
            case BaseDanmaku.TYPE_SCROLL_LR:
                return progress * (getWidth() + width) - width;
            default:
                return (getWidth() - width) / 2f;
        }
    }

    /** A line for d at time now: the first whose last occupant is out of the way, or DROPPED. */
    private int findLine(BaseDanmaku d, List<BaseDanmaku> visible, long now, float lineHeight) {
        int limit = context.getMaximumLines(d.getType());
        int fit = Math.max(1, (int) (getHeight() / lineHeight));
        int count = limit > 0 ? Math.min(limit, fit) : fit;
        for (int line = 0; line < count; line++) {
            boolean free = true;
            for (BaseDanmaku other : visible) {
                Integer otherLine = lines.get(other);
                if (other == d || otherLine == null || otherLine != line || other.getType() != d.getType()) {
                    continue;
                }
                if (d.getType() == BaseDanmaku.TYPE_SCROLL_RL) {
                    applyStyle(other);
                    free &= left(other, now) + textWidth(other) < getWidth();
                } else if (d.getType() == BaseDanmaku.TYPE_SCROLL_LR) {
                    free &= left(other, now) > 0;
                } else {
                    free = false;
                }
            }
            if (free) {
                return line;
            }
        }
        return context.isPreventOverlapping(d.getType()) ? DROPPED : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!prepared || !started || context == null) {
            return;
        }
        long now = getCurrentTime();
        List<BaseDanmaku> visible = new ArrayList<>();
        long lastEnd = 0;
        synchronized (danmakus) {
            for (BaseDanmaku d : danmakus) {
                long end = d.getTime() + context.getDuration(d.getType());
                lastEnd = Math.max(lastEnd, end);
                if (d.getTime() <= now && now < end) {
                    visible.add(d);
                }
            }
        }
        Set<String> texts = new HashSet<>();
        for (BaseDanmaku d : visible) {
            applyStyle(d);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float lineHeight = metrics.descent - metrics.ascent + 2 * d.padding;
            Integer line = lines.get(d);
            if (line == null) {
                line = findLine(d, visible, now, lineHeight);
                if (line != DROPPED && context.isDuplicateMergingEnabled() && texts.contains(String.valueOf(d.text))) {
                    line = DROPPED;
                }
                lines.put(d, line);
                applyStyle(d);
            }
            if (line == DROPPED) {
                continue;
            }
            texts.add(String.valueOf(d.text));
            float top = d.getType() == BaseDanmaku.TYPE_FIX_BOTTOM
                    ? getHeight() - (line + 1) * lineHeight
                    : line * lineHeight;
            canvas.drawText(String.valueOf(d.text), left(d, now) + d.padding, top + d.padding - metrics.ascent, paint);
            if (shown.add(d) && callback != null) {
                callback.danmakuShown(d);
            }
        }
        timer.currMillisecond = now;
        if (callback != null) {
            callback.updateTimer(timer);
            if (!finished && now >= lastEnd) {
                finished = true;
                callback.drawingFinished();
            }
        }
        if (running) {
            postInvalidateOnAnimation();
        }
    }
}
