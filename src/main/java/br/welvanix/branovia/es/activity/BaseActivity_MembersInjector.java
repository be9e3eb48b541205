/*
 * Fills BaseActivity's sharedPreferences from a provider, through injectMembers or the static
 * injectSharedPreferences.
 */
package br.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public BaseActivity_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new BaseActivity_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Each injection makes a fresh get(), so the instance set depends on how the provider is
    // scoped.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Being static, it can be called from ActivityTabsVistoria_MembersInjector, which uses it to set
   * the base field.
   */
  public static void injectSharedPreferences(BaseActivity instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
