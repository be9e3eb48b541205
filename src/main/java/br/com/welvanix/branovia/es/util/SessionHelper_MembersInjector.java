/*
 * Assigns a SharedPreferences from a Dagger Provider to SessionHelper's package-visible field.
 * injectMembers asks the provider on each call, so whether instances share one object depends on
 * the provider's scope. The static method sets a given value directly. This class must stay in
 * SessionHelper's package to reach the field.
 */
package br.com.welvanix.branovia.es.util;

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
