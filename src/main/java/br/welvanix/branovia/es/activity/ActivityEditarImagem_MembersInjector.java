/*
 * Gives ActivityEditarImagem its SharedPreferences from a provider. injectMembers sets the field
 * declared on BaseActivity and then the activity's own field, calling get() once for each.
 */
package br.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityEditarImagem_MembersInjector implements MembersInjector<ActivityEditarImagem> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityEditarImagem_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityEditarImagem> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityEditarImagem_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityEditarImagem instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    // Runs after the BaseActivity injection and may receive a different instance if the provider
    // does not return a singleton.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ActivityEditarImagem instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
