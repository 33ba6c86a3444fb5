/*
 * A shared click listener that ignores every click, for list items that need a listener but no
 * action.
 */
package com.ralnerio.meiriyiwen.fragment;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
    }
}
