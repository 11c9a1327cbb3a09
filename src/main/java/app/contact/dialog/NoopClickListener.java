/*
 * Shared DialogInterface click listener that ignores every click; the private constructor leaves
 * INSTANCE as its only instance.
 */
package app.contact.dialog;

import android.content.DialogInterface;

public final class NoopClickListener implements DialogInterface.OnClickListener {
    public static final NoopClickListener INSTANCE = new NoopClickListener();

    private NoopClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // noop
    }
}
