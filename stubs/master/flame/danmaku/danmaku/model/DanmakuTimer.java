// Replacement for DanmakuFlameMaster: the timeline position (ms) a DanmakuView is drawing.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;
}
