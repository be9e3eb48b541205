/*
 * Injects preferences into an ActivityListaBlacklist from a provider. injectMembers sets the base
 * activity's preference field through BaseActivity's injector, then this class's own field of the
 * same name, which hides the base one, so both need a value. The provider is asked once for each.
 */
package br.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityListaBlacklist_MembersInjector implements MembersInjector<ActivityListaBlacklist> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityListaBlacklist_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityListaBlacklist> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityListaBlacklist_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityListaBlacklist instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Writes the package-private field directly, so this class must stay in the activity's package.
   */
  public static void injectSharedPreferences(ActivityListaBlacklist instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
