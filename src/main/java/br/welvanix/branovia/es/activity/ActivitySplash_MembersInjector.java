/*
 * Gives ActivitySplash its SharedPreferences for Dagger. injectMembers asks the provider for a
 * value on each call and assigns it straight to the activity's package-visible field through
 * injectSharedPreferences, which can also be called on its own with any instance.
 */
package br.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivitySplash_MembersInjector implements MembersInjector<ActivitySplash> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivitySplash_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivitySplash> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivitySplash_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivitySplash instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(
      ActivitySplash instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
