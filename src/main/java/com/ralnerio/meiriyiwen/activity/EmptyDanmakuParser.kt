package com.ralnerio.meiriyiwen.activity

import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser

/**
 * Danmaku parser that always yields an empty [Danmakus].
 */
class EmptyDanmakuParser : BaseDanmakuParser() {
    /**
     * Returns a new, empty collection on every call; nothing is parsed.
     */
    public override fun parse(): Danmakus {
        return Danmakus()
    }
}
