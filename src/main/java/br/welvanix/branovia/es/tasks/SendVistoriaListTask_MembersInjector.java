/*
 * Dagger members injector that sets the public sharedPreferences field of a SendVistoriaListTask
 * from a provider.
 */
package br.welvanix.branovia.es.tasks;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendVistoriaListTask_MembersInjector implements MembersInjector<SendVistoriaListTask> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SendVistoriaListTask_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<SendVistoriaListTask> create(Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SendVistoriaListTask_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SendVistoriaListTask instance) {
    // Takes a value from the provider on each injection and assigns it through the static helper,
    // which needs the field to be non-private.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(SendVistoriaListTask instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
