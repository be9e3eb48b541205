/*
 * Dagger MembersInjector for SharedUtil that assigns its sharedPreferences field from a Provider.
 * injectMembers queries the provider each time it runs. injectSharedPreferences does the
 * assignment itself, so it can also be called directly with an existing SharedPreferences to fill
 * a SharedUtil.
 */
package br.welvanix.branovia.es.util;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SharedUtil_MembersInjector implements MembersInjector<SharedUtil> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SharedUtil_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<SharedUtil> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SharedUtil_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SharedUtil instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(
      SharedUtil instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
