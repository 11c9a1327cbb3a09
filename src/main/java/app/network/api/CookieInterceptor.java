package app.network.api;

import android.webkit.CookieManager;

import com.dalmezo.renewal.App;
import com.dalmezo.renewal.R;

import h.a0;
import h.f0;
import h.u;

import java.io.IOException;

public class CookieInterceptor implements u {

    @Override
    public f0 a(u.a_2 chain) throws IOException {

        h.k0.f.f_2 realChain = (h.k0.f.f_2) chain;
        a0 originalRequest = realChain.f;
        String cookies = CookieManager.getInstance().getCookie(App.context.getString(R.string.url_main));

        a0.a_2 builder = new a0.a_2(originalRequest);
        builder.c.a("Accept", "application/json");
        if(cookies != null)
            builder.c.a("cookie", cookies);
        f0 response = realChain.b(builder.a(), realChain.b, realChain.c, realChain.d);

        return response;
    }
}
