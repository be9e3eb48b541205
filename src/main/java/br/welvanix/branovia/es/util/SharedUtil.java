/*
 * Exposes the injected SharedPreferences as a public field, which the application component fills
 * during construction.
 */
package br.welvanix.branovia.es.util;

import android.content.SharedPreferences;

import br.welvanix.branovia.es.ApplicationContext;

import javax.inject.Inject;

public class SharedUtil
{
    @Inject
    public SharedPreferences sharedPreferences;

    public SharedUtil()
    {
        ApplicationContext.getComponent().inject(this);
    }
}
