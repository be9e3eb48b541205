/*
 * Sets the sharedPreferences of an ActivityTabsVistoria from a Dagger provider.
 */
package br.welvanix.branovia.es.activity;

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
    // Both the BaseActivity field and this class's own field of the same name are set, each with
    // its own get() from the provider. The subclass field hides the base one, so filling only one
    // would leave the other null.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ActivityTabsVistoria instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
