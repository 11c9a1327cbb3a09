package app.contact.dialog;

import e.a.a.b_2;
import e.a.a.f_2;

/**
 * Shared callback that dismisses the dialog whatever action was chosen.
 */
public final class DismissClickListener implements f_2.j_2 {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    private DismissClickListener() {
    }

    @Override
    public final void a(f_2 dialog, b_2 action) {
        dialog.dismiss();
    }
}
