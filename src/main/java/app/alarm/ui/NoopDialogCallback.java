package app.alarm.ui;

import e.a.a.b_2;
import e.a.a.f_2;

/**
 * Shared stateless callback that ignores every dialog action; reuse INSTANCE.
 */
public final class NoopDialogCallback implements f_2.j_2 {
    public static final NoopDialogCallback INSTANCE = new NoopDialogCallback();

    private NoopDialogCallback() {
    }

    @Override
    public final void a(f_2 dialog, b_2 action) {
        // noop
    }
}
