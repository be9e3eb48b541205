/*
 * Overloads of esconderVazio show a value in a TextView and make its container visible, or hide
 * the container when the value is empty. A String is empty when null or "", and an Integer when
 * null or 0. Each overload catches and prints any exception, so a null view is logged rather than
 * thrown.
 */
package br.welvanix.branovia.es.util;

import android.view.View;
import android.widget.TextView;

public class TextUtil {

    /**
     * In this overload the caller passes the hiding value, and a non-empty value makes the
     * container visible again.
     */
    public static void esconderVazio(String texto, TextView textView, View linearLayout, int gone ) {
        try {
            if (texto == null || texto.equals("") || texto.isEmpty()) {
                // The text is left unchanged when hiding, so the previous value stays in the
                // TextView.
                linearLayout.setVisibility(gone);
            }
            else {
                linearLayout.setVisibility(View.VISIBLE);
                textView.setText(texto);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Also hides a second view with GONE alongside the container, and shows both when there is
     * text.
     */
    public static void esconderVazio(String texto, TextView textView, View linearLayout, View view) {
        try {
            if (texto == null || texto.equals("") || texto.isEmpty()) {
                linearLayout.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            }
            else {
                linearLayout.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                textView.setText(texto);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public static void esconderVazio(String texto, TextView textView, View linearLayout) {
        try {
            if (texto == null || texto.equals("") || texto.isEmpty()) {
                linearLayout.setVisibility(View.GONE);
            }
            else {
                linearLayout.setVisibility(View.VISIBLE);
                textView.setText(texto);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Zero is treated like a missing value, so a real count of 0 is hidden rather than shown as
     * "0".
     */
    public static void esconderVazio(Integer texto, TextView textView, View linearLayout, View view) {
        try {
            if (texto == null || texto == 0) {
                linearLayout.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            }
            else {
                linearLayout.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                textView.setText(Integer.toString(texto));
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public static void esconderVazio(Integer texto, TextView textView, View linearLayout) {
        try {
            if (texto == null || texto == 0) {
                linearLayout.setVisibility(View.GONE);
            }
            else {
                linearLayout.setVisibility(View.VISIBLE);
                textView.setText(Integer.toString(texto));
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
