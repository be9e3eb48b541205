/*
 * Dagger members injector for ActivitySplash that sets its sharedPreferences field from a
 * provider. Unlike the other activity injectors in this package, injectMembers asks the provider
 * only once and does not go through BaseActivity_MembersInjector.
 */
package br.com.welvanix.branovia.es.activity;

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
    // A single provider call per injection; whether its result is shared with other classes
    // depends on how the provider is bound.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ActivitySplash instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
