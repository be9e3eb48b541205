/*
 * Dagger members injector for ActivityVideo, built by create with a SharedPreferences provider.
 * injectMembers sets the preferences both through the BaseActivity injector and on ActivityVideo's
 * own field, and ActivityVideo.onCreate triggers it through the application component.
 */
package br.welvanix.branovia.es.samsung.activity;

import android.content.SharedPreferences;

import br.welvanix.branovia.es.activity.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityVideo_MembersInjector implements MembersInjector<ActivityVideo> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityVideo_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityVideo> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityVideo_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityVideo instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance,
        sharedPreferencesProvider.get());
        // A separate get() call feeds this field; unless the provider is scoped, it may return a
        // different instance from the one given to BaseActivity.
        injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Injects the sharedPreferences field on the provided instance.
   */
  public static void injectSharedPreferences(ActivityVideo instance,
      SharedPreferences sharedPreferences) {
    // Plain field assignment, so the field must stay non-private.
    instance.sharedPreferences = sharedPreferences;
  }
}
