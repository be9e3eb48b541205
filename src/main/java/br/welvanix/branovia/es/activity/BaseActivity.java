/*
 * Shared base for the app's screens. onCreate injects the preferences and tags Firebase Analytics
 * with the user. When CheckOptions is active, it also checks the device and session. onDestroy
 * empties the Glide bitmap pool.
 */
package br.welvanix.branovia.es.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.util.CheckOptions;
import br.welvanix.branovia.es.util.DialogHelper;
import br.welvanix.branovia.es.util.GetSmartphoneRestrictions;
import br.welvanix.branovia.es.util.SessionHelper;

import com.glidebitmappool.GlideBitmapPool;
import com.google.firebase.analytics.FirebaseAnalytics;

import javax.inject.Inject;

public class BaseActivity extends AppCompatActivity {

    static {
        // Runs once at class load, letting AppCompat inflate vector drawables from resources for
        // every subclass.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Inject
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationContext.getComponent().inject(this);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Example: login u1, device 5 and no base URL give user_u1_dispositivo_5_url_; missing
        // keys become empty text and 0.
        mFirebaseAnalytics.setUserId("user_" + sharedPreferences.getString("login", "") + "_dispositivo_" + sharedPreferences.getInt("CodigoDispositivo", 0) + "_url_" + sharedPreferences.getString("baseURL", ""));

        if (CheckOptions.isActive()) {
            // Root, developer mode and the automatic time zone check are tried in that order, and
            // each needs a valid session. Only the first match shows its dialog, whose run does
            // nothing.
            if (GetSmartphoneRestrictions.CheckIsRoot() && new SessionHelper(this).isValidSession()) {
                new DialogHelper(this, sharedPreferences) {
                    @Override
                    public void run() {
                    }
                }.showInactiveDeviceDialog(getString(R.string.msg_erro_root_enabled));
            } else if (GetSmartphoneRestrictions.CheckDeveloperModeEnabled(getContentResolver()) && new SessionHelper(this).isValidSession()) {
                new DialogHelper(this, sharedPreferences) {
                    @Override
                    public void run() {
                    }
                }.showInactiveDeviceDialog(getString(R.string.msg_erro_developer_enabled));
            } else if (GetSmartphoneRestrictions.CheckFusoHorarioAutomaticoIsEnabledFalse(getContentResolver()) && new SessionHelper(this).isValidSession()) {
                new DialogHelper(this, sharedPreferences) {
                    @Override
                    public void run() {
                    }
                }.showInactiveDeviceDialog(getString(R.string.msg_erro_fuso_horario_enable));
            } else if (sharedPreferences.getBoolean("firstTimeInApp", false) == false) {
                if (new SessionHelper(this).isValidSession() == false) {
                    Intent mIntent = new Intent(getApplicationContext(), ActivityLogin.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.putExtra("sessionActive",false);
                    startActivity(mIntent);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            GlideBitmapPool.clearMemory();
            // Clearing comes before trimming; any failure is printed and otherwise ignored.
            GlideBitmapPool.trimMemory(80);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
