/*
 * Dagger members injector that assigns SharedPreferences from a provider to
 * ActivityListaModalidade.
 */
package br.com.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityListaModalidade_MembersInjector
    implements MembersInjector<ActivityListaModalidade> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityListaModalidade_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityListaModalidade> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityListaModalidade_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityListaModalidade instance) {
    // Sets the BaseActivity field first and then this class's own field, asking the provider
    // twice, so the two share one object only if the provider hands back the same one.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ActivityListaModalidade instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
