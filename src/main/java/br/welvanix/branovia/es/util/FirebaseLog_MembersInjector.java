package br.welvanix.branovia.es.util;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the SharedPreferences field of a FirebaseLog instance. Each injectMembers call asks the
 * provider for a value and writes it directly to the field.
 */
public final class FirebaseLog_MembersInjector implements MembersInjector<FirebaseLog>
{
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public FirebaseLog_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<FirebaseLog> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new FirebaseLog_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(FirebaseLog instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Writes the given preferences straight into the field, with no null check, so static callers
   * can inject without a provider.
   */
  public static void injectSharedPreferences(FirebaseLog instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
