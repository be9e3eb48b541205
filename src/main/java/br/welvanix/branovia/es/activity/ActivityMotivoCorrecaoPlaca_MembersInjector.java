/*
 * Fills ActivityMotivoCorrecaoPlaca's injected preferences. The provider is kept once, and
 * injectMembers writes a value to the base class field through BaseActivity's injector, then to
 * this activity's own sharedPreferences field, which hides the base one.
 */
package br.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityMotivoCorrecaoPlaca_MembersInjector implements MembersInjector<ActivityMotivoCorrecaoPlaca> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityMotivoCorrecaoPlaca_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityMotivoCorrecaoPlaca> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityMotivoCorrecaoPlaca_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityMotivoCorrecaoPlaca instance) {
    // The provider is asked once per field, so both fields share an object only when it hands out
    // the same instance each time.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ActivityMotivoCorrecaoPlaca instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
