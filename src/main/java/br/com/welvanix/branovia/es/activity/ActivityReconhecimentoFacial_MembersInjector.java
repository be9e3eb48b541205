/*
 * Dagger members injector for ActivityReconhecimentoFacial that sets the sharedPreferences field
 * from a provider. injectMembers first fills the field declared in BaseActivity, then the public
 * field this activity declares. It calls the provider separately for each field, so both fields
 * hold the same object only when the provider returns the same instance.
 */
package br.com.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityReconhecimentoFacial_MembersInjector implements MembersInjector<ActivityReconhecimentoFacial> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityReconhecimentoFacial_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ActivityReconhecimentoFacial> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityReconhecimentoFacial_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityReconhecimentoFacial instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ActivityReconhecimentoFacial instance,
      SharedPreferences sharedPreferences) {
    // Writes the subclass's own public field directly; it can be called on its own with any
    // SharedPreferences value.
    instance.sharedPreferences = sharedPreferences;
  }
}
