/*
 * Base screen that, on creation, fills its preference store through the app's injection component.
 * When CheckOptions.isActive() is true, it then runs device checks in a fixed order: root, then
 * developer mode, then CheckFusoHorarioAutomaticoIsEnabledFalse. The first check that holds while
 * the session is valid opens the inactive-device dialog with its own message and stops the chain.
 * If none fires, a user whose "firstTimeInApp" flag is false and whose session is invalid is sent
 * to ActivityLogin in a fresh task.
 */
package br.com.welvanix.branovia.es.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.util.CheckOptions;
import br.com.welvanix.branovia.es.util.DialogHelper;
import br.com.welvanix.branovia.es.util.GetSmartphoneRestrictions;
import br.com.welvanix.branovia.es.util.SessionHelper;

import javax.inject.Inject;

public class BaseActivity extends AppCompatActivity  {

    @Inject
    SharedPreferences sharedPreferences;

    static {
        // Runs once when the class loads, so vector drawables from resources can be used before
        // any subclass inflates a layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before the checks below, because sharedPreferences is read both by
        // the dialogs and by the login redirect.
        ApplicationContext.getComponent().inject(this);

        if (CheckOptions.isActive()) {

            // Every branch also needs a valid session. A rooted device with an invalid session
            // skips all three dialogs and falls through to the login check at the end.
            if (GetSmartphoneRestrictions.CheckIsRoot() &&
                    new SessionHelper(BaseActivity.this).isValidSession()) {
                 // The anonymous subclass gives run() an empty body, so the dialog carries no
                 // extra action of its own.
                 DialogHelper dialogHelper =
                        new DialogHelper(BaseActivity.this, sharedPreferences) {
                            @Override
                            public void run() {
                            }
                        };
                dialogHelper.showInactiveDeviceDialog(
                        getString(R.string.msg_erro_root_enabled));

            } else if (GetSmartphoneRestrictions.CheckDeveloperModeEnabled(
                    BaseActivity.this.getContentResolver()) &&
                    new SessionHelper(BaseActivity.this).isValidSession()) {
                DialogHelper dialogHelper =
                        new DialogHelper(BaseActivity.this, sharedPreferences) {
                            @Override public void run() {
                            }
                        };

                dialogHelper.showInactiveDeviceDialog(
                        getString(R.string.msg_erro_developer_enabled));
            } else if (GetSmartphoneRestrictions.CheckFusoHorarioAutomaticoIsEnabledFalse(
                    BaseActivity.this.getContentResolver()) &&
                    new SessionHelper(BaseActivity.this).isValidSession()) {
                 DialogHelper dialogHelper =
                        new DialogHelper(BaseActivity.this, sharedPreferences) {
                             @Override
                             public void run() {
                             }
                         };

                dialogHelper.showInactiveDeviceDialog(
                        getString(R.string.msg_erro_fuso_horario_enable));
            } else {
                // A missing key reads as false, so users who never had the flag stored are also
                // checked for a session.
                if (!sharedPreferences.getBoolean("firstTimeInApp", false)) {
                    if (!new SessionHelper(BaseActivity.this).isValidSession()) {

                        Intent i = new Intent(getApplicationContext(), ActivityLogin.class);
                        // Clearing the task drops this activity and everything below it, so
                        // pressing back from login does not return here.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.putExtra("sessionActive", false);

                        startActivity(i);

                    }
                }
            }
        }
    }
}
