/*
 * Fills the injected field of an ActivityListaCheckList from a SharedPreferences provider.
 * injectMembers first calls BaseActivity_MembersInjector for the base class, then sets this
 * class's own sharedPreferences field. It calls get() once for each step, so whether both receive
 * the same object depends on the provider's scope. The static injectSharedPreferences does a plain
 * field assignment and needs no injector instance.
 */
package br.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityListaCheckList_MembersInjector implements MembersInjector<ActivityListaCheckList> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityListaCheckList_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityListaCheckList> create(Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityListaCheckList_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityListaCheckList instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ActivityListaCheckList instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
