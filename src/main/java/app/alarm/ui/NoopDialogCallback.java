/*
 * Shared button callback that does nothing when a MaterialDialog button is clicked; the private
 * constructor leaves INSTANCE as its only instance.
 */
package app.alarm.ui;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class NoopDialogCallback implements MaterialDialog.SingleButtonCallback {
    public static final NoopDialogCallback INSTANCE = new NoopDialogCallback();

    private NoopDialogCallback() {
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction action) {
        // noop
    }
}
