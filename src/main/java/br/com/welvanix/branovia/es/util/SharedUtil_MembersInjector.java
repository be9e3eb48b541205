/*
 * Fills SharedUtil's public sharedPreferences field with the value a Dagger Provider returns.
 * injectMembers calls the provider every time it runs, while injectSharedPreferences sets a given
 * value directly; both paths end in the same single field assignment.
 */
package br.com.welvanix.branovia.es.util;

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
