/*
 * Dagger members injector that writes FragmentFotos' public sharedPreferences field from a
 * provider; create builds it, and injectMembers fetches a value for each fragment.
 */
package br.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentFotos_MembersInjector implements MembersInjector<FragmentFotos> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public FragmentFotos_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<FragmentFotos> create(Provider<SharedPreferences> sharedPreferencesProvider) {
    return new FragmentFotos_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(FragmentFotos instance) {
    // The provider is asked on every call, so each fragment gets whatever instance it supplies at
    // that moment.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(
      FragmentFotos instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
