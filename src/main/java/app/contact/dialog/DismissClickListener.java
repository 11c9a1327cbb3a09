/*
 * Shared MaterialDialog button callback that dismisses the dialog it was clicked in;
 * ContactSyncManager uses it as the positive action of the sync dialog.
 */
package app.contact.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class DismissClickListener implements MaterialDialog.SingleButtonCallback {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    private DismissClickListener() {
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction action) {
        dialog.dismiss();
    }
}
