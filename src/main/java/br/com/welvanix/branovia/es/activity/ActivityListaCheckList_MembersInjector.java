/*
 * Injects preferences into an ActivityListaCheckList from a provider. injectMembers sets the base
 * activity's preference field through BaseActivity's injector, then this class's own field of the
 * same name, which hides the base one, so both need a value. The provider is asked once for each.
 */
package br.com.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityListaCheckList_MembersInjector implements MembersInjector<ActivityListaCheckList> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityListaCheckList_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityListaCheckList> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityListaCheckList_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityListaCheckList instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Writes the package-private field directly, so this class must stay in the activity's package.
   */
  public static void injectSharedPreferences(ActivityListaCheckList instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
