/*
 * Stand-in for YCDialog's ToastUtils (com.pedaily.yc.ycdialoglib), which is not served here:
 * short toasts on the main thread, callable from any thread once init has been given the app.
 */
package com.pedaily.yc.ycdialoglib.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static void showToast(String content) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, content, Toast.LENGTH_SHORT).show());
    }

    /**
     * For threads without a looper: the toast is handed to the main thread.
     */
    public static void showLooper(String content) {
        showToast(content);
    }
}
