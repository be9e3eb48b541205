/*
 * Dagger injector that writes the provided SharedPreferences into an ActivityListaPatios.
 * injectMembers fills the BaseActivity field first, then this class's own field. It asks the
 * provider once for each, so the two fields can hold different objects if the provider is not
 * scoped.
 */
package br.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityListaPatios_MembersInjector implements MembersInjector<ActivityListaPatios> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityListaPatios_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityListaPatios> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityListaPatios_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityListaPatios instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ActivityListaPatios instance,
      SharedPreferences sharedPreferences) {
    // Direct field write, which is why the subclass field must stay non-private.
    instance.sharedPreferences = sharedPreferences;
  }
}
