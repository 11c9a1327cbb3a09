package com.dalmezo.renewal;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import app.main.core.util.AppInitializer;

import g.a.a.b.a_2;
import g.a.a.b.d_2;
import g.a.a.b.e_2;
import g.a.a.b.f_2;
import g.a.a.b.g.c_2;

import java.util.HashMap;

/**
 * Application subclass whose onCreate fills the static instance and context fields and the
 * model-to-provider registry before any activity runs.
 */
public class App extends MultiDexApplication {

    public static App instance;
    public static Context context;

    // OnCreate 는 처음 한번만 실행합니다. 주로 초기화 로직을 담을수 있습니다.
    @Override
    public void onCreate() {
        super.onCreate();
        // These statics stay null until onCreate runs, so code reading them before the application
        // starts sees null.
        instance = this;
        context = getApplicationContext();
        AppInitializer.init(this);

        // register the database provider of each model class
        if (c_2.a == null) {
            // The null check makes registration run once per process; if c_2.a is already set, the
            // registry is left as it is.
            c_2.a = new c_2.a_2();
            // Only two provider objects are created: every contact-type model class below shares
            // the d_2 instance and the blocked-number classes share the g.a.a.b.b_2 instance.
            HashMap<String, Object> providers = new HashMap<>();
            providers.put("net.frju.androidquery.models.BlockedNumberContentDatabaseProvider",
                    new g.a.a.b.b_2(getApplicationContext()));
            providers.put("net.frju.androidquery.models.ContactContentDatabaseProvider", new d_2(getApplicationContext()));
            ((HashMap) c_2.a_2.a).put(e_2.class, providers.get("net.frju.androidquery.models.ContactContentDatabaseProvider"));
            ((HashMap) c_2.a_2.a)
                    .put(g.a.a.b.g.d_2.class, providers.get("net.frju.androidquery.models.ContactContentDatabaseProvider"));
            ((HashMap) c_2.a_2.a).put(f_2.class, providers.get("net.frju.androidquery.models.ContactContentDatabaseProvider"));
            ((HashMap) c_2.a_2.a)
                    .put(g.a.a.b.g.e_2.class, providers.get("net.frju.androidquery.models.ContactContentDatabaseProvider"));
            ((HashMap) c_2.a_2.a)
                    .put(a_2.class, providers.get("net.frju.androidquery.models.BlockedNumberContentDatabaseProvider"));
            ((HashMap) c_2.a_2.a)
                    .put(g.a.a.b.g.a_2.class,
                    providers.get("net.frju.androidquery.models.BlockedNumberContentDatabaseProvider"));
            ((HashMap) c_2.a_2.a)
                    .put(g.a.a.b.c_2.class, providers.get("net.frju.androidquery.models.ContactContentDatabaseProvider"));
            ((HashMap) c_2.a_2.a)
                    .put(g.a.a.b.g.b_2.class, providers.get("net.frju.androidquery.models.ContactContentDatabaseProvider"));
        }
    }
}
