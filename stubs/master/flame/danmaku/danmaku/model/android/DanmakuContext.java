// Replacement for DanmakuFlameMaster: the display settings a DanmakuView draws with, and the
// factory that makes danmaku of a type.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;

public class DanmakuContext {
    /** How long a danmaku stays on screen at speed factor 1, in ms. */
    public static final long BASE_DURATION = 3800;

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    private boolean duplicateMerging;
    private float scrollSpeedFactor = 1f;
    private float scaleTextSize = 1f;
    private final Map<Integer, Integer> maximumLines = new HashMap<>();
    private final Map<Integer, Boolean> preventOverlapping = new HashMap<>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /** With true, a danmaku whose text is already on screen is not shown again. */
    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMerging = enabled;
        return this;
    }

    /** Stretches the time a scrolling danmaku takes to cross the screen (larger is slower). */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    /** The most lines each danmaku type may use; null lifts every limit. */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> lines) {
        maximumLines.clear();
        if (lines != null) {
            maximumLines.putAll(lines);
        }
        return this;
    }

    /** For the types set true, a danmaku that finds no free line is dropped instead of overlapping. */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> types) {
        preventOverlapping.clear();
        if (types != null) {
            preventOverlapping.putAll(types);
        }
        return this;
    }

    public boolean isDuplicateMergingEnabled() {
        return duplicateMerging;
    }

    public float getScaleTextSize() {
        return scaleTextSize;
    }

    /** The time a danmaku of this type stays on screen, in ms. */
    public long getDuration(int type) {
        boolean scrolling = type == BaseDanmaku.TYPE_SCROLL_RL || type == BaseDanmaku.TYPE_SCROLL_LR;
        return scrolling ? (long) (BASE_DURATION * scrollSpeedFactor) : BASE_DURATION;
    }

    /** The line limit for a type, or 0 for none. */
    public int getMaximumLines(int type) {
        Integer lines = maximumLines.get(type);
        return lines == null ? 0 : lines;
    }

    public boolean isPreventOverlapping(int type) {
        return Boolean.TRUE.equals(preventOverlapping.get(type));
    }
}
