/*
 * Sets the SharedPreferences field of an ActivityConfiguracoes instance from a Provider. The
 * constructor and create only store the provider. injectMembers asks it once for the BaseActivity
 * injector and once more for the activity's own sharedPreferences field.
 */
package br.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityConfiguracoes_MembersInjector implements MembersInjector<ActivityConfiguracoes> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityConfiguracoes_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityConfiguracoes> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityConfiguracoes_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityConfiguracoes instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    // Each get call asks the provider again, so whether both fields hold the same object depends
    // on the provider.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ActivityConfiguracoes instance,
      SharedPreferences sharedPreferences) {
    // Assigns the package-private field directly, which is why this class shares the activity's
    // package.
    instance.sharedPreferences = sharedPreferences;
  }
}
