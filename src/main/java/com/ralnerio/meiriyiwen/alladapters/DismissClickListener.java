/*
 * Dialog button listener that only dismisses its dialog; it holds no state, so the one shared
 * DISMISS_LISTENER instance can serve any dialog.
 */
package com.ralnerio.meiriyiwen.alladapters;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener DISMISS_LISTENER = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
