/*
 * Keeps one shared full-screen loading dialog for the app, reached through a lazily created holder
 * singleton. show builds and displays the dialog only when none exists and the activity's window
 * is on screen. hide dismisses it and clears the reference so the next show can build a fresh one.
 */
package app.contact.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.dalmezo.renewal.R;

public class LoadingDialog {

    public Dialog dialog = null;
    public int loadingCount = 0;

    public static LoadingDialog getInstance() {
        return LoadingDialogHolder.instance;
    }

    public static final class LoadingDialogHolder {
        public static final LoadingDialog instance = new LoadingDialog();
    }

    public Dialog show(Context context) {

        // The context must be an Activity, since it is cast to one. When the window is not shown
        // or a dialog already exists, nothing changes and null is returned.
        if (((Activity) context).getWindow().getDecorView().getRootView().isShown() && dialog == null) {
            dialog = new Dialog(context, R.style.AppTheme_NoActionBar_Transparent);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.loading);
            dialog.show();
            // The count rises only when a new dialog is made, so it stays at 0 or 1 and a single
            // hide dismisses the dialog.
            loadingCount++;

            return dialog;
        }

        return null;
    }

    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            if (loadingCount > 0) {
                loadingCount--;
            }
            if (loadingCount <= 0) {
                dialog.dismiss();
                dialog = null;
                loadingCount = 0;
            }
        }
    }
}
