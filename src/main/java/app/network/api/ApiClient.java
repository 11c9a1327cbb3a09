package app.network.api;

import com.dalmezo.renewal.App;
import com.dalmezo.renewal.R;

import h.x;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import k.n;
import k.o;
import k.q;

public class ApiClient {

    public static o retrofit;
    public static x httpClient;
    public static ApiClient instance;
    public static String baseUrl;

    public static ConfigApi configApi;
    public static AuthApi authApi;
    public static ContactsApi contactsApi;
    public static QuizApi quizApi;
    public static DailyCheckApi dailyCheckApi;


    /**
     * Synchronized so that concurrent first calls build only one client. The static API fields
     * stay null until this has run. instance is assigned last, so an exception during setup leaves
     * it null and the next call builds again.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {

            baseUrl = App.context.getString(R.string.url_main);

            h.l0.a_2 logging = new h.l0.a_2();
            logging.b = h.l0.a_2.a_3.NONE;

            x.b_2 builder = new x.b_2(new x());
            // All three timeouts are 600 seconds.
            builder.y = h.k0.c_2.d("timeout", 600L, TimeUnit.SECONDS);
            builder.A = h.k0.c_2.d("timeout", 600L, TimeUnit.SECONDS);
            builder.z = h.k0.c_2.d("timeout", 600L, TimeUnit.SECONDS);

            // Interceptors are added in this order: logging first, then cookies.
            builder.e_4.add(logging);

            CookieInterceptor cookieInterceptor = new CookieInterceptor();
            builder.e_4.add(cookieInterceptor);

            httpClient = new x(builder);

            o.b_2 retrofitBuilder = new o.b_2();
            retrofitBuilder
                    .a(baseUrl);
            q.b(httpClient, "client == null");
            q.b(httpClient, "factory == null");
            retrofitBuilder
                    .b = httpClient;
            e.g.c.e_2 gson = new e.g.c.e_2(e.g.c.c0.o.g, e.g.c.c_2.IDENTITY, Collections.emptyMap(), false, false,
                    false, true, false, false, false, e.g.c.x.DEFAULT, Collections.emptyList());
            k.r.a.a_2 converterFactory = new k.r.a.a_2(gson);
            q.b(converterFactory, "factory == null");
            retrofitBuilder
                    .d.add(converterFactory);

            retrofit = retrofitBuilder.b();

            // Every API shares one client, so all of them get the cookie interceptor and the same
            // timeouts.
            configApi = retrofit.b(ConfigApi.class);
            authApi = retrofit.b(AuthApi.class);
            contactsApi = retrofit.b(ContactsApi.class);
            quizApi = retrofit.b(QuizApi.class);
            dailyCheckApi = retrofit.b(DailyCheckApi.class);
            instance = ApiClientHolder.instance;
        }
        return instance;
    }

    /**
     * Needs getInstance to have run first, because retrofit is null before that. If reading the
     * error body throws IOException, an empty Error is returned instead.
     */
    public static Error toError(n<?> response) {
        k.e_2 converter =
                retrofit.e(
                        Error.class, new Annotation[0]);
        try {
            return (Error) converter.a(response.c);
        } catch (IOException e) {
            // Handle failure to read error.
            return new Error();
        }
    }

    public static final class ApiClientHolder {
        public static final ApiClient instance = new ApiClient();
    }
}
