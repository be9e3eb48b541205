/*
 * Dagger member injector that fills the SharedPreferences fields of ActivityCameraVLC when
 * onCreate calls the component's inject.
 */
package br.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityCameraVLC_MembersInjector implements MembersInjector<ActivityCameraVLC> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityCameraVLC_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityCameraVLC> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityCameraVLC_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityCameraVLC instance) {
    // Two separate get() calls fill the base class field and this class's own field. Whether both
    // receive the same instance depends on the provider's scoping.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ActivityCameraVLC instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
