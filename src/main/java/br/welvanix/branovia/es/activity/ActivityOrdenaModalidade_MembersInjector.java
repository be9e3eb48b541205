/*
 * Dagger members injector that fills the SharedPreferences fields of ActivityOrdenaModalidade from
 * a single provider. injectMembers first sets the BaseActivity field through
 * BaseActivity_MembersInjector, then this class's own field through the static helper below.
 */
package br.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityOrdenaModalidade_MembersInjector implements MembersInjector<ActivityOrdenaModalidade> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityOrdenaModalidade_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityOrdenaModalidade> create(Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityOrdenaModalidade_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityOrdenaModalidade instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    // get() is called a second time, so whether both fields hold the same object depends on the
    // provider's scope.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ActivityOrdenaModalidade instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
