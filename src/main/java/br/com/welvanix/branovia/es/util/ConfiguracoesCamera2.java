/*
 * Does the same resolution filtering as the older camera API version, but through CameraManager,
 * reading the SurfaceTexture output sizes of the first camera ID the system lists. Sizes inside
 * fixed bounds are kept as "WIDTHxHEIGHT" strings, with the last size as fallback when none fit,
 * and getResolutionPreferences either splits the stored "resolucaoCamera" value or uses the last
 * listed entry.
 */
package br.com.welvanix.branovia.es.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import java.util.ArrayList;

public class ConfiguracoesCamera2 {

    public static ArrayList<String> getCameraResolutions(Context context, SharedPreferences sharedPreferences) {
        return getResolutions(context);
    }

    public static Size[] geResolutions(Context context) {

        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // Starts as an empty array, which is what is returned if the camera query throws, since
        // the exception is only printed.
        Size[] jpegSizes = new Size[0];
        try {
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(manager.getCameraIdList()[0]);
            StreamConfigurationMap streamConfigurationMap =  characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            jpegSizes = streamConfigurationMap.getOutputSizes(SurfaceTexture.class);
        } catch (Exception e){
            e.printStackTrace();
        }

        return jpegSizes;

    }

    /**
     * A stored "1280x720" yields {"1280", "720"}; with no stored value the last filtered entry is
     * split instead.
     */
    public static String[] getResolutionPreferences(Context context, SharedPreferences sharedPreferences) {
        String resolution = sharedPreferences.getString("resolucaoCamera", null);
        if (resolution == null) {
            ArrayList<String> resolucao = getCameraResolutions(context,sharedPreferences);
            resolution = resolucao.get(resolucao.size() - 1);
        }

        return resolution.split("x");
    }

    private static ArrayList<String> getResolutions(Context context) {

        Size[] listPictureSize = geResolutions(context);
        ArrayList<String> resolutions = getResolutionsBySize(listPictureSize);

        if (resolutions.isEmpty()) {
            resolutions = getMinResolution(listPictureSize);
        }

        return resolutions;
    }

    private static ArrayList<String> getResolutionsBySize(Size[] sizes) {

        ArrayList<String> resolucoes = new ArrayList<>();

        for (Size size : sizes) {
            // Bounds here are inclusive too: height 1023 to 1550 and width 1599 to 2050, so
            // 1920x1080 is kept while 2560x1440 is dropped for its width.
            if (size.getHeight() >= getEight() && size.getWidth() >= getWidth()) {
                if (size.getHeight() <= getEightMax() && size.getWidth() <= getWidthMax())
                    resolucoes.add(size.getWidth() + "x" + size.getHeight());
            }
        }
        return resolucoes;
    }

    /**
     * Uses the last element of the size array.
     */
    private static ArrayList<String> getMinResolution(Size[] tamanhosFoto) {

        ArrayList<String> resolucoes = new ArrayList<>();
        int tam = tamanhosFoto.length -1;
        resolucoes.add(tamanhosFoto[tam].getWidth() + "x" + tamanhosFoto[tam].getHeight());

        return resolucoes;
    }

    private static int getEight() {
        return 1023;
    }
    private static int getWidth() {
        return 1599;
    }
    private static int getEightMax() {
        return 1550;
    }
    private static int getWidthMax() {
        return 2050;
    }

}
