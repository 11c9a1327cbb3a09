/*
 * Base for Retrofit callbacks, which sorts each reply into an HTTP failure, an empty body or a
 * usable body, and passes only the last to the subclass's onSuccess. Failures and network errors
 * hide the shared LoadingDialog, show a short toast and go to Crashlytics, with request and
 * response details logged as text so a later crash report carries them. The showLoading flag only
 * decides whether a successful reply hides the dialog.
 */
package app.network;

import android.widget.Toast;

import com.dalmezo.renewal.App;

import app.contact.dialog.LoadingDialog;
import app.network.api.ApiClient;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallback<T> implements Callback<T> {

    public FirebaseCrashlytics crashReporter = FirebaseCrashlytics.getInstance();
    public boolean showLoading = true;

    public BaseCallback(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public abstract void onSuccess(T result);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // For a non-2xx reply the dialog is hidden whatever showLoading says, and the error body
        // is converted twice: once for the toast and once for the log.
        if (!response.isSuccessful()) {
            LoadingDialog.getInstance().hide();
            Error error = ApiClient.toError(response);
            Toast.makeText(App.instance, error.toString(), Toast.LENGTH_SHORT).show();
            Request request = call.request();

            crashReporter
                    .log("서버 응답 실패 로그\n"
                            + "Request \n"
                            + "- basic : " + request.toString() + "\n"
                            + "- header : " + request.headers().toString() + "\n"
                            + "- body : " + String.valueOf(request.body()) + "\n"
                            + "Response \n"
                            + "- header : " + response.headers().toString() + "\n"
                            + "- body : " + response.toString() + "\n"
                            + "- message : " + ApiClient.toError(response).toString());

            return;
        }

        // When showLoading is false, a successful reply leaves the dialog as it is.
        if (showLoading) {
            LoadingDialog.getInstance().hide();
        }
        T result = response.body();
        // A 2xx reply with no body, such as a 204, skips onSuccess, so the subclass is not called
        // at all and only the log records the reply.
        if (result != null) {
            onSuccess(result);
        } else {
            Request request = call.request();

            crashReporter
                    .log("서버 응답 데이터 정합성 및 유효성 실패 로그\n"
                            + "Request \n"
                            + "- basic : " + request.toString() + "\n"
                            + "- header : " + request.headers().toString() + "\n"
                            + "- body : " + String.valueOf(request.body()) + "\n"
                            + "Response \n"
                            + "- header : " + response.headers().toString() + "\n"
                            + "- body : " + response.toString() + "\n"
                            + "- message : " + ApiClient.toError(response).toString());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Retrofit routes network errors and body-conversion errors here, and the toast shows the
        // exception's message.
        LoadingDialog.getInstance().hide();
        Toast.makeText(App.instance, t.getMessage(), Toast.LENGTH_SHORT).show();
        // hand the exception to the crash reporter
        FirebaseCrashlytics.getInstance().recordException(t);
    }
}
