/*
 * Builds the shared OkHttp client and Retrofit instance for the main server URL once, and exposes
 * one service object per API interface as static fields. getInstance must run before those fields
 * or toError are used, because they stay null until then. toError reads an unsuccessful reply's
 * error body into an Error through the same Gson converter and falls back to an empty Error.
 */
package app.network.api;

import com.dalmezo.renewal.App;
import com.dalmezo.renewal.R;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static Retrofit retrofit;
    public static OkHttpClient httpClient;
    public static ApiClient instance;
    public static String baseUrl;

    public static ConfigApi configApi;
    public static AuthApi authApi;
    public static ContactsApi contactsApi;
    public static QuizApi quizApi;
    public static DailyCheckApi dailyCheckApi;


    public static synchronized ApiClient getInstance() {
        // Because the method is synchronized and checks for null, the build runs only once even
        // when several threads call it first.
        if (instance == null) {

            baseUrl = App.context.getString(R.string.url_main);

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // At level NONE the logging interceptor passes traffic through without writing
            // anything.
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Connect, write and read each get 600 seconds, which is ten minutes.
            builder.connectTimeout(600L, TimeUnit.SECONDS);
            builder.writeTimeout(600L, TimeUnit.SECONDS);
            builder.readTimeout(600L, TimeUnit.SECONDS);

            builder.addInterceptor(logging);

            CookieInterceptor cookieInterceptor = new CookieInterceptor();
            // Interceptors run in the order they are added, so the logging one sees a request
            // before this one adds its headers.
            builder.addInterceptor(cookieInterceptor);

            httpClient = builder.build();

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder
                    .baseUrl(baseUrl);
            retrofitBuilder
                    .client(httpClient);
            // Gson with the default configuration
            Gson gson = new Gson();
            GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
            retrofitBuilder
                    .addConverterFactory(converterFactory);

            retrofit = retrofitBuilder.build();

            configApi = retrofit.create(ConfigApi.class);
            authApi = retrofit.create(AuthApi.class);
            contactsApi = retrofit.create(ContactsApi.class);
            quizApi = retrofit.create(QuizApi.class);
            dailyCheckApi = retrofit.create(DailyCheckApi.class);
            // A non-null instance is what stops a second build, and the object returned is the
            // holder's instance.
            instance = ApiClientHolder.instance;
        }
        return instance;
    }

    public static Error toError(Response<?> response) {
        // This uses the built Retrofit's converter, so Error is read with the same default Gson
        // settings as reply bodies.
        Converter<ResponseBody, Error> converter =
                retrofit.responseBodyConverter(
                        Error.class, new Annotation[0]);
        // A success reply has no error body to read.
        if (response.errorBody() == null) {
            return new Error();
        }
        try {
            // An IOException while reading gives an empty Error instead of reaching the caller.
            return converter.convert(response.errorBody());
        } catch (IOException e) {
            // Handle failure to read error.
            return new Error();
        }
    }

    public static final class ApiClientHolder {
        public static final ApiClient instance = new ApiClient();
    }
}
