/*
 * Supplies the SharedPreferences for ActivityBoroscopioFix from a Provider. injectMembers calls
 * get() twice: the first value goes to the field declared in BaseActivity through that class's
 * injector, and the second goes to the field this activity declares. Whether both fields hold the
 * same object depends on how the provider is scoped. create and the constructor only store the
 * provider.
 */
package br.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityBoroscopioFix_MembersInjector implements MembersInjector<ActivityBoroscopioFix> {
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public ActivityBoroscopioFix_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static MembersInjector<ActivityBoroscopioFix> create(
            Provider<SharedPreferences> sharedPreferencesProvider) {
        return new ActivityBoroscopioFix_MembersInjector(sharedPreferencesProvider);
    }

    @Override
    public void injectMembers(ActivityBoroscopioFix instance) {
        BaseActivity_MembersInjector.injectSharedPreferences(
                instance, sharedPreferencesProvider.get());
        injectSharedPreferences(instance, sharedPreferencesProvider.get());
    }

    public static void injectSharedPreferences(
            ActivityBoroscopioFix instance, SharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }
}
