/*
 * Tracks the single ad dialog in the static current field, guarded by the class lock. show sets
 * it, and both dismiss and the dismiss listener clear it, so isShowing turns false once the dialog
 * goes away.
 */
package defpackage;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

/**
 * The full-screen dialog a video ad plays in; one at a time. Without allowSkip it can't be
 * cancelled with back. The player is the ad network's own, so muted is not used here.
 */
public class AdDialog {
    private static Dialog current;

    public static synchronized boolean isShowing() {
        return current != null && current.isShowing();
    }

    public static synchronized void show(Activity activity, boolean allowSkip, boolean muted,
                                         DialogInterface.OnDismissListener onDismiss) {
        // A null or finishing activity, or a dialog already up, makes the call do nothing, and
        // onDismiss is then never called.
        if (activity == null || activity.isFinishing() || isShowing()) {
            return;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(allowSkip);
        dialog.setOnDismissListener(d -> {
            synchronized (AdDialog.class) {
                // Clears only while this dialog is still the current one, so a later dialog is not
                // forgotten.
                if (current == d) {
                    current = null;
                }
            }
            if (onDismiss != null) {
                onDismiss.onDismiss(d);
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            // Keeps the screen on while the ad plays.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        current = dialog;
        dialog.show();
    }

    public static synchronized void dismiss() {
        if (current != null) {
            Dialog d = current;
            // current is cleared before dismiss, so the listener finds no match and only runs
            // onDismiss.
            current = null;
            d.dismiss();
        }
    }
}
