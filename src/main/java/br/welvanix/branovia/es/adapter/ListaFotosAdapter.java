/*
 * Binds a list of inspection photos (Foto) to rows that carry sticky headers grouped by
 * description, and picks for each row the thumbnail, status icon and action buttons to show.
 * getView reuses a FotosListItemHolder per row and tags each button with the current Foto. One set
 * of click listeners reads that Foto back from the tag. Edit and capture actions first pass the
 * row index to the fragment and then hand it the Foto. Marking a photo as not applicable rewrites
 * the Foto in place, saves it through DAOFoto and redraws the list.
 */
package br.welvanix.branovia.es.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.activity.ActivityImagem;
import br.welvanix.branovia.es.activity.FragmentFotos;
import br.welvanix.branovia.es.activity.videoPreview.PlayerVideoActivity;
import br.welvanix.branovia.es.enumerators.CategoriaInspecaoMovelFotoEnum;
import br.welvanix.branovia.es.persistence.DAOFoto;
import br.welvanix.branovia.es.util.DialogHelper;
import br.welvanix.branovia.es.util.FileHelper;
import br.welvanix.branovia.es.util.GetAssets;
import br.welvanix.branovia.es.util.IOUtil;
import br.welvanix.branovia.es.util.MD5Helper;
import br.welvanix.branovia.es.util.ProgressHelper;
import br.welvanix.branovia.es.viewHolder.FotosListItemHolder;
import br.branovia.db.Foto;
import br.branovia.db.Vistoria;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ListaFotosAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Backing list, read by index in getItem, getView, the header methods and setPosicaoEdicao;
     * fotoPadrao changes its elements in place.
     */
    private List<Foto> fotos;
    private Context context;
    /**
     * Receives edit, capture and video requests, and the index of the row being edited.
     */
    private FragmentFotos fragment;
    private Vistoria mVistoria;
    /**
     * Selects the dark variants of the placeholder images, dialogs and header colours.
     */
    private boolean isDarkMode;

    public ListaFotosAdapter(Context context, FragmentFotos fragment, List<Foto> fotos, Vistoria vistoria, boolean isDarkMode) {
        this.fotos = fotos;
        this.context = context;
        this.fragment = fragment;
        this.mVistoria = vistoria;
        this.isDarkMode = isDarkMode;
    }

    @Override
    public int getCount() {
        return fotos.size();
    }

    @Override
    public Foto getItem(int idx) {
        return fotos.get(idx);
    }

    @Override
    public long getItemId(int id) {
        // The position itself serves as the row id.
        return id;
    }

    /**
     * One instance serves every row. The Foto comes from the button's tag, which getView sets
     * again on each bind, so a recycled row acts on the photo it now shows. Only applicable photos
     * can be edited; any other photo gets an error dialog whose run does nothing.
     */
    private View.OnClickListener editarImagemClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final Foto foto = (Foto) v.getTag();
            if (foto.getAplicavel()) {
                setPosicaoEdicao(foto);
                fragment.startEdicao(foto);
            }else{
                final DialogHelper dialogHelper = new DialogHelper(context, isDarkMode) {
                    @Override
                    public void run() {

                    }
                };

                dialogHelper.showErrorDialog(context.getString(R.string.nao_possivel_editar_foto_padrao));
            }
        }
    };

    /**
     * Asks for confirmation only when the photo already has a file path, which fotoPadrao will
     * clear; a photo without a path is reset at once.
     */
    private View.OnClickListener salvaFotoPadrao = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Foto foto = (Foto)v.getTag();
            if(!foto.getCaminho().equals("") && foto.getCaminho().length() > 0){
                DialogHelper dialogHelper = new DialogHelper(context, isDarkMode) {
                    @Override
                    public void run() {
                        fotoPadrao(foto);
                    }
                };

                dialogHelper.showConfirmationDialog(R.string.msg_imagem_nao_aplicavel);

            }else {

                fotoPadrao(foto);
            }
        }
    };

    /**
     * Passes the photo's path to the player under the "url" extra and starts the player from the
     * fragment.
     */
    private View.OnClickListener playVideo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Foto foto = (Foto)v.getTag();

            Intent intent = new Intent(context, PlayerVideoActivity.class );
            intent.putExtra("url",foto.getCaminho());
            fragment.startActivity(intent);
        }
    };

    /**
     * Stores the row index in the fragment before starting the capture, as the edit action also
     * does.
     */
    private View.OnClickListener capturarBoroscopio = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Foto foto = (Foto)v.getTag();
            setPosicaoEdicao(foto);
            fragment.startBoroscopio(foto);
        }
    };

    private View.OnClickListener capturarPanoramica = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Foto foto = (Foto)v.getTag();
            setPosicaoEdicao(foto);
            fragment.startCapturaPanoramica(foto);
        }
    };



    /**
     * Fills a row in a fixed order: the helper methods set buttons and labels, this method then
     * sets the status and crop icons again, and last it picks the thumbnail. Later steps override
     * earlier visibility settings; for example, the thumbnail step replaces the txtAmostra
     * visibility that showPlayOrEditButton chose.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        final Foto foto = fotos.get(position);

        FotosListItemHolder holder;
        // A new row has its views looked up and its listeners attached once, in inflateView; a
        // recycled row returns the holder stored in its tag.
        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.layout_fotos_editaveis_itens, parent, false);

            holder = new FotosListItemHolder();
            inflateView(rowView, holder);
        } else {
            holder = (FotosListItemHolder) rowView.getTag();
        }

        holder.position = position;

        // The tags must be reset on every bind, because the shared listeners read the Foto from
        // them and a recycled row still holds the previous photo.
        holder.btnEditarImagem.setTag(foto);
        holder.btnPanoramica.setTag(foto);
        holder.btnPlayVideo.setTag(foto);
        holder.btnFotoPadrao.setTag(foto);

        showPlayOrEditButton(holder, foto);
        showButtonBoroscopio(holder, foto);

        showButtonPanoramica(holder,foto);

        // A sent photo shows the sent icon and an unsent photo with a path shows the pending icon;
        // a photo with no path gets no icon here and its edit button is hidden.
        if(foto.getEnviada()){
            holder.ivFotoEnviada.setImageResource(R.drawable.icon_enviado);
        }else if(!foto.getEnviada() && !foto.getCaminho().equals("")){
            holder.ivFotoEnviada.setImageResource(R.drawable.icon_nao_enviado);
        }else{
            holder.btnEditarImagem.setVisibility(View.GONE);
        }

        // A non-empty edited path selects the croped icon; otherwise a non-empty path selects
        // crop; with neither, the edit button is hidden.
        if(!foto.getCaminhoEditada().equals("")){
            holder.btnEditarImagem.setImageResource(R.drawable.croped);
        }else if(!foto.getCaminho().equals("")){
            holder.btnEditarImagem.setImageResource(R.drawable.crop);
        }else{
            holder.btnEditarImagem.setVisibility(View.GONE);
        }


        holder.progressBar.setVisibility(View.INVISIBLE);

        // Turns off Glide's disk and memory caches, so each bind loads the image again instead of
        // reusing a cached result for the same source.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestOptions.skipMemoryCache(true);
        requestOptions.signature(new Key() {
            @Override
            public void updateDiskCacheKey(MessageDigest messageDigest) {
                String.valueOf(System.currentTimeMillis());
            }
        });

        // Thumbnail source: an applicable photo with a path uses its stored bytes when the path
        // contains "mp4"; otherwise it reads the file and shows the Visualizar label. A
        // non-applicable photo with a hash uses the not-applicable asset. Anything else, such as a
        // photo not yet taken, gets the diaphragm placeholder.
        byte[] bytesFoto = null;
        holder.txtAmostra.setVisibility(View.GONE);
        if(foto.getAplicavel() != null && foto.getAplicavel() && !foto.getCaminho().equals("")){

            if(foto.getCaminho().contains("mp4")){
                bytesFoto = foto.getFoto();
            }else{
                bytesFoto = FileHelper.getByte(context,foto.getCaminho());
                holder.txtAmostra.setVisibility(View.VISIBLE);
            }


        }else if(foto.getAplicavel() != null && !foto.getAplicavel() && !foto.getHash().equals("")){
            bytesFoto = GetAssets.getInstance().getNaoAplicavel(context, isDarkMode);
        }else{
            bytesFoto = GetAssets.getInstance().getDiaphragm(context, isDarkMode);
        }

        // When a video's stored bytes are null, Glide is given the path instead and decodes it as
        // a bitmap; every other case loads the byte array, which may be one of the placeholder
        // assets.
        if(bytesFoto == null &&
                foto.getAplicavel() != null && foto.getAplicavel() &&
                !foto.getCaminho().equals("") && foto.getCaminho().contains("mp4")){
                Glide.with(context)
                        .asBitmap()
                        .load(foto.getCaminho())
                        .apply(requestOptions)
                        .into(holder.fotoImageView);
        }else{
            Glide.with(context)
                    .load(bytesFoto)
                    .apply(requestOptions)
                    .into(holder.fotoImageView);
        }



        // The listener is replaced on every bind, so it captures the current photo. It opens that
        // photo's path in ActivityImagem and does nothing when the path is null or empty.
        holder.txtAmostra.setClickable(true);
        holder.txtAmostra.setText("Visualizar");
        holder.txtAmostra.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (foto.getCaminho() != null && !foto.getCaminho().isEmpty()) {
                    Intent fotoVistoria = new Intent(context, ActivityImagem.class);
                    fotoVistoria.putExtra("fotoVistoria", foto.getCaminho());
                    context.startActivity(fotoVistoria);
                }
            }
        });


        return rowView;
    }

    /**
     * Hides the button first because rows are recycled; it is shown and tagged again only when the
     * photo uses the IP camera.
     */
    private void showButtonPanoramica(FotosListItemHolder holder, Foto foto) {
        holder.btnPanoramica.setVisibility(View.GONE);
        if(foto.getUtilizaCameraIP())
        {
            holder.btnPanoramica.setVisibility(View.VISIBLE);
            holder.btnPanoramica.setTag(foto);
        }
    }

    /**
     * Same pattern as showButtonPanoramica, keyed on getUtilizaBoroscopio.
     */
    private void showButtonBoroscopio(FotosListItemHolder holder, Foto foto){
        holder.btnBoroscopio.setVisibility(View.GONE);
        if(foto.getUtilizaBoroscopio()){
            holder.btnBoroscopio.setVisibility(View.VISIBLE);
            holder.btnBoroscopio.setTag(foto);
        }
    }

    /**
     * Resets every control it touches, then applies the rules for category and state. A video
     * never shows the default-photo button or the edit button, and a panoramic photo also hides
     * edit.
     */
    private void showPlayOrEditButton(FotosListItemHolder holder, Foto foto){

        holder.ivFotoEnviada.setVisibility(View.GONE);
        holder.btnFotoPadrao.setVisibility(View.VISIBLE);

        if(foto.getCodCategoria() == CategoriaInspecaoMovelFotoEnum.VIDEO.getValue()){
            holder.btnFotoPadrao.setVisibility(View.GONE);
        }

        // The options bar is shown for a sent photo, or for an unsent one with a path; for an
        // empty photo it is shown unless the category is video.
        holder.linearLayoutOpcoes.setVisibility(View.GONE);

        if(foto.getEnviada()){
            holder.linearLayoutOpcoes.setVisibility(View.VISIBLE);
            holder.ivFotoEnviada.setVisibility(View.VISIBLE);
            holder.ivFotoEnviada.setImageResource(R.drawable.icon_enviado);
        }else if(!foto.getEnviada() && !foto.getCaminho().equals("")){
            holder.linearLayoutOpcoes.setVisibility(View.VISIBLE);
            holder.ivFotoEnviada.setVisibility(View.VISIBLE);
            holder.ivFotoEnviada.setImageResource(R.drawable.icon_nao_enviado);
        }else{
            if(foto.getCodCategoria() != CategoriaInspecaoMovelFotoEnum.VIDEO.getValue()) {
                holder.linearLayoutOpcoes.setVisibility(View.VISIBLE);
            }

            if(foto.getCodCategoria() == CategoriaInspecaoMovelFotoEnum.VIDEO.getValue()){
                holder.btnFotoPadrao.setVisibility(View.GONE);
                holder.txtAmostra.setVisibility(View.GONE);
            }else{
                holder.btnFotoPadrao.setVisibility(View.VISIBLE);
            }
            holder.ivFotoEnviada.setVisibility(View.GONE);

        }


        // Edit is offered for every category except video and panoramic, and then the options bar
        // is forced visible, even for an empty photo.
        if(foto.getCodCategoria() == CategoriaInspecaoMovelFotoEnum.VIDEO.getValue() ||
                foto.getCodCategoria() == CategoriaInspecaoMovelFotoEnum.PANORAMICA.getValue()){
            holder.btnEditarImagem.setVisibility(View.GONE);
        }else{
            holder.linearLayoutOpcoes.setVisibility(View.VISIBLE);

            holder.btnEditarImagem.setVisibility(View.VISIBLE);

            if(!foto.getCaminhoEditada().equals("")){
                holder.btnEditarImagem.setImageResource(R.drawable.croped);
            }else if(!foto.getCaminho().equals("")){
                holder.btnEditarImagem.setImageResource(R.drawable.crop);
            }else{
                holder.btnEditarImagem.setVisibility(View.GONE);
            }
        }



        // A file name containing ".mp4" turns on the play button, keeps the options bar visible
        // and hides the sample label. Any other name hides play and shows the label; a null name
        // only hides play.
        if(foto.getNomeArquivo() != null){
            if(foto.getNomeArquivo().contains(".mp4")){
                holder.btnPlayVideo.setVisibility(View.VISIBLE);
                holder.linearLayoutOpcoes.setVisibility(View.VISIBLE);
                holder.txtAmostra.setVisibility(View.GONE);
            }else{
                holder.btnPlayVideo.setVisibility(View.GONE);
                holder.txtAmostra.setVisibility(View.VISIBLE);
            }
        }else{
            holder.btnPlayVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Runs once for each inflated row: stores the child views in the holder, attaches the shared
     * listeners, tints the progress bar and keeps the holder in the row's tag for reuse.
     */
    private void inflateView(View rowView, FotosListItemHolder holder) {
        holder.fotoImageView = (ImageView) rowView.findViewById(R.id.ivFotoItem);
        holder.btnEditarImagem = (ImageButton) rowView.findViewById(R.id.btnEditarImagem);
        holder.btnBoroscopio = (ImageButton) rowView.findViewById(R.id.btnBoroscopio);
        holder.btnPanoramica = (ImageButton) rowView.findViewById(R.id.btnPanoramica);
        holder.progressBar = (ProgressBar) rowView.findViewById(R.id.progressBar);
        holder.btnPlayVideo = (ImageButton)rowView.findViewById(R.id.btnPlayVideo);
        holder.btnFotoPadrao = (ImageButton) rowView.findViewById(R.id.btnFotoPadrao);
        holder.ivFotoEnviada = (ImageView) rowView.findViewById(R.id.ivFotoEnviada);
        holder.txtAmostra = (TextView) rowView.findViewById(R.id.txtAmostra);
        holder.linearLayoutOpcoes = (LinearLayout) rowView.findViewById(R.id.llyOpcoes);

        holder.btnEditarImagem.setOnClickListener(editarImagemClick);
        holder.btnBoroscopio.setOnClickListener(capturarBoroscopio);
        holder.btnPanoramica.setOnClickListener(capturarPanoramica);
        holder.btnPlayVideo.setOnClickListener(playVideo);
        holder.btnFotoPadrao.setOnClickListener(salvaFotoPadrao);
        ProgressHelper.setColorOfProgressBar(holder.progressBar, context.getResources().getColor(R.color.branovia_color));
        rowView.setTag(holder);
    }

    /**
     * Turns the photo into a not-applicable entry. The sem_foto drawable is encoded with
     * IOUtil.readBitmap; its MD5 becomes the hash and its bytes become the photo. The paths and
     * file name are cleared, and the flags are set to not applicable and not sent. If encoding
     * throws, only the hash is cleared and the other fields keep their values. The Foto is then
     * saved and the list redrawn, so getView shows the not-applicable asset when the hash is set,
     * or the diaphragm when the hash was cleared.
     */
    private void fotoPadrao(Foto foto){
        try{
            BitmapDrawable bitmapSemFoto = (BitmapDrawable)ContextCompat.getDrawable(context, R.drawable.sem_foto);
            Bitmap bitmap = bitmapSemFoto.getBitmap();
            byte[] bytesNaoAplicavel = IOUtil.readBitmap(bitmap);
            foto.setHash(MD5Helper.getHashMD5(bytesNaoAplicavel));
            foto.setFoto(bytesNaoAplicavel);
            foto.setNomeArquivo("");
            foto.setCaminho("");
            foto.setCaminhoEditada("");
            foto.setAplicavel(false);
            foto.setEnviada(false);
        }catch (IOException e){
            foto.setHash("");
        }

        DAOFoto.getInstace(context).edit(foto);

        notifyDataSetChanged();
    }

    /**
     * Builds the sticky header for the item at the given index and shows its description.
     * Dark-mode colours are applied only when the header is first inflated; a reused header view
     * keeps them.
     */
    @Override
    public View getHeaderView(int section, View convertView, ViewGroup viewGroup) {
        HeaderViewHolder holder;
        View rowView = convertView;

        if (convertView == null) {
            holder = new HeaderViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.layout_listview_sticky_header, viewGroup, false);
            holder.text = (TextView) rowView.findViewById(R.id.txtHeader);
            if(isDarkMode){
                LinearLayout linearLayout = (LinearLayout) rowView.findViewById(R.id.headerMain);

                linearLayout.setBackgroundColor( context.getResources().getColor(R.color.greyDarkLight));
                holder.text.setTextColor(context.getResources().getColor(R.color.greyLight));
            }
            rowView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        holder.text.setText(fotos.get(section).getDescricao());
        return rowView;
    }

    /**
     * Consecutive photos with equal descriptions share one header, because the id is the hashCode
     * of the description.
     */
    @Override
    public long getHeaderId(int section) {
        return fotos.get(section).getDescricao().hashCode();
    }

    /**
     * Finds the list index of the photo by id and passes it to the fragment; if several photos
     * match, each matching index is passed, in ascending order.
     */
    private void setPosicaoEdicao(Foto foto){
        for(int i = 0; i < fotos.size(); i++){
            if(fotos.get(i).getId() == foto.getId()){
                fragment.setPosicaoEdicao(i);
            }
        }
    }

    /**
     * Holds the header's TextView; it is kept in the header view's tag.
     */
    class HeaderViewHolder {
        TextView text;
    }
}
