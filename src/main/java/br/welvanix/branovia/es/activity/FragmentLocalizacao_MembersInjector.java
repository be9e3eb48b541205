/*
 * Dagger member injector for FragmentLocalizacao: each injectMembers call takes a
 * SharedPreferences from the provider and assigns it to the fragment's package-visible field.
 */
package br.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentLocalizacao_MembersInjector implements MembersInjector<FragmentLocalizacao> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public FragmentLocalizacao_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<FragmentLocalizacao> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new FragmentLocalizacao_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(FragmentLocalizacao instance) {
    // Calls the provider on every injection, so whether each call returns the same instance
    // depends on how the provider is scoped.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(FragmentLocalizacao instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
