/*
 * Dagger members injector for FragmentRede. It holds a Provider of SharedPreferences, and on each
 * injectMembers call it takes one instance and assigns it to the fragment's public
 * sharedPreferences field.
 */
package br.com.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentRede_MembersInjector implements MembersInjector<FragmentRede> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public FragmentRede_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<FragmentRede> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new FragmentRede_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(FragmentRede instance) {
    // One provider call per injection, made in onCreateView before the fragment reads its
    // preferences.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Static helper that sets the field directly.
   */
  public static void injectSharedPreferences(FragmentRede instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
