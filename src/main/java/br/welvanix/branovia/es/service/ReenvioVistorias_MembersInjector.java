/*
 * Sets the SharedPreferences field of a ReenvioVistorias from a Provider. injectMembers asks the
 * provider for a value on each call, and the static injectSharedPreferences writes any given
 * instance straight into the public field.
 */
package br.welvanix.branovia.es.service;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReenvioVistorias_MembersInjector implements MembersInjector<ReenvioVistorias> {
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public ReenvioVistorias_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static MembersInjector<ReenvioVistorias> create(
            Provider<SharedPreferences> sharedPreferencesProvider) {
        return new ReenvioVistorias_MembersInjector(sharedPreferencesProvider);
    }

    @Override
    public void injectMembers(ReenvioVistorias instance) {
        // Whatever the provider returns, including null, is assigned unchecked.
        injectSharedPreferences(instance, sharedPreferencesProvider.get());
    }

    public static void injectSharedPreferences(ReenvioVistorias instance,
                                               SharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }
}
