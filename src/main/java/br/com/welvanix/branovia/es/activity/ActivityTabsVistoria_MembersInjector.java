/*
 * Dagger members injector for ActivityTabsVistoria that sets the sharedPreferences field from a
 * provider. injectMembers fills the field declared in BaseActivity first, then the public field
 * this activity declares. Each assignment uses its own provider call, so both fields point at the
 * same object only when the provider hands out the same instance.
 */
package br.com.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityTabsVistoria_MembersInjector implements MembersInjector<ActivityTabsVistoria> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityTabsVistoria_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityTabsVistoria> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityTabsVistoria_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityTabsVistoria instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ActivityTabsVistoria instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
