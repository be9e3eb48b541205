/*
 * Dagger members injector that gives a camera activity its SharedPreferences after construction.
 * injectMembers sets the field handled by BaseActivity's injector first, then this activity's own
 * field, and asks the provider once for each.
 */
package br.com.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityCameraV1_MembersInjector implements MembersInjector<ActivityCameraV1> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityCameraV1_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityCameraV1> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityCameraV1_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityCameraV1 instance) {
    // Each get() asks the provider anew, so the provider's scoping decides whether both fields end
    // up holding one shared object.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ActivityCameraV1 instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
