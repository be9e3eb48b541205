/*
 * Fills FragmentDadosDispositivo's sharedPreferences field for Dagger: create wraps a provider,
 * and each injectMembers call asks that provider for an instance and hands it to the static
 * helper.
 */
package br.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentDadosDispositivo_MembersInjector implements MembersInjector<FragmentDadosDispositivo> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public FragmentDadosDispositivo_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<FragmentDadosDispositivo> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new FragmentDadosDispositivo_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(FragmentDadosDispositivo instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(FragmentDadosDispositivo instance,
      SharedPreferences sharedPreferences) {
    // Assigns the field directly, which requires sharedPreferences to stay non-private and in this
    // package.
    instance.sharedPreferences = sharedPreferences;
  }
}
