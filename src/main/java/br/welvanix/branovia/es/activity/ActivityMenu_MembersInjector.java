/*
 * Fills ActivityMenu's injected preferences. The provider is kept once, and injectMembers assigns
 * a value to the base class field through BaseActivity's injector and to ActivityMenu's own field,
 * which hides the base one.
 */
package br.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityMenu_MembersInjector implements MembersInjector<ActivityMenu> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityMenu_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityMenu> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityMenu_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityMenu instance) {
    // get is called once per field, so the two fields hold the same object only if the provider
    // returns the same instance each time.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ActivityMenu instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
