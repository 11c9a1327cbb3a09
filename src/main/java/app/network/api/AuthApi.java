/*
 * Declares the profile edit call, a form-encoded POST in which each map entry becomes one form
 * field.
 */
package app.network.api;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AuthApi {

    @FormUrlEncoded
    @POST("/auth/edit.json")
    Call<JsonObject> editProfile(@FieldMap Map<String, String> request);
}
