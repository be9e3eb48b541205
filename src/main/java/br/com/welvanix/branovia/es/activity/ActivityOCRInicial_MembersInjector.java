/*
 * A Dagger member injector that writes a SharedPreferences value from its provider into the
 * activity's package-visible sharedPreferences field. create and the constructor only store the
 * provider. The static method assigns a given value directly.
 */
package br.com.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityOCRInicial_MembersInjector implements MembersInjector<ActivityOCRInicial> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityOCRInicial_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityOCRInicial> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityOCRInicial_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityOCRInicial instance) {
    // The provider is asked again on each injection, so the instance a caller gets depends on how
    // the provider is bound.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ActivityOCRInicial instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
