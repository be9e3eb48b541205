/*
 * Dagger members injector that gives an ActivityListaVistorias its SharedPreferences.
 * injectMembers calls the provider twice: once for the field that BaseActivity's injector sets,
 * and once for this class's own field. Both fields hold the same object only if the provider
 * returns one shared instance.
 */
package br.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all") public final class ActivityListaVistorias_MembersInjector implements MembersInjector<ActivityListaVistorias> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityListaVistorias_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityListaVistorias> create(Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityListaVistorias_MembersInjector(sharedPreferencesProvider);
  }

  @Override public void injectMembers(ActivityListaVistorias instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Writes the field directly, which only works because the activity field is package-visible and
   * not private.
   */
  public static void injectSharedPreferences(ActivityListaVistorias instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
