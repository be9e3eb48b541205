/*
 * Fills ActivityNovaVistoria's sharedPreferences from a provider kept at construction.
 * injectMembers writes the base class field through BaseActivity's injector and then this
 * activity's own field, calling get for each. The two fields therefore hold one object only if the
 * provider returns the same instance.
 */
package br.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityNovaVistoria_MembersInjector implements MembersInjector<ActivityNovaVistoria> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityNovaVistoria_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityNovaVistoria> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityNovaVistoria_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityNovaVistoria instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ActivityNovaVistoria instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
