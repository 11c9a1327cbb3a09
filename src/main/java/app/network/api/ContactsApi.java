/*
 * Declares the contact calls: one fetches a single page of contacts as raw JSON, and the other
 * posts contacts as one form field whose text the caller has already built.
 */
package app.network.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ContactsApi {

    @GET("/contacts.json")
    Call<JsonObject> getContacts(@Query("page") int page);

    @FormUrlEncoded
    @POST("/contacts/adds.json")
    Call<JsonObject> addContacts(@Field("contacts") String contacts);

}
