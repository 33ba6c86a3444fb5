package com.ralnerio.meiriyiwen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

/** A user's pull on a refresh layout: hands the gesture's end to the listener the screen set. */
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
     * state and asks the screen for the next page. A layout still loading from the last pull ignores it.
     */
    public static void up(SmartRefreshLayout layout) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Method release = SmartRefreshLayout.class.getDeclaredMethod("setStateDirectLoading", boolean.class);
        release.setAccessible(true);
        release.invoke(layout, true);
    }

    /** Pull down at the top: refresh. */
    public static void down(SmartRefreshLayout layout) throws Exception {
        ((OnRefreshListener) field(SmartRefreshLayout.class, layout, "mRefreshListener")).onRefresh(layout);
    }

    /** Pull down at the top: refresh. */
    public static void down(SwipeRefreshLayout layout) throws Exception {
        ((SwipeRefreshLayout.OnRefreshListener) field(SwipeRefreshLayout.class, layout, "mListener")).onRefresh();
    }
}
