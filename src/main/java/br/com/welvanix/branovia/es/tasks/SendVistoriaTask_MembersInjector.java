/*
 * Dagger members injector for SendVistoriaTask: create wraps a SharedPreferences provider, and
 * injectMembers asks that provider for a value on each call and writes it straight into the task's
 * field.
 */
package br.com.welvanix.branovia.es.tasks;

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
    // Because of this direct assignment, the field in SendVistoriaTask must stay non-final and
    // reachable from this package.
    instance.sharedPreferences = sharedPreferences;
  }
}
