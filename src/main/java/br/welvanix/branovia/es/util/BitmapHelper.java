/*
 * Stamps photos with a band of footer text, encodes them as JPEG, then stores them and updates
 * their record. persistImage drives the main path. setGPSPosition fills in the photo's
 * coordinates, and generateFooterText builds the footer from the stored company, the
 * server-adjusted clock and those coordinates. createImage then draws the footer through
 * addImageFooterInfo and compresses the result into a byte buffer. Finally the bytes are saved
 * privately, hashed and written back through DAOFoto. After compression, the compressed bitmap is
 * handed to GlideBitmapPool, so callers must not keep using it.
 */
package br.welvanix.branovia.es.util;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.model.EmpresaUsuario;
import br.welvanix.branovia.es.persistence.DAOFoto;
import br.branovia.db.Foto;
import br.branovia.db.Vistoria;

import com.glidebitmappool.GlideBitmapPool;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

@SuppressWarnings("deprecation")
public class BitmapHelper {
    private ApplicationContext context = null;
    private SharedPreferences sharedPreferences;
    /**
     * Footer height as a fraction of the image height; a 1000 px tall image gets ceil(262.5) = 263
     * px of footer.
     */
    private static final float PERCENT_RECT_HEIGHT = 0.2625f;
    private static final int FONT_ALPHA = 255;
    /**
     * Left inset of the footer text in pixels; it also narrows the text wrap width by the same
     * amount.
     */
    private static final int PADDING = 10;

    private Vistoria mVistoria;

    public BitmapHelper(ApplicationContext applicationContext, SharedPreferences sharedPreferences) {
        this.context = applicationContext;
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * Encodes the bitmap as JPEG at the given quality (0 to 100) into outStream, then gives the
     * bitmap to the pool. Errors are only logged, and whatever was already written stays in the
     * stream.
     */
    public void createImage(Bitmap foto, ByteArrayOutputStream outStream, int compressao) {
        try {
            foto.compress(Bitmap.CompressFormat.JPEG, compressao, outStream);
            GlideBitmapPool.putBitmap(foto);
        } catch (Exception e) {
            Log.e("ERROR", e.getMessage());
        }

    }

    /**
     * On a failed compress or any exception the stream is reset. An empty stream therefore tells
     * the caller that nothing usable was produced, and persistImage checks for exactly that. Only
     * the new footer bitmap goes to the pool, not foto.
     */
    public void createImage(String rodape, Bitmap foto, ByteArrayOutputStream outStream, int compressao) {
        try {
            Bitmap fotoModificada = BitmapHelper.addImageFooterInfo(foto, rodape);
            if (!fotoModificada.compress(Bitmap.CompressFormat.JPEG, compressao, outStream)) {
                outStream.reset();
            }
            GlideBitmapPool.putBitmap(fotoModificada);
        } catch (Exception e) {
            outStream.reset();
            Log.e("ERROR", e.getMessage());
        }

    }

    public static Bitmap addImageFooterInfo(Bitmap bitmap, String info) {
        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();
        int tamanhoRodape = (int) Math.ceil(imgHeight * PERCENT_RECT_HEIGHT);
        // Example for a 1000 px tall image: the footer is 263 px, and the font size is ceil(263 /
        // 189 * 0.2 * 175) = ceil(48.7) = 49 px.
        int tamanhoFonteCalculado = (int) Math.ceil(((tamanhoRodape / (189f)) * 0.2) * 175);

        // The text starts at the top of the footer area, just below the original image, inset by
        // PADDING.
        Point pontoInicial = new Point(PADDING, imgHeight);

        // The pooled bitmap keeps the original width and adds the footer height below it; the
        // original is drawn unscaled at the top-left.
        Bitmap newBitmap = GlideBitmapPool.getBitmap(imgWidth, imgHeight + tamanhoRodape, bitmap.getConfig());
        Canvas newCanvas = new Canvas(newBitmap);

        newCanvas.drawBitmap(bitmap, 0, 0, null);


        TextPaint paintText = new TextPaint();
        paintText.setColor(Color.BLACK);
        paintText.setAlpha(FONT_ALPHA);
        paintText.setTextSize(tamanhoFonteCalculado);
        paintText.setAntiAlias(true);
        paintText.setUnderlineText(false);


        Rect bounds = new Rect();
        paintText.getTextBounds(info, 0, info.length(), bounds);
        paintText.setTextSize(tamanhoFonteCalculado);
        paintText.getTextBounds(info, 0, info.length(), bounds);

        // StaticLayout wraps the text at each newline and at width imgWidth - PADDING, with a line
        // spacing multiplier of 1.0 plus 1 px.
        StaticLayout mTextLayout = new StaticLayout(info, paintText, imgWidth - PADDING, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);

        Paint paintRect = new Paint();
        paintRect.setColor(0xFFFFFFFF);
        paintRect.setStrokeWidth(0);

        newCanvas.drawRect(0, imgHeight + tamanhoRodape, imgWidth, imgHeight, paintRect);

        // The layout draws relative to the canvas origin, hence the translate to the footer start.
        // save and restore keep that translation from affecting later drawing.
        newCanvas.save();
        newCanvas.translate(pontoInicial.x, pontoInicial.y);
        mTextLayout.draw(newCanvas);
        newCanvas.restore();

        return newBitmap;
    }

    /**
     * Builds three lines: company code and name; city/UF followed by the date; then the
     * coordinates. With no current company, the text begins directly with " - Data:".
     */
    public static String generateFooterText(SharedPreferences sharedPreferences, Foto foto) {
        StringBuffer rodape = new StringBuffer();
        String sinal = "";

        // ORGAO
        final EmpresaUsuario empresaAtualUsuario = new EmpresaUsuarioHelper(sharedPreferences)
                .getEmpresaAtualUsuario();

        if (empresaAtualUsuario != null) {
            // A code stored as the literal string "null" is treated as absent, giving "ECV: "
            // followed by the name alone.
            rodape.append("ECV: " + ((!empresaAtualUsuario.getCodigoOrgao().equals("null")) ? (empresaAtualUsuario.getCodigoOrgao() + " - ") : "") + empresaAtualUsuario.getNomeEmpresa());
            // Local
            rodape.append("\nLocal: " + empresaAtualUsuario.getCidade() + "/" + empresaAtualUsuario.getUF());
        }

        // Data
        long serverDateDifference = sharedPreferences.getLong("serverDateDiff", 0);
        // The stamp is device time minus the stored difference (default 0); for example, a stored
        // 60000 moves it back one minute.
        Date dataRodape = new Date(new Date().getTime() - serverDateDifference);

        rodape.append(" - Data: " + DataHelper.formatDate("dd/MM/yyyy HH:mm:ss", dataRodape));
        // Ponto
        sinal = (foto.getLatitude() != null) ? foto.getLatitude() : "";
        rodape.append("\nPonto: Lat:" + sinal);
        sinal = (foto.getLongitude() != null) ? foto.getLongitude() : "";
        rodape.append(" Lon: " + sinal);

        return rodape.toString();
    }

    /**
     * Does nothing and returns "" when no location is available or the image cannot be
     * produced. Otherwise it saves the footer-stamped JPEG to private storage, updates the photo
     * record and returns the saved path.
     * IO errors are only printed and still return the path if it was already set.
     */
    public String persistImage(Bitmap bitmap, Foto foto, Vistoria vistoria, int compressao) {
        String caminhoFoto = "";
        try {
            // Without a location, nothing is saved and "" is returned; setGPSPosition has already
            // shown the GPS settings dialog by then.
            if (setGPSPosition(foto, context)) {
                ByteArrayOutputStream conteudo = new ByteArrayOutputStream();

                String rodape = generateFooterText(sharedPreferences, foto);

                createImage(rodape, bitmap, conteudo, compressao);
                // An empty buffer means createImage reset it after a failure, so no file is
                // written.
                if (conteudo.size() == 0) {
                    return caminhoFoto;
                }

                caminhoFoto = GetPath.getFotoFilename(vistoria, foto);

                FileHelper.savePrivate(context, caminhoFoto, conteudo.toByteArray());

                foto.setCaminho(caminhoFoto);
                foto.setNomeArquivo("");
                foto.setAplicavel(true);

                // A new image replaces one already sent, so the sent flag and the edited-copy path
                // are reset to match the new file.
                if (foto.getEnviada()) {
                    foto.setCaminhoEditada("");
                    foto.setEnviada(false);
                }

                // The hash is taken from the same bytes that were saved.
                foto.setHash(MD5Helper.getHashMD5(conteudo.toByteArray()));

                conteudo.close();

                // The record is written last, after the path, flags and hash have all been set.
                DAOFoto.getInstace(context).edit(foto);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return caminhoFoto;
    }

    /**
     * Writes the current latitude and longitude into the photo, each as a string passed through
     * GpsUtil.recortar with 11, then calls stopUsingGPS. When no location is available, it shows
     * the GPS settings dialog and returns false, leaving the photo unchanged.
     */
    public static boolean setGPSPosition(Foto fotoDaVez, ApplicationContext applicationContext) {
        GPSTracker gps = new GPSTracker(applicationContext);

        if (gps.canGetLocation()) {
            fotoDaVez.setLatitude(GpsUtil.recortar(String.valueOf(gps.getLatitude()), 11));
            fotoDaVez.setLongitude(GpsUtil.recortar(String.valueOf(gps.getLongitude()), 11));

            gps.stopUsingGPS();
        } else {
            DialogHelper dialogUtil = new DialogHelper(applicationContext, (new SharedUtil()).sharedPreferences);
            dialogUtil.showGPSSettingDialog();

            return false;
        }

        return true;
    }

    /**
     * Saves without a footer, at quality 100, to the public BranoVia folder. The bitmap goes to
     * the pool afterwards.
     */
    public void persistir(Bitmap bitmap, final String nomeArquivo) {
        try {
            ByteArrayOutputStream conteudo = new ByteArrayOutputStream();

            createImage(bitmap, conteudo, 100);

            FileHelper.savePublic(GetPath.getBranoViaPath(context) + nomeArquivo, conteudo.toByteArray());

            conteudo.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the bitmap to the pool unless it is already recycled. A null bitmap throws inside
     * the try, and that exception is only printed.
     */
    public static void recycle(Bitmap bitmap) {
        try {
            if (!bitmap.isRecycled())
                GlideBitmapPool.putBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
