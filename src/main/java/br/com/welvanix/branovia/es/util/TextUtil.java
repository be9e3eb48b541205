/*
 * Overloads that fill a TextView with a value, or hide related views when the value is empty. Text
 * counts as empty when it is null or has length zero; a number counts as empty when it is null or
 * 0. Any exception is printed and swallowed, so a null view leaves the screen as it was.
 */
package br.com.welvanix.branovia.es.util;

import android.view.View;
import android.widget.TextView;

public class TextUtil {

    /**
     * Empty text applies the caller's visibility value to dadoTextView. Non-empty text only sets
     * the label and changes no visibility, so a view hidden earlier stays hidden.
     */
    public static void esconderVazio(String texto, TextView labelTextView, View dadoTextView, int view) {
        try{
            if (texto == null || texto.equals("") || texto.isEmpty()){
                dadoTextView.setVisibility(view);
            }else{
                labelTextView.setText(texto);
            }
        }catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Both views are hidden or shown together; the text goes into labelTextView, which may be a
     * different view from the two that are toggled.
     */
    public static void esconderVazio(String texto, TextView labelTextView, View dadoTextView, View labelTextView2) {
        try{
            if (texto == null || texto.equals("") || texto.isEmpty()){
                dadoTextView.setVisibility(View.GONE);
                labelTextView2.setVisibility(View.GONE);
            }else{
                dadoTextView.setVisibility(View.VISIBLE);
                labelTextView2.setVisibility(View.VISIBLE);
                labelTextView.setText(texto);
            }
        }catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void esconderVazio(String texto, TextView labelTextView, View dadoTextView) {
        try{
            if (texto == null || texto.equals("") || texto.isEmpty()){
                dadoTextView.setVisibility(View.GONE);
            }else{
                dadoTextView.setVisibility(View.VISIBLE);
                labelTextView.setText(texto);
            }
        }catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Zero counts as empty: 0 hides both views, while 5 shows them and writes "5".
     */
    public static void esconderVazio(Integer numero, TextView labelTextView, View dadoTextView, View labelTextView2) {
        try{
            if (numero == null || numero == 0){
                dadoTextView.setVisibility(View.GONE);
                labelTextView2.setVisibility(View.GONE);
            }else{
                dadoTextView.setVisibility(View.VISIBLE);
                labelTextView2.setVisibility(View.VISIBLE);
                labelTextView.setText(Integer.toString(numero));
            }
        }catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void esconderVazio(Integer numero, TextView labelTextView, View dadoTextView) {
        try{
            if (numero == null || numero == 0){
                dadoTextView.setVisibility(View.GONE);
            }else{
                dadoTextView.setVisibility(View.VISIBLE);
                labelTextView.setText(Integer.toString(numero));
            }
        }catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
