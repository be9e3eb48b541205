/*
 * Builds and shows themed AlertDialogs and ProgressDialogs for an Android screen, choosing a light
 * or dark style from a flag fixed at construction. Each show method gets a Builder from
 * getBuilder, attaches button listeners, and hands it to showDialogWithTheme. That method shows
 * the dialog only while the host activity is not finishing, then recolors its title, divider and
 * buttons. Several positive buttons call run(), which is empty here, so overriding run() is how a
 * caller attaches the confirmed action. Many listeners cast context to Activity, so those dialogs
 * need an Activity context.
 */
package br.welvanix.branovia.es.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.activity.ActivitySplash;

public class DialogHelper implements Runnable {

    /**
     * Source of resources, themes and the Activity casts; stays null when the third constructor is
     * used.
     */
    private Context context;
    /**
     * Set only by the third constructor and read only by showProgressDialogActivity.
     */
    private Activity activity;
    /**
     * Chooses between the light and dark styles; defaults to false when no constructor sets it.
     */
    private boolean isDarkAtivado;

    /**
     * The dark flag is read once from the preferences through DarkUtil and not refreshed
     * afterwards.
     */
    public DialogHelper(Context context, SharedPreferences sharedPreferences) {
        this.context = context;
        this.isDarkAtivado = DarkUtil.isAtivado(sharedPreferences);
    }

    public DialogHelper(Context context, boolean isDarkAtivado) {
        this.context = context;
        this.isDarkAtivado = isDarkAtivado;
    }

    /**
     * Leaves context null and the dark flag false, and does not store the title argument, so
     * methods that read context cannot be used on this instance. showProgressDialogActivity works
     * from activity instead, always in the light style.
     */
    public DialogHelper(Activity activity, String sumarioTitulo) {
        this.activity = activity;
    }


    /**
     * Wraps context in one of two custom dialog themes so the builder's dialog inherits light or
     * dark colors; icon is a drawable resource id.
     */
    public Builder getBuilder(int icon, String title, String msg) {
        ContextThemeWrapper cw = null;

        if (!this.isDarkAtivado) {
            cw = new ContextThemeWrapper(this.context, R.style.CustomDialogTheme);
        } else {
            cw = new ContextThemeWrapper(this.context, R.style.CustomDialogDarkTheme);
        }

        Builder builder = new AlertDialog.Builder(cw);

        builder.setIcon(icon).setTitle(title).setMessage(msg);

        return builder;
    }

    /**
     * Same theme choice as the overload above, but the dialog has no icon.
     */
    public Builder getBuilder(String title, String msg) {
        ContextThemeWrapper cw = null;

        if (!this.isDarkAtivado) {
            cw = new ContextThemeWrapper(this.context, R.style.CustomDialogTheme);
        } else {
            cw = new ContextThemeWrapper(this.context, R.style.CustomDialogDarkTheme);
        }

        Builder builder = new AlertDialog.Builder(cw);

        builder.setTitle(title).setMessage(msg);

        return builder;
    }

    /**
     * Must run after show(), because the title view, divider and buttons only exist once the
     * dialog is created. The title and divider are looked up by framework ids resolved by name at
     * runtime. If either is absent, findViewById returns null; the resulting exception is caught
     * by showDialogWithTheme while the dialog stays visible. The brand color is used in light mode
     * and light grey in dark mode.
     */
    private void setDialogTheme(Dialog d) {
        TextView txt = (TextView) d.findViewById(d.getContext().getResources().getIdentifier("android:id/alertTitle", null, null));
        txt.setTextColor(this.context.getResources().getColor(!this.isDarkAtivado ? R.color.branovia_color : R.color.greyLight));

        View v = d.findViewById(d.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
        v.setBackgroundColor(this.context.getResources().getColor(this.isDarkAtivado ? R.color.greyLight : R.color.branovia_color));

        // This cast holds because the only caller passes the result of Builder.show().
        AlertDialog dialog = (AlertDialog) d;

        Button b1 = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button b2 = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        b1.setBackgroundResource(R.drawable.branovia_btn_dialog);
        b2.setBackgroundResource(R.drawable.branovia_btn_dialog);
    }

    /**
     * "Yes" clears the session token through SessionHelper; "No" has a null listener, so the
     * dialog simply closes.
     */
    public void showExitConfirmationDialog() {
        Builder builder = this.getBuilder(R.drawable.ic_dialog_alert, this.context.getResources().getString(R.string.txtSair), this.context.getResources().getString(R.string.msg_sair_aplicativo));
        builder.setPositiveButton(this.context.getResources().getString(R.string.txtSim), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SessionHelper sessionHelper = new SessionHelper(context);
                sessionHelper.clearSessionTokenForExit();
            }
        }).setNegativeButton(this.context.getResources().getString(R.string.txtNao), null);
        showDialogWithTheme(builder);
    }

    public void showGPSSettingDialog() {
        Builder builder = this.getBuilder(R.drawable.ic_dialog_alert, this.context.getResources().getString(R.string.txtGPS), this.context.getResources().getString(R.string.msg_ativar_gps));
        builder.setPositiveButton(this.context.getResources().getString(R.string.txtConfiguracoes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system location settings screen; the button click itself closes the
                // dialog.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
            }
        });

        builder.setNegativeButton(this.context.getResources().getString(R.string.txtVoltar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // cancel() also fires an OnCancelListener if one is set; none is set here, so it
                // acts like dismiss().
                dialog.cancel();
            }
        });

        showDialogWithTheme(builder);
    }

    public void showErrorDialog(String error) {
        Builder builder = this.getBuilder(R.drawable.ic_dialog_alert, this.context.getResources().getString(R.string.txtErro), error);
        builder.setPositiveButton(this.context.getResources().getString(R.string.txtOK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        showDialogWithTheme(builder);
    }

    /**
     * "Yes" dismisses the dialog before calling run(), so the action runs with the dialog already
     * gone; "No" only dismisses.
     */
    public void showConfirmationDialog(int msgRes) {
        Builder builder = this.getBuilder(R.drawable.ic_dialog_alert, this.context.getResources().getString(R.string.txtAtencao), this.context.getResources().getString(msgRes));
        builder.setPositiveButton(this.context.getResources().getString(R.string.txtSim), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                run();
            }
        });

        builder.setNegativeButton(this.context.getResources().getString(R.string.txtNao), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        showDialogWithTheme(builder);
    }

    /**
     * Same flow as showConfirmationDialog, with OK and "back" labels.
     */
    public void showBoroscopeConfirmationDialog(int msgRes) {
        Builder builder = this.getBuilder(R.drawable.ic_dialog_alert, this.context.getResources().getString(R.string.txtAtencao), this.context.getResources().getString(msgRes));
        builder.setPositiveButton(this.context.getResources().getString(R.string.txtOK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                run();
            }
        });

        builder.setNegativeButton(this.context.getResources().getString(R.string.txtVoltar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        showDialogWithTheme(builder);
    }

    /**
     * OK continues through run(); the exit button finishes every activity in the task, then ends
     * the process with System.exit(0).
     */
    public void showVersionConfirmationDialog(int msgRes) {
        Builder builder = this.getBuilder(R.drawable.ic_dialog_alert, this.context.getResources().getString(R.string.txtAtencao), this.context.getResources().getString(msgRes));
        builder.setPositiveButton(this.context.getResources().getString(R.string.txtOK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                run();
            }
        });

        builder.setNegativeButton(this.context.getResources().getString(R.string.txtSair), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ((Activity)context).finishAffinity();
                System.exit(0);
            }
        });

        showDialogWithTheme(builder);
    }

    /**
     * Empty hook called by the positive buttons; it does nothing unless overridden.
     */
    @Override
    public void run() {

    }

    /**
     * Returns a configured dialog without showing it, so the caller must call show(). It is an
     * indeterminate spinner and not cancelable, so the back key does not close it.
     */
    public ProgressDialog showProgressDialog(String title, String msg) {
        ProgressDialog d = null;
        if (!this.isDarkAtivado) {
            d = new ProgressDialog(this.context);
        } else {
            d = new ProgressDialog(this.context, R.style.Dialog_Dark);
        }

        d.setIndeterminate(true);
        d.setTitle(title);
        d.setMessage(msg);
        d.setCancelable(false);
        return d;
    }

    /**
     * Same as showProgressDialog but built on activity. With the constructor that sets activity,
     * the dark flag is false, so the light branch is taken.
     */
    public ProgressDialog showProgressDialogActivity(String title, String msg) {
        ProgressDialog d = null;
        if (!this.isDarkAtivado) {
            d = new ProgressDialog(this.activity);
        } else {
            d = new ProgressDialog(this.activity, R.style.Dialog_Dark);
        }

        d.setIndeterminate(true);
        d.setTitle(title);
        d.setMessage(msg);
        d.setCancelable(false);
        return d;
    }

    /**
     * This method and the next both delegate to showMessageDialog and differ only in the title
     * resource.
     */
    public void showSucessMessageDialog(String msg) {
        showMessageDialog(this.context.getResources().getString(R.string.txtSucesso), msg);
    }

    public void showAttencionMessageDialog(String msg) {
        showMessageDialog(this.context.getResources().getString(R.string.txtAtencao), msg);
    }

    /**
     * A single OK button dismisses the dialog, then calls run().
     */
    private void showMessageDialog(String title, String msg) {
        Builder builder = this.getBuilder(R.drawable.ic_dialog_alert, title, msg);
        builder.setPositiveButton(this.context.getResources().getString(R.string.txtOK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                run();
            }
        });

        showDialogWithTheme(builder);
    }

    /**
     * Not cancelable, so back or an outside tap cannot close it; OK, the only way out, ends the
     * task and the process.
     */
    public void showInactiveDeviceDialog(String msg) {
        Builder builder = this.getBuilder(R.drawable.ic_dialog_alert, this.context.getResources().getString(R.string.txtAtencao), msg);
        builder.setCancelable(false);
        builder.setPositiveButton(this.context.getResources().getString(R.string.txtOK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ((Activity)context).finishAffinity();
                System.exit(0);
            }
        });

        showDialogWithTheme(builder);
    }

    /**
     * The title is a fixed literal rather than a resource, and the dialog is not cancelable.
     */
    public void showPlayStoreDialog(String mnsg, final boolean obrigatorio) {
        Builder builder = this.getBuilder(R.drawable.ic_dialog_alert, "Versão desatualizada", mnsg);
        builder.setCancelable(false);
        builder.setPositiveButton(this.context.getResources().getString(R.string.txtPlayStore), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final String appPackageName = ((Activity)context).getPackageName();
                // Tries the store app's market: URI first; if no app handles it, the
                // ActivityNotFoundException leads to the web page for the same package id.
                try {
                    ((Activity)context).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    ((Activity)context).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        // When obrigatorio is true, the negative button exits the app. Otherwise it resumes
        // through ActivitySplash.continuar, which requires context to be an ActivitySplash.
        if (obrigatorio) {
            builder.setNegativeButton(this.context.getResources().getString(R.string.txtCancelar), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ((Activity)context).finishAffinity();
                    System.exit(0);
                }
            });
        } else {
            builder.setNegativeButton(this.context.getResources().getString(R.string.txtContinuar), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ((ActivitySplash)context).continuar();
                }
            });
        }

        showDialogWithTheme(builder);
    }

    /**
     * Central show path for every AlertDialog here; any exception is printed and swallowed, so a
     * failing dialog never reaches the caller.
     */
    private void showDialogWithTheme(Builder builder) {
        try {
            if (this.context == null) return;
            if ((Activity)this.context == null) return;
            if (builder == null) return;
            // Showing a window for an activity that is finishing can fail, so the dialog is
            // skipped silently in that case.
            if (!((Activity)this.context).isFinishing()) {
                AlertDialog a = builder.show();
                this.setDialogTheme(a);
            }

        } catch (Exception ex) {
           ex.printStackTrace();
        }
    }
}
