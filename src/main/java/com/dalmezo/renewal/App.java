package com.dalmezo.renewal;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import app.main.core.util.AppInitializer;

import net.frju.androidquery.models.BlockedNumber;
import net.frju.androidquery.models.BlockedNumberContentDatabaseProvider;
import net.frju.androidquery.models.Contact;
import net.frju.androidquery.models.ContactContentDatabaseProvider;
import net.frju.androidquery.models.RawContact;
import net.frju.androidquery.models.ContactData;
import net.frju.androidquery.models.schema.BlockedNumberColumns;
import net.frju.androidquery.models.schema.ContactColumns;
import net.frju.androidquery.models.schema.ContactDataColumns;
import net.frju.androidquery.models.schema.Providers;
import net.frju.androidquery.models.schema.RawContactColumns;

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
        if (Providers.registry == null) {
            // The null check makes registration run once per process; if Providers.registry is
            // already set, the registry is left as it is.
            Providers.registry = new Providers.Registry();
            // Only two provider objects are created: every contact-type model class below shares
            // the ContactContentDatabaseProvider instance and the blocked-number classes share the
            // BlockedNumberContentDatabaseProvider instance.
            HashMap<String, Object> providers = new HashMap<>();
            providers.put("net.frju.androidquery.models.BlockedNumberContentDatabaseProvider",
                    new BlockedNumberContentDatabaseProvider(getApplicationContext()));
            providers.put("net.frju.androidquery.models.ContactContentDatabaseProvider", new ContactContentDatabaseProvider(getApplicationContext()));
            Providers.Registry.providers.put(RawContact.class, providers.get("net.frju.androidquery.models.ContactContentDatabaseProvider"));
            Providers.Registry.providers
                    .put(RawContactColumns.class, providers.get("net.frju.androidquery.models.ContactContentDatabaseProvider"));
            Providers.Registry.providers.put(ContactData.class, providers.get("net.frju.androidquery.models.ContactContentDatabaseProvider"));
            Providers.Registry.providers
                    .put(ContactDataColumns.class, providers.get("net.frju.androidquery.models.ContactContentDatabaseProvider"));
            Providers.Registry.providers
                    .put(BlockedNumber.class, providers.get("net.frju.androidquery.models.BlockedNumberContentDatabaseProvider"));
            Providers.Registry.providers
                    .put(BlockedNumberColumns.class,
                    providers.get("net.frju.androidquery.models.BlockedNumberContentDatabaseProvider"));
            Providers.Registry.providers
                    .put(Contact.class, providers.get("net.frju.androidquery.models.ContactContentDatabaseProvider"));
            Providers.Registry.providers
                    .put(ContactColumns.class, providers.get("net.frju.androidquery.models.ContactContentDatabaseProvider"));
        }
    }
}
