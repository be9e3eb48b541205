/*
 * Fills the SharedPreferences field of an ActivityMenu from a provider. injectMembers first runs
 * the BaseActivity-level step and then sets the field declared in ActivityMenu, with a separate
 * get() call for each step. Whether both fields receive the same instance depends on the provider.
 */
package br.com.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityMenu_MembersInjector implements MembersInjector<ActivityMenu> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityMenu_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityMenu> create(Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityMenu_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityMenu instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * A plain field assignment that can also be used alone to set only this class's field.
   */
  public static void injectSharedPreferences(ActivityMenu instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
