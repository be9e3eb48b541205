/*
 * Dagger members injector that writes a provided SharedPreferences into ReenvioVistorias' public
 * field. That instance's onCreate calls the component's inject, which uses it. Because the field
 * is set directly, it must stay non-private.
 */
package br.com.welvanix.branovia.es.service;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReenvioVistorias_MembersInjector
        implements MembersInjector<ReenvioVistorias> {
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public ReenvioVistorias_MembersInjector(
            Provider<SharedPreferences> sharedPreferencesProvider) {

        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static MembersInjector<ReenvioVistorias> create(
            Provider<SharedPreferences> sharedPreferencesProvider) {

        return new ReenvioVistorias_MembersInjector(sharedPreferencesProvider);
    }

    @Override
    public void injectMembers(ReenvioVistorias instance) {

        // The provider is queried on every injection.
        injectSharedPreferences(instance, sharedPreferencesProvider.get());
    }

    public static void injectSharedPreferences(
            ReenvioVistorias instance, SharedPreferences sharedPreferences) {

        instance.sharedPreferences = sharedPreferences;
    }
}
