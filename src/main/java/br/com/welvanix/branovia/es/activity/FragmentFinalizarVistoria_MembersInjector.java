/*
 * Dagger MembersInjector for FragmentFinalizarVistoria. It keeps a Provider of SharedPreferences,
 * and injectMembers fetches one value and assigns it to the fragment's public sharedPreferences
 * field.
 */
package br.com.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentFinalizarVistoria_MembersInjector implements MembersInjector<FragmentFinalizarVistoria> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public FragmentFinalizarVistoria_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<FragmentFinalizarVistoria> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new FragmentFinalizarVistoria_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(FragmentFinalizarVistoria instance) {
    // The provider is asked for a value on each injection.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * A static entry that assigns the field directly; this needs sharedPreferences to stay
   * non-private.
   */
  public static void injectSharedPreferences(FragmentFinalizarVistoria instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
