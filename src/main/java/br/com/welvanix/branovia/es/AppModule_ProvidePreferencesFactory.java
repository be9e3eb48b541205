/*
 * Lets Dagger obtain SharedPreferences from AppModule.providePreferences, turning a null result
 * into an error instead of an injected null.
 */
package br.com.welvanix.branovia.es;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidePreferencesFactory implements Factory<SharedPreferences> {
    private final AppModule module;

    public AppModule_ProvidePreferencesFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public SharedPreferences get() {
        // A null return throws NullPointerException with this message at injection time.
        return Preconditions.checkNotNull(this.module.providePreferences(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AppModule_ProvidePreferencesFactory create(AppModule module) {
        return new AppModule_ProvidePreferencesFactory(module);
    }

    /**
     * Calls the module directly, without a factory instance, with the same null check as get.
     */
    public static SharedPreferences proxyProvidePreferences(AppModule instance) {
        return Preconditions.checkNotNull(instance.providePreferences(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
