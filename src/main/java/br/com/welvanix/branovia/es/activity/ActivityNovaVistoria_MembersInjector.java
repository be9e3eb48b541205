/*
 * Fills the sharedPreferences field of an ActivityNovaVistoria from a provider, first through the
 * BaseActivity-level step and then directly. Each step calls get() separately, so both get one
 * object only if the provider returns the same one.
 */
package br.com.welvanix.branovia.es.activity;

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

  /**
   * Can be called alone to set only this class's field, without the BaseActivity step.
   */
  public static void injectSharedPreferences(ActivityNovaVistoria instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
