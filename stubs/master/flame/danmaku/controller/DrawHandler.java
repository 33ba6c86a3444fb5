// Replacement for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: the
// callbacks a DanmakuView makes while it prepares and draws.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {
    private DrawHandler() {
    }

    public interface Callback {
        /** The parser's danmaku are ready; start() may be called. */
        void prepared();

        /** Called each frame with the timeline position drawn. */
        void updateTimer(DanmakuTimer timer);

        /** A danmaku appeared on screen for the first time. */
        void danmakuShown(BaseDanmaku danmaku);

        /** The timeline has passed the last danmaku. */
        void drawingFinished();
    }
}
