/*
 * Offers the first camera's output sizes through the camera2 API, filtered and formatted as "WxH"
 * strings. geResolutions reads the SurfaceTexture output sizes of the first listed camera id.
 * getResolutions keeps the sizes within bounds and, when none fit, falls back to the last size in
 * the array. getResolutionPreferences returns the saved "resolucaoCamera" value, or else the last
 * listed size, split on "x".
 */
package br.welvanix.branovia.es.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import java.util.ArrayList;

public class ConfiguracoesCamera2 {
    private static int getWidth() {
        // Bounds are compared inclusively, so widths from 1599 and heights from 1023 qualify;
        // 1600x1024 passes.
        return 1599;
    }

    private static int getHeight() {
        return 1023;
    }

    private static int getWidthMax() {
        return 2050;
    }

    private static int getHeightMax() {
        return 1550;
    }

    public static ArrayList<String> getCameraResolutions(Context context, SharedPreferences sharedPreferences) {
        return getResolutions(context);
    }

    public static Size[] geResolutions(Context context) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // Any exception, such as an empty camera id list or a missing configuration map, is
        // printed and leaves this empty array as the result.
        Size[] jpegSizes = new Size[0];
        try {
            String cameraId = manager.getCameraIdList()[0];
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // These are the sizes the camera can output to a SurfaceTexture.
            jpegSizes = map.getOutputSizes(SurfaceTexture.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jpegSizes;
    }

    public static String[] getResolutionPreferences(Context context, SharedPreferences sharedPreferences) {
        String resolution = sharedPreferences.getString("resolucaoCamera", null);
        if (resolution == null) {
            ArrayList<String> arrayList = getCameraResolutions(context, sharedPreferences);
            resolution = arrayList.get(arrayList.size() - 1);
        }

        return resolution.split("x");
    }

    private static ArrayList<String> getResolutions(Context context) {
        Size[] listSizes = ConfiguracoesCamera2.geResolutions(context);
        ArrayList<String> arrayList = getResolutionsBySize(listSizes);

        if (arrayList.isEmpty()) {
            arrayList = getMinResolution(listSizes);
        }

        return arrayList;
    }

    private static ArrayList<String> getResolutionsBySize(Size[] listSizes) {
        ArrayList<String> arrayListResolutions = new ArrayList<String>();

        for (Size size : listSizes) {
            // Example: 1920x1080 passes; 2592x1944 exceeds both maximums.
            if (size.getHeight() >= getHeight() && size.getWidth() >= getWidth() &&
                    size.getHeight() <= getHeightMax() && size.getWidth() <= getWidthMax()) {
                arrayListResolutions.add(size.getWidth() + "x" + size.getHeight());
            }
        }

        return arrayListResolutions;
    }

    private static ArrayList<String> getMinResolution(Size[] listSizes) {
        ArrayList<String> arrayListResolutions = new ArrayList<String>();
        // With no sizes at all, as after a failed lookup, pos is -1 and the array access throws.
        int pos = listSizes.length - 1;
        arrayListResolutions.add(listSizes[pos].getWidth() + "x" + listSizes[pos].getHeight());

        return arrayListResolutions;
    }
}
