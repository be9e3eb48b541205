/*
 * Gives code that is not injected access to a SharedPreferences, by having the application
 * component fill the public field during construction.
 */
package br.com.welvanix.branovia.es.util;

import android.content.SharedPreferences;

import br.com.welvanix.branovia.es.ApplicationContext;

import javax.inject.Inject;

public class SharedUtil {

    @Inject
    public SharedPreferences sharedPreferences;

    public SharedUtil(){
        ApplicationContext.getComponent().inject(this);
    }
}
