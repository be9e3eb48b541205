/*
 * Fills the SharedPreferences field of an ActivityConfiguracoes from a provider.
 */
package br.com.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityConfiguracoes_MembersInjector implements MembersInjector<ActivityConfiguracoes> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityConfiguracoes_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityConfiguracoes> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityConfiguracoes_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityConfiguracoes instance) {
    // The provider is asked twice: once for the field declared in BaseActivity and once for this
    // class's own field, so each gets whatever its get() call returns.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ActivityConfiguracoes instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
