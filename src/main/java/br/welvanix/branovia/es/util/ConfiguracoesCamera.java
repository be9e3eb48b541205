/*
 * Picks camera picture sizes through the legacy Camera API. Supported sizes from 1600x1024 up to
 * 2540x1440, bounds included, are listed as "WxH" strings. If none qualify, only the last
 * supported size is offered. getResolutionPreferences returns the stored "resolucaoCamera" choice,
 * or else the last listed size, split into width and height.
 */
package br.welvanix.branovia.es.util;

import android.content.SharedPreferences;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

public class ConfiguracoesCamera {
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

    public static ArrayList<String> getCameraResolutions(SharedPreferences sharedPreferences) {
        // Opens the default camera only to read its parameters and releases it right away.
        // Camera.open throws if another client holds the camera.
        Camera cam = Camera.open();
        ArrayList<String> arrayListResolutions = getResolutions(cam.getParameters(), sharedPreferences);
        cam.release();

        return arrayListResolutions;
    }

    public static String[] getResolutionPreferences(SharedPreferences sharedPreferences) {
        String resolution = sharedPreferences.getString("resolucaoCamera", null);
        if (resolution == null) {
            ArrayList<String> arrayList = ConfiguracoesCamera.getCameraResolutions(sharedPreferences);
            // Falls back to the last entry of the filtered list, which keeps the order the camera
            // reported.
            resolution = arrayList.get(arrayList.size() - 1);
        }

        // For example, "1920x1080" gives {"1920", "1080"}.
        return resolution.split("x");
    }

    private static ArrayList<String> getResolutions(Camera.Parameters parameters, SharedPreferences sharedPreferences) {
        List<Camera.Size> listSizes = parameters.getSupportedPictureSizes();
        ArrayList<String> arrayList = getResolutionsBySize(listSizes);

        if (arrayList.isEmpty()) {
            arrayList = getMinResolution(listSizes);
        }

        return arrayList;
    }

    private static ArrayList<String> getResolutionsBySize(List<Camera.Size> listSizes) {
        ArrayList<String> arrayListResolutions = new ArrayList<String>();

        for (int i = 0; i < listSizes.size(); i++) {
            // Example: 1920x1080 passes; 4000x3000 and 1280x720 do not.
            if (listSizes.get(i).width >= getWidth() && listSizes.get(i).height >= getHeight() &&
                    listSizes.get(i).width <= getWidthMax() && listSizes.get(i).height <= getHeightMax())
                arrayListResolutions.add(listSizes.get(i).width + "x" + listSizes.get(i).height);
        }

        return arrayListResolutions;
    }

    private static ArrayList<String> getMinResolution(List<Camera.Size> listSizes) {
        ArrayList<String> arrayListResolutions = new ArrayList<String>();

        // Takes the last reported size; an empty supported list throws here.
        arrayListResolutions.add(listSizes.get(listSizes.size() - 1).width + "x" + listSizes.get(listSizes.size() - 1).height);

        return arrayListResolutions;
    }
}
