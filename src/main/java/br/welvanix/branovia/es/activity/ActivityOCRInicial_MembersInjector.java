/*
 * Dagger members injector that fills the package-visible sharedPreferences field of
 * ActivityOCRInicial from a Provider.
 */
package br.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityOCRInicial_MembersInjector implements MembersInjector<ActivityOCRInicial> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityOCRInicial_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityOCRInicial> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityOCRInicial_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityOCRInicial instance) {
    // The provider is queried on each injectMembers call, so whether activities share one
    // SharedPreferences depends on how that provider is scoped.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ActivityOCRInicial instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
