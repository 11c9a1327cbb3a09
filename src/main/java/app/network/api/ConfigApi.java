/*
 * Declares a GET of the server configuration, returned as raw JSON.
 */
package app.network.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ConfigApi {

    @GET("/config")
    Call<JsonObject> getConfig();

}
