/*
 * Builds and at once shows a one-button AlertDialog from the given texts, and returns it so
 * callers can dismiss or adjust it while it is on screen.
 */
package com.common.base.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Plain message dialogs.
 */
public class DialogUtils {

    // 标题、内容和一个按钮的提示框
    public static AlertDialog showMessageDialog(Activity activity, String title, String message, String buttonText, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, listener)
                .show();
    }
}
