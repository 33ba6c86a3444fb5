package com.ralnerio.meiriyiwen;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Field;

/** A user's pull on a refresh layout: hands the gesture's end to the listener the screen set. */
public final class Pulls {
    private Pulls() {
    }

    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Pull up past the end of the list: the next page. */
    public static void up(SmartRefreshLayout layout) throws Exception {
        ((OnLoadMoreListener) field(SmartRefreshLayout.class, layout, "mLoadMoreListener")).onLoadMore(layout);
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
