/*
 * Plain holder for the views of one photo list row, used with the setTag view-holder pattern. It
 * has no constructor, so whoever creates it must fill each field; position records the row it
 * currently shows.
 */
package br.welvanix.branovia.es.viewHolder;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class FotosListItemHolder{
    public TextView txtAmostra;
    public ProgressBar progressBar;
    public ImageView fotoImageView;
    public ImageView ivFotoEnviada;
    public ImageButton btnFotoPadrao;
    public ImageButton btnPanoramica;
    public ImageButton btnBoroscopio;
    public ImageButton btnEditarImagem;
    public ImageButton btnPlayVideo;
    public int position;
    public LinearLayout linearLayoutOpcoes;
}
