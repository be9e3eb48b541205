/*
 * Dagger MembersInjector for SessionHelper that sets the sharedPreferences field from a Provider.
 * injectMembers queries the provider on each call, and the static injectSharedPreferences does the
 * plain assignment. It reaches a package-private field, so both classes must stay in the same
 * package.
 */
package br.welvanix.branovia.es.util;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SessionHelper_MembersInjector implements MembersInjector<SessionHelper> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SessionHelper_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<SessionHelper> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SessionHelper_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SessionHelper instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(
      SessionHelper instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
