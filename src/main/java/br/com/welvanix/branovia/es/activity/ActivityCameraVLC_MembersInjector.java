/*
 * Fills the SharedPreferences fields of ActivityCameraVLC from a provider: injectMembers sets the
 * field declared by BaseActivity through its injector, then this class's own field.
 */
package br.com.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityCameraVLC_MembersInjector
        implements MembersInjector<ActivityCameraVLC> {
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public ActivityCameraVLC_MembersInjector(
            Provider<SharedPreferences> sharedPreferencesProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static MembersInjector<ActivityCameraVLC> create(
            Provider<SharedPreferences> sharedPreferencesProvider) {
        return new ActivityCameraVLC_MembersInjector(sharedPreferencesProvider);
    }

    @Override
    public void injectMembers(ActivityCameraVLC instance) {
        // The provider is asked once for each field, so the two fields hold the same instance only
        // if the provider returns the same one.
        BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
        injectSharedPreferences(instance, sharedPreferencesProvider.get());
    }

    public static void injectSharedPreferences(ActivityCameraVLC instance,
                                               SharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }
}
