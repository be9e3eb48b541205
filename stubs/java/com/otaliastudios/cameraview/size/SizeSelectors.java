// Stand-in for com.otaliastudios.cameraview.size.SizeSelectors (a fork of CameraView 2.x with CameraView2; not served).
package com.otaliastudios.cameraview.size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SizeSelectors {

    private interface Filter {
        boolean accepts(Size size);
    }

    private static SizeSelector withFilter(Filter filter) {
        return source -> {
            List<Size> result = new ArrayList<>();
            for (Size size : source) {
                if (filter.accepts(size)) result.add(size);
            }
            return result;
        };
    }

    public static SizeSelector maxWidth(int width) {
        return withFilter(size -> size.getWidth() <= width);
    }

    public static SizeSelector maxHeight(int height) {
        return withFilter(size -> size.getHeight() <= height);
    }

    public static SizeSelector minWidth(int width) {
        return withFilter(size -> size.getWidth() >= width);
    }

    public static SizeSelector minHeight(int height) {
        return withFilter(size -> size.getHeight() >= height);
    }

    /** Sizes whose width/height is within delta of the ratio. */
    public static SizeSelector aspectRatio(AspectRatio ratio, float delta) {
        float target = ratio.toFloat();
        return withFilter(size -> Math.abs(AspectRatio.of(size.getWidth(), size.getHeight()).toFloat() - target) <= delta);
    }

    public static SizeSelector smallest() {
        return source -> sortedByArea(source, false);
    }

    public static SizeSelector biggest() {
        return source -> sortedByArea(source, true);
    }

    /** Each selector filters what the previous one kept. */
    public static SizeSelector and(SizeSelector... selectors) {
        return source -> {
            List<Size> result = source;
            for (SizeSelector selector : selectors) {
                result = selector.select(result);
            }
            return result;
        };
    }

    /** The result of the first selector that keeps anything. */
    public static SizeSelector or(SizeSelector... selectors) {
        return source -> {
            for (SizeSelector selector : selectors) {
                List<Size> result = selector.select(source);
                if (!result.isEmpty()) return result;
            }
            return new ArrayList<>();
        };
    }

    private static List<Size> sortedByArea(List<Size> source, boolean descending) {
        List<Size> result = new ArrayList<>(source);
        Comparator<Size> byArea = (a, b) -> Long.compare((long) a.getWidth() * a.getHeight(), (long) b.getWidth() * b.getHeight());
        Collections.sort(result, descending ? Collections.reverseOrder(byArea) : byArea);
        return result;
    }
}
