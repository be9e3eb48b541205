/*
 * Sets AtualizarTask's public sharedPreferences field from a Provider. injectMembers takes a fresh
 * value from the provider on each call. The static injectSharedPreferences lets a caller assign
 * the field directly, without a provider.
 */
package br.welvanix.branovia.es.tasks;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AtualizarTask_MembersInjector implements MembersInjector<AtualizarTask> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AtualizarTask_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<AtualizarTask> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AtualizarTask_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(AtualizarTask instance) {
    // Provider.get() runs on every injection, so two tasks may receive different instances if the
    // provider does not cache.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(
      AtualizarTask instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
