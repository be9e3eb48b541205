/*
 * Dagger members injector for FragmentLocalizacao. It keeps a Provider of SharedPreferences, and
 * each injectMembers call takes one instance from it and writes it into the fragment's
 * package-private field.
 */
package br.com.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentLocalizacao_MembersInjector implements MembersInjector<FragmentLocalizacao> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public FragmentLocalizacao_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<FragmentLocalizacao> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new FragmentLocalizacao_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(FragmentLocalizacao instance) {
    // Asks the provider once for each injection, so the scope of the binding decides whether
    // fragments share an instance.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Static, so the field can be set directly without going through a provider.
   */
  public static void injectSharedPreferences(FragmentLocalizacao instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
