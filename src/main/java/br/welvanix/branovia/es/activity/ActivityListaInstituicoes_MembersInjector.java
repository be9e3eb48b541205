/*
 * Fills the injected field of an ActivityListaInstituicoes from a SharedPreferences provider.
 * injectMembers first calls BaseActivity_MembersInjector for the base class, then sets this
 * class's own public sharedPreferences field. It calls get() once for each step, so whether both
 * receive the same object depends on the provider's scope. The static injectSharedPreferences is a
 * plain field assignment usable without an injector instance.
 */
package br.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityListaInstituicoes_MembersInjector implements MembersInjector<ActivityListaInstituicoes> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityListaInstituicoes_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityListaInstituicoes> create(Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityListaInstituicoes_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityListaInstituicoes instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ActivityListaInstituicoes instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
