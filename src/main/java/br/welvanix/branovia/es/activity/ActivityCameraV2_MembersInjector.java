/*
 * Supplies SharedPreferences to an ActivityCameraV2, first through the base activity's injector
 * and then into this class's own sharedPreferences field. It calls the provider's get once per
 * assignment.
 */
package br.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityCameraV2_MembersInjector implements MembersInjector<ActivityCameraV2> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityCameraV2_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityCameraV2> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityCameraV2_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityCameraV2 instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Static, so the field can be set without an injector instance; whatever is passed, null
   * included, is stored unchanged.
   */
  public static void injectSharedPreferences(ActivityCameraV2 instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
