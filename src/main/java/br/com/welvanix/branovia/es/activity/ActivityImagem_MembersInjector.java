/*
 * Fills ActivityImagem's @Inject SharedPreferences field as a Dagger MembersInjector. create wraps
 * a provider, and injectMembers takes one value from it and writes it through the static setter.
 */
package br.com.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityImagem_MembersInjector implements MembersInjector<ActivityImagem> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityImagem_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityImagem> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityImagem_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityImagem instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Static and in the same package, so the activity's package-private field can be assigned
   * without an injector instance.
   */
  public static void injectSharedPreferences(ActivityImagem instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
