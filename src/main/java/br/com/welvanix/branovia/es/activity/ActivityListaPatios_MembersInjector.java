/*
 * Fills the activity's injected SharedPreferences from a Provider. injectMembers sets the
 * BaseActivity field through that class's injector and then this class's public field, asking the
 * provider once for each.
 */
package br.com.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityListaPatios_MembersInjector
        implements MembersInjector<ActivityListaPatios> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityListaPatios_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityListaPatios> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityListaPatios_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityListaPatios instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(
        instance, sharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Writes straight to the public field, which is why sharedPreferences in the activity cannot be
   * private.
   */
  public static void injectSharedPreferences(
      ActivityListaPatios instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
