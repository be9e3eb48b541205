/*
 * Lists picture resolutions of the camera opened by Camera.open() as "WIDTHxHEIGHT" strings,
 * keeping sizes inside fixed bounds and falling back to the last supported size when none fit.
 * getResolutionPreferences returns the stored "resolucaoCamera" value split into its two parts, or
 * uses the last listed resolution when nothing is stored.
 */
package br.com.welvanix.branovia.es.util;

import android.content.SharedPreferences;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

public class ConfiguracoesCamera {

    public static ArrayList<String> getCameraResolutions(SharedPreferences sharedPreferences) {
        // The camera is released right after its parameters are read, so a later open of it can
        // succeed.
        Camera cam = Camera.open();
        ArrayList<String> resolutions = getResolutions(cam.getParameters(), sharedPreferences);
        cam.release();
        return resolutions;
    }

    public static String[] getResolutionPreferences(SharedPreferences sharedPreferences) {
        String resolution = sharedPreferences.getString("resolucaoCamera", null);
        if (resolution == null) {
            ArrayList<String> resolucao = getCameraResolutions(sharedPreferences);
            // With no saved choice the last entry of the filtered list is used; a value of
            // "1920x1080" comes back as {"1920", "1080"}.
            resolution = resolucao.get(resolucao.size() - 1);
        }

        return resolution.split("x");
    }

    private static ArrayList<String> getResolutions(Camera.Parameters cameraParameters, SharedPreferences sharedPreferences) {

        List<Camera.Size> listPictureSize = cameraParameters.getSupportedPictureSizes();
        ArrayList<String> resolutions = getResolutionsBySize(listPictureSize);

        if (resolutions.isEmpty()) {
            resolutions = getMinResolution(listPictureSize);
        }

        return resolutions;
    }

    private static ArrayList<String> getResolutionsBySize(List<Camera.Size> sizes) {

        ArrayList<String> resolucoes = new ArrayList<>();

        for (int i = 0; i < sizes.size(); i++) {
            // Bounds are inclusive: width 1600 to 2540 and height 1024 to 1440, so 1920x1080 is
            // kept while 4000x3000 or 1280x720 is dropped.
            if (sizes.get(i).width >= getWidth() && sizes.get(i).height >= getHeight()) {
                if (sizes.get(i).width <= getWidthMax() && sizes.get(i).height <= getHeightMax())
                    resolucoes.add(sizes.get(i).width + "x" + sizes.get(i).height);
            }
        }
        return resolucoes;
    }

    /**
     * Takes the last supported size, whatever its dimensions.
     */
    private static ArrayList<String> getMinResolution(List<Camera.Size> tamanhosFoto) {

        ArrayList<String> resolucoes = new ArrayList<>();
        int tam = tamanhosFoto.size() - 1;
        resolucoes.add(tamanhosFoto.get(tam).width + "x" + tamanhosFoto.get(tam).height);

        return resolucoes;
    }

    public static int getWidth() {
        return 1600;
    }
    public static int getHeight() {
        return 1024;
    }
    public static int getWidthMax() {
        return 2540;
    }
    public static int getHeightMax() {
        return 1440;
    }

}
