/*
 * Supplies ConfiguracoesUtil's sharedPreferences field for dependency injection. injectMembers
 * asks the provider for an instance on every call and assigns it directly to the field, which
 * works because the field is package-visible in this package.
 */
package br.welvanix.branovia.es.util;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfiguracoesUtil_MembersInjector implements MembersInjector<ConfiguracoesUtil> {
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public ConfiguracoesUtil_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static MembersInjector<ConfiguracoesUtil> create(Provider<SharedPreferences> sharedPreferencesProvider) {
        return new ConfiguracoesUtil_MembersInjector(sharedPreferencesProvider);
    }

    @Override
    public void injectMembers(ConfiguracoesUtil instance) {
        injectSharedPreferences(instance, sharedPreferencesProvider.get());
    }

    /**
     * Can also set the field by hand, with no provider involved.
     */
    public static void injectSharedPreferences(ConfiguracoesUtil instance, SharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }
}
