/*
 * Sets the sharedPreferences field of FragmentFinalizarVistoria from a Dagger Provider.
 * injectMembers fetches a value on every call and passes it to the static injectSharedPreferences,
 * which writes the public field directly.
 */
package br.welvanix.branovia.es.activity;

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
    // get() runs on every injection, so the provider's scope decides whether fragments share one
    // SharedPreferences.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(FragmentFinalizarVistoria instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
