/*
 * Dagger members injector that fills the public sharedPreferences field of a SendVistoriaTask.
 * injectMembers takes a value from the provider on each call and passes it to the static helper,
 * which assigns the field directly.
 */
package br.welvanix.branovia.es.tasks;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendVistoriaTask_MembersInjector implements MembersInjector<SendVistoriaTask> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SendVistoriaTask_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<SendVistoriaTask> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SendVistoriaTask_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SendVistoriaTask instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(
          SendVistoriaTask instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
