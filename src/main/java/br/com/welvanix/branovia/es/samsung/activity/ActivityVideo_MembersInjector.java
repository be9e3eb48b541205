/*
 * Fills ActivityVideo's injected SharedPreferences for Dagger. injectMembers passes a value from
 * the provider to BaseActivity_MembersInjector for the base class, then sets the activity's own
 * public field. get() is called once for each, so both receive the same object only if the
 * provider returns one shared instance.
 */
package br.com.welvanix.branovia.es.samsung.activity;

import android.content.SharedPreferences;

import br.com.welvanix.branovia.es.activity.BaseActivity_MembersInjector;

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
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Static, so it can be called without an injector instance; it only assigns the field.
   */
  public static void injectSharedPreferences(ActivityVideo instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
