/*
 * Converts and formats dates with SimpleDateFormat, using the default locale and time zone.
 */
package br.welvanix.branovia.es.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DataHelper {
    /**
     * Reorders by fixed positions: characters 0-1 are the day, 3-4 the month, 6-9 the year, and
     * anything from index 11 on is the time. The output is year-month-day, a space, then the time,
     * so input without a time keeps a trailing space. Input shorter than 10 characters throws.
     */
    public static String PtBRToUsUS(String data){
        String dia, mes, ano, hora = "";
        dia = data.substring(0, 2);
        mes = data.substring(3, 5);
        ano = data.substring(6, 10);

        if (data.length() > 10) {
            hora = data.substring(11, data.length());
        }

        return ano + "-" + mes + "-" + dia + " " + hora;
    }

    /**
     * Formats the value as an instant's minute and second in the default zone, so it reads as
     * mm:ss only below one hour and in whole-hour offsets; 125000 ms gives "02:05".
     */
    public static String timePlayerFormat(long milliseconds) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(milliseconds);
            return sdf.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String formatDate(String pattern, Date date){
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * Returns null when the text cannot be parsed as dd/MM/yyyy HH:mm:ss.
     */
    public static Date stringToDate(String stringDate) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            return  formatter.parse(stringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }
}
