/*
 * Fills AtualizarTask's injected sharedPreferences field. injectMembers takes a value from the
 * stored provider and passes it to the static setter, which assigns the field directly.
 */
package br.com.welvanix.branovia.es.tasks;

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
    // get() is called once per injected instance; whether every task receives the same object
    // depends on how the provider is bound.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(
      AtualizarTask instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
