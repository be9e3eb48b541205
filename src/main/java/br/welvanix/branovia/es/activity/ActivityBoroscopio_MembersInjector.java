/*
 * Sets the injected SharedPreferences on ActivityBoroscopio in the same way as for
 * ActivityBoroscopioFix. injectMembers asks the provider twice, filling BaseActivity's field first
 * and then the activity's own field. The static injectSharedPreferences writes only the activity's
 * own field.
 */
package br.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityBoroscopio_MembersInjector implements MembersInjector<ActivityBoroscopio> {
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public ActivityBoroscopio_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static MembersInjector<ActivityBoroscopio> create(Provider<SharedPreferences> sharedPreferencesProvider) {
        return new ActivityBoroscopio_MembersInjector(sharedPreferencesProvider);
    }

    @Override
    public void injectMembers(ActivityBoroscopio instance) {
        BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
        injectSharedPreferences(instance, sharedPreferencesProvider.get());
    }

    /**
     * Being static, it sets the field from an object already in hand, without going through a
     * provider.
     */
    public static void injectSharedPreferences(ActivityBoroscopio instance, SharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }
}
