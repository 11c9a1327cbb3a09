package app.contact.dialog;

import e.g.c.r;

import app.network.BaseCallback;

/**
 * Base for contact callbacks; always passes false to BaseCallback.
 */
public class ContactCallbackBase extends BaseCallback<r> {

    protected ContactCallbackBase() {
        super(false);
    }

}
