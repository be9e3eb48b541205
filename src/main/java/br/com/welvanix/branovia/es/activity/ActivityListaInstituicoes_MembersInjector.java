/*
 * Dagger members injector that copies SharedPreferences from a provider into
 * ActivityListaInstituicoes.
 */
package br.com.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityListaInstituicoes_MembersInjector implements MembersInjector<ActivityListaInstituicoes> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityListaInstituicoes_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityListaInstituicoes> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityListaInstituicoes_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityListaInstituicoes instance) {
    // Fills the field declared on BaseActivity first, then the one declared here. Each line calls
    // get separately, so both fields hold one instance only if the provider returns the same
    // object each time.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ActivityListaInstituicoes instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
