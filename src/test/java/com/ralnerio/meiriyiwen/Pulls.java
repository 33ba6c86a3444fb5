package com.ralnerio.meiriyiwen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

/** A user's pull on a refresh layout: through the layout's own states, or to the listener a SwipeRefreshLayout's screen set. */
public final class Pulls {
    private Pulls() {
    }

    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Pull up past the end of the list, a moment after the last pull: the layout goes into its loading
     * state and asks the screen for the next page. A layout not at rest (still refreshing or loading) ignores it.
     */
    public static void up(SmartRefreshLayout layout) throws Exception {
        release(layout, "setStateDirectLoading");
    }

    /** Pull down at the top, a moment after the last pull: the refreshing state, as {@link #up} loads. */
    public static void down(SmartRefreshLayout layout) throws Exception {
        release(layout, "setStateRefreshing");
    }

    private static void release(SmartRefreshLayout layout, String state) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        if (layout.getState() == RefreshState.None) {
            Method release = SmartRefreshLayout.class.getDeclaredMethod(state, boolean.class);
            release.setAccessible(true);
            release.invoke(layout, true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /** Pull down at the top: refresh. */
    public static void down(SwipeRefreshLayout layout) throws Exception {
        ((SwipeRefreshLayout.OnRefreshListener) field(SwipeRefreshLayout.class, layout, "mListener")).onRefresh();
    }
}
