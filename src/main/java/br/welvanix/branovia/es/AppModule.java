package br.welvanix.branovia.es;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Gives the component the application's default SharedPreferences, so every screen, task and
 * helper that is injected reads and writes the same keys.
 */
@Module
public class AppModule {

    private final ApplicationContext application;

    public AppModule(ApplicationContext application) {
        this.application = application;
    }

    @Provides
    @Singleton
    SharedPreferences providePreferences() {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }
}
