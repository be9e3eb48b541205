/*
 * Dagger member injector for the fragment: it holds a SharedPreferences provider and, on each
 * injectMembers call, takes a value from it and writes it into the fragment's public field. The
 * static setter lets callers assign that field directly.
 */
package br.com.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentFotos_MembersInjector implements MembersInjector<FragmentFotos> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public FragmentFotos_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<FragmentFotos> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new FragmentFotos_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(FragmentFotos instance) {
    // Asks the provider on every call, so the provider decides whether instances are shared.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(FragmentFotos instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
