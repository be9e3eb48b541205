/*
 * Dagger injector that writes the provided SharedPreferences into an ActivityListaModalidade.
 * injectMembers sets the base-class field through BaseActivity's injector and this class's own
 * field through the static helper. It asks the provider once for each, so the two fields can
 * differ if the provider returns new instances.
 */
package br.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityListaModalidade_MembersInjector implements MembersInjector<ActivityListaModalidade> {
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
    // The BaseActivity field is filled first, then the subclass field of the same name.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ActivityListaModalidade instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
