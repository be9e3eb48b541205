package br.com.welvanix.branovia.es;

import android.database.sqlite.SQLiteDatabase;

import androidx.multidex.MultiDexApplication;

import br.com.branovia.db.DaoMaster;
import br.com.branovia.db.DaoSession;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.glidebitmappool.GlideBitmapPool;

import io.fabric.sdk.android.Fabric;

public class ApplicationContext extends MultiDexApplication {

    private static final String CREATIVE_SDK_CLIENT_ID = "YOUR_CREATIVE_SDK_CLIENT_ID";
    private static final String CREATIVE_SDK_CLIENT_SECRET = "YOUR_CREATIVE_SDK_CLIENT_SECRET";
    private static final String CREATIVE_SDK_REDIRECT_URI = "YOUR_CREATIVE_SDK_REDIRECT_URI";
    private static final String[] CREATIVE_SDK_SCOPES = {
            "email",
            "profile",
            "address",
    };

    private DaoSession daoSession;
    private static AppComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());
        // 500 * 1024 * 1024 = 524,288,000 bytes, which fits in an int. A factor above 2047 MB
        // would overflow. The pool takes no more than a quarter of the heap the app may use, or
        // the bitmaps kept in it could fill the heap.
        GlideBitmapPool.initialize((int) Math.min(500 * 1024 * 1024, Runtime.getRuntime().maxMemory() / 4)); // 500MB

        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version rises,
        // so stored records are lost on upgrade.
        SQLiteDatabase db = new DaoMaster.DevOpenHelper(getApplicationContext(), "branovia.db", null).getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        // This runs last, so getComponent() returns null to anything that asks before it.
        initDagger();
    }

    private void initDagger() {
        component = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public static AppComponent getComponent() {
        return component;
    }
}
