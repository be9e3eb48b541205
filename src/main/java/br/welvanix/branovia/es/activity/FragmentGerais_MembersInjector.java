/*
 * Fills the fragment's public sharedPreferences field from a Provider as a Dagger MembersInjector.
 * create and the constructor only keep the provider, and each injectMembers call asks it for a
 * value again.
 */
package br.welvanix.branovia.es.activity;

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
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * A static entry point that assigns a given instance directly, without going through the
   * provider.
   */
  public static void injectSharedPreferences(FragmentGerais instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
