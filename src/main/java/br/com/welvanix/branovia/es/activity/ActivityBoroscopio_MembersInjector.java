/*
 * Fills ActivityBoroscopio's injected SharedPreferences through a Dagger provider, covering both
 * the field declared in BaseActivity and the subclass's own field of the same name.
 */
package br.com.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityBoroscopio_MembersInjector implements MembersInjector<ActivityBoroscopio> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityBoroscopio_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityBoroscopio> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityBoroscopio_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityBoroscopio instance) {
    // The two fields are separate, so each is set. The provider is asked once for each field.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ActivityBoroscopio instance,
      SharedPreferences sharedPreferences) {
    // The field is package-private, so this injector in the same package can assign it directly.
    instance.sharedPreferences = sharedPreferences;
  }
}
