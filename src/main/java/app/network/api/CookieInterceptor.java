/*
 * Adds headers to every outgoing API request. It asks for JSON and attaches any cookies the
 * WebView cookie store holds for the main server URL, so a session set in web content goes along
 * with API calls.
 */
package app.network.api;

import android.webkit.CookieManager;

import com.dalmezo.renewal.App;
import com.dalmezo.renewal.R;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class CookieInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originalRequest = chain.request();
        // The cookies are read on each request, so a change takes effect on the next call without
        // rebuilding the client.
        String cookies = CookieManager.getInstance().getCookie(App.context.getString(R.string.url_main));

        Request.Builder builder = originalRequest.newBuilder();
        builder.addHeader("Accept", "application/json");
        // With no stored cookies the header is left out rather than sent empty.
        if(cookies != null)
            builder.addHeader("cookie", cookies);
        Response response = chain.proceed(builder.build());

        return response;
    }
}
