/*
 * Returns the production endpoint string resource for the given context; no other endpoint is ever
 * chosen.
 */
package br.welvanix.branovia.es.util;

import android.content.Context;

import br.welvanix.branovia.es.R;

public class EndpointUtil {
    public static String getEndpoint(Context context) {
        return context.getString(R.string.endpoint_prod);
    }
}
