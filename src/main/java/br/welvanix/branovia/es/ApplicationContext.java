package br.welvanix.branovia.es;

import android.database.sqlite.SQLiteDatabase;

import androidx.multidex.MultiDexApplication;

import br.branovia.db.DaoMaster;
import br.branovia.db.DaoSession;

import com.glidebitmappool.GlideBitmapPool;

public class ApplicationContext extends MultiDexApplication {

    private DaoSession daoSession;
    /**
     * Static and null until onCreate finishes; getComponent returns null to anything that runs
     * earlier.
     */
    private static AppComponent component;
    private static final String CREATIVE_SDK_CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String CREATIVE_SDK_CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    private static final String CREATIVE_SDK_REDIRECT_URI = "YOUR_REDIRECT_URI";
    private static final String[] CREATIVE_SDK_SCOPES = {"email", "profile", "address"};

    public static AppComponent getComponent() {
        return component;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //Carrega o pool de bitmap do glide
        // Up to 500 MB, but no more than a quarter of the heap the app may use, or the bitmaps
        // kept in the pool could fill it.
        GlideBitmapPool.initialize((int) Math.min(10 * 50 * 1024 * 1024, Runtime.getRuntime().maxMemory() / 4));

        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getApplicationContext(), "branovia.db", null);
        SQLiteDatabase db = helper.getWritableDatabase();

        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();

        // Runs after the database is open, so a failure in getWritableDatabase throws out of
        // onCreate before the component exists.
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
}
