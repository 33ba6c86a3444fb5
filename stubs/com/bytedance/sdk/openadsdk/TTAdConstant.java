// Stand-in for the Pangle (bytedance) ad SDK: the constants the app reads.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int INTERACTION_TYPE_BROWSER = 2;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
    /** The orientation an ad slot asks for. */
    public static final int VERTICAL = 1;

    private TTAdConstant() {
    }

    /** Where a full-screen or reward video is shown. */
    public enum RitScenes {
        CUSTOMIZE_SCENES,
        GAME_GIFT_BONUS
    }
}
