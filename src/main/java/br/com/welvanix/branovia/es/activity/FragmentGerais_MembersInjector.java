/*
 * Supplies FragmentGerais with its SharedPreferences: create wraps a provider, and injectMembers
 * asks that provider for an instance and writes it straight into the fragment's public field.
 */
package br.com.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentGerais_MembersInjector implements MembersInjector<FragmentGerais> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public FragmentGerais_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<FragmentGerais> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new FragmentGerais_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(FragmentGerais instance) {
    // The provider is queried on every injection, so whether each fragment gets the same object
    // depends on how that provider is scoped.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(
      FragmentGerais instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
