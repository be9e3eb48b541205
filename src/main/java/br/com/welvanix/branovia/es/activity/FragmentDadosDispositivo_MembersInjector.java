/*
 * Writes a SharedPreferences into FragmentDadosDispositivo's package-private field. Each time
 * injectMembers runs, it fetches the value from the provider held since construction. The static
 * injectSharedPreferences lets a caller that already holds a value skip the provider.
 */
package br.com.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentDadosDispositivo_MembersInjector
    implements MembersInjector<FragmentDadosDispositivo> {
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

  public static void injectSharedPreferences(
      FragmentDadosDispositivo instance, SharedPreferences sharedPreferences) {
    // A plain field write, so it must happen before onViewCreated reads the preferences.
    instance.sharedPreferences = sharedPreferences;
  }
}
