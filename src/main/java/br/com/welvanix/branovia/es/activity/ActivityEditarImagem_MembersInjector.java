/*
 * Fills ActivityEditarImagem's @Inject SharedPreferences field as a Dagger MembersInjector.
 * injectMembers takes a value from the provider twice: once for BaseActivity's injector, then
 * again for this class's own static setter.
 */
package br.com.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityEditarImagem_MembersInjector implements MembersInjector<ActivityEditarImagem> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityEditarImagem_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityEditarImagem> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityEditarImagem_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityEditarImagem instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Static so a component can set the field without an injector instance. It must sit in the same
   * package because the activity's field is package-private.
   */
  public static void injectSharedPreferences(ActivityEditarImagem instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
