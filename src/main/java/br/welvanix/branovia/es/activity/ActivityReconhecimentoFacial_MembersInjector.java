/*
 * Dagger members injector for ActivityReconhecimentoFacial that takes one SharedPreferences
 * provider. injectMembers sets the inherited BaseActivity field and then the activity's own public
 * field; the static helper lets other code set that field directly.
 */
package br.welvanix.branovia.es.activity;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityReconhecimentoFacial_MembersInjector
    implements MembersInjector<ActivityReconhecimentoFacial> {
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
    // A separate get() call is made for this field, so the two fields share an instance only if
    // the provider returns one.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ActivityReconhecimentoFacial instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
