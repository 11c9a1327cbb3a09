/*
 * Declares the two body-less POSTs that report today's daily check as passed or failed.
 */
package app.network.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.POST;

public interface DailyCheckApi {

    @POST("/users/dailyCheckToday.json")
    Call<JsonObject> getDailyCheck();

    @POST("/users/dailyCheckTodayFail.json")
    Call<JsonObject> getDailyCheckFail();

}
