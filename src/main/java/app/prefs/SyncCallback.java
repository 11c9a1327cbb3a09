/*
 * Retrofit calls one of onResponse or onFailure per request, and only a 2xx reply reaches the held
 * service.
 */
package app.prefs;

import android.widget.Toast;

import com.dalmezo.renewal.App;
import com.dalmezo.renewal.fcm.FCMMessageService;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.network.api.ApiClient;

/**
 * Tells FCMMessageService.resFCMToken of a successful reply. Failures and error responses
 * only show a toast.
 */
public class SyncCallback implements Callback<JsonObject> {

    public final FCMMessageService service;

    public SyncCallback(FCMMessageService service) {
        this.service = service;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // App.instance is used as the context, so the toast needs no activity.
        Toast.makeText(App.instance, t.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.isSuccessful()) {
            service.resFCMToken();
        } else {
            // ApiClient.toError turns the error response into an object, and its toString is the
            // text that is shown.
            Toast.makeText(App.instance, ApiClient.toError(response).toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
