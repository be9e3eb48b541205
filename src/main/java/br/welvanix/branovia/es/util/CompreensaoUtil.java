/*
 * Maps image size to a JPEG quality between 30 and 85.
 */
package br.welvanix.branovia.es.util;

public class CompreensaoUtil {
    public static int get(int width, int height) {
        int MAX = 90;
        int MIN = 35;
        int RESOLUCAO_MEXIDA = 12000000;
        int RANGEVALUE = 70;
        // For 1600x1024: 90 - 0.1365 * 70 = 80.44, truncated to 80, then 75.
        int rezult = (int) (MAX - (((height * width) / (float) RESOLUCAO_MEXIDA) * RANGEVALUE));
        if (rezult <= MIN) {
            rezult = MIN;
        }
        rezult -= 5;
        return rezult;
    }
}
