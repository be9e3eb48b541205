/*
 * Sets the SharedPreferences field of a SendVistoriaListTask. Each injectMembers call takes one
 * value from the provider and assigns it directly to the field, which is why the field must be
 * visible outside its own class.
 */
package br.com.welvanix.branovia.es.tasks;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendVistoriaListTask_MembersInjector implements MembersInjector<SendVistoriaListTask> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SendVistoriaListTask_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<SendVistoriaListTask> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SendVistoriaListTask_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SendVistoriaListTask instance) {
    // The provider is asked again on every injection, so which instance arrives depends on how it
    // is bound.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(SendVistoriaListTask instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
