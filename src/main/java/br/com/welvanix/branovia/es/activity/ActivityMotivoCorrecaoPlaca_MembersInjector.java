/*
 * Sets the SharedPreferences field of an ActivityMotivoCorrecaoPlaca from a provider.
 * injectMembers runs the BaseActivity-level step before it assigns this class's own field, calling
 * get() once for each, and create is a factory form of the constructor.
 */
package br.com.welvanix.branovia.es.activity;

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
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Writes directly to the package-private field, so this class must be in the activity's package.
   */
  public static void injectSharedPreferences(ActivityMotivoCorrecaoPlaca instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
