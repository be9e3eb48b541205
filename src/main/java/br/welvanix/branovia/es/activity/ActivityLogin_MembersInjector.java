/*
 * Sets ActivityLogin's sharedPreferences field from a Dagger Provider, calling the provider once
 * per injectMembers call.
 */
package br.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityLogin_MembersInjector implements MembersInjector<ActivityLogin> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityLogin_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityLogin> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityLogin_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityLogin instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Writes directly to the package-private field, so this class must stay in the activity's
   * package.
   */
  public static void injectSharedPreferences(ActivityLogin instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
