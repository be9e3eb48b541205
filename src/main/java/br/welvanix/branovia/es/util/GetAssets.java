/*
 * Lazily loads two PNG assets into byte arrays and caches them in a singleton for reuse.
 */
package br.welvanix.branovia.es.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class GetAssets {

    private static final GetAssets ourInstance = new GetAssets();
    private byte[] naoAplicavel = null;
    private byte[] diaphragm = null;


    public static GetAssets getInstance() {
        return ourInstance;
    }

    private GetAssets() {
    }

    /**
     * The dark flag matters only on the first successful load; later calls return the cached bytes
     * whatever flag is passed, and a failed load leaves null so the next call tries again.
     */
    public byte[] getNaoAplicavel(Context context, boolean isDarkAtivado) {
        if (naoAplicavel == null) {
            try (InputStream in = context.getAssets().open(((isDarkAtivado ? "nao_aplicavel_dark.png" : "nao_aplicavel.png")))) {
                naoAplicavel = IOUtil.toByteArray(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return naoAplicavel;
    }

    /**
     * Follows the same caching rule as getNaoAplicavel, with a separate cache for the diaphragm
     * image.
     */
    public byte[] getDiaphragm(Context context, boolean isDarkAtivado) {
        if (diaphragm == null) {
            try (InputStream in = context.getAssets().open((isDarkAtivado ? "diaphragm_dark.png" : "diaphragm.png"))) {
                diaphragm = IOUtil.toByteArray(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return diaphragm;
    }

}
