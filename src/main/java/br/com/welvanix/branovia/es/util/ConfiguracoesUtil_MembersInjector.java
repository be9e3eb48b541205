/*
 * Fills the sharedPreferences field of a ConfiguracoesUtil from a Provider, through Dagger's
 * MembersInjector interface.
 */
package br.com.welvanix.branovia.es.util;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfiguracoesUtil_MembersInjector  implements MembersInjector<ConfiguracoesUtil> {
    private final Provider<SharedPreferences> sharedPreferencesProvider;
    public ConfiguracoesUtil_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static MembersInjector<ConfiguracoesUtil> create(Provider<SharedPreferences> sharedPreferencesProvider) {
        return new ConfiguracoesUtil_MembersInjector(sharedPreferencesProvider);
    }

    @Override
    public void injectMembers(ConfiguracoesUtil instance) {
        // A value is fetched from the provider on every call, so each instance gets whatever the
        // provider supplies at that moment.
        injectSharedPreferences(instance, sharedPreferencesProvider.get());
    }

    /**
     * Writes the package-private field directly, which requires this class to share the package of
     * ConfiguracoesUtil.
     */
    public static void injectSharedPreferences(ConfiguracoesUtil instance, SharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }

}
