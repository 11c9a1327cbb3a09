/*
 * Abstract JsonObject callback base that passes false to BaseCallback for every subclass.
 */
package app.contact.dialog;

import com.google.gson.JsonObject;

import app.network.BaseCallback;

public abstract class ContactCallbackBase extends BaseCallback<JsonObject> {

    protected ContactCallbackBase() {
        super(false);
    }

}
