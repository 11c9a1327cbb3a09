/*
 * Declares body-less POST calls that each report a quiz outcome for the quiz id placed in the path
 * and return raw JSON.
 */
package app.network.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface QuizApi {

    @POST("/quizs/demensuccess/{id}.json")
    Call<JsonObject> getDemenSuccess(@Path("id") int id);

    @POST("/quizs/fail/{id}.json")
    Call<JsonObject> getQuizFail(@Path("id") int id);

    @POST("/quizs/success/{id}.json")
    Call<JsonObject> getQuizSuccess(@Path("id") int id);

    @POST("/quizs/noResponse/{id}.json")
    Call<JsonObject> getQuizNoResponse(@Path("id") int id);

    @POST("/quizs/demenfail/{id}.json")
    Call<JsonObject> getDemenFail(@Path("id") int id);

    /**
     * These two paths are the same as those in DailyCheckApi, so either service object can reach
     * them.
     */
    @POST("/users/dailyCheckToday.json")
    Call<JsonObject> getDailyCheck();

    @POST("/users/dailyCheckTodayFail.json")
    Call<JsonObject> getDailyCheckFail();

}
