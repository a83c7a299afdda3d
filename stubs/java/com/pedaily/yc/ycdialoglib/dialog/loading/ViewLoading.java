/*
 * Stand-in for YCDialog's ViewLoading (com.pedaily.yc.ycdialoglib), which is not served here:
 * one modal loading dialog with a spinner and a message.
 */
package com.pedaily.yc.ycdialoglib.dialog.loading;

import android.app.ProgressDialog;
import android.content.Context;

public class ViewLoading {
    private static ProgressDialog dialog;

    public static void show(Context context, String message, boolean cancelable) {
        dismiss(context);
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void dismiss(Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
