/*
 * Turns camera bitmaps into stored JPEG photos. persistImage first reads the GPS position into the
 * Foto through setGPSPosition, builds a caption with generateFooterText, and has createImage call
 * addImageFooterInfo to add a caption strip below the picture before compressing it; the bytes are
 * then saved privately, hashed and recorded through DAOFoto. persistir takes a shorter path that
 * compresses the bitmap as it is and writes it under the public BranoVia path. Output bitmaps are
 * taken from and handed back to GlideBitmapPool, so a bitmap given to the pool must not be used
 * again.
 */
package br.com.welvanix.branovia.es.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import br.com.welvanix.branovia.es.model.EmpresaUsuario;
import br.com.welvanix.branovia.es.persistence.DAOFoto;
import br.com.branovia.db.Foto;
import br.com.branovia.db.Vistoria;

import com.glidebitmappool.GlideBitmapPool;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

public class BitmapHelper {

    /**
     * Footer height as a share of the photo height: a photo 1000 px tall gets ceil(262.5) = 263 px
     * of footer.
     */
    private static final float PERCENT_RECT_HEIGHT = 0.2625f;
    private Context context;
    private SharedPreferences sharedPreferences;

    private Vistoria mVistoria;
    private static final int PADDING = 10;
    private static final int FONT_ALPHA = 255;

    /**
     * Draws the source at the top of a taller pooled bitmap and wraps text into the strip
     * underneath; the source bitmap is not changed and the caller owns the returned one.
     */
    public static Bitmap addImageFooterInfo(Bitmap oldBitmap, String text) {
        int width = oldBitmap.getWidth();
        int height = oldBitmap.getHeight();
        int footerHeight = (int) Math.ceil(PERCENT_RECT_HEIGHT * height);


        int pictureRectSize = 189;
        int fontSize = 175;
        double fontMagicSizeRatio = 0.2;
        // Font size grows with the footer height. For a 263 px footer: 263 / 189 * 0.2 * 175 =
        // 48.7, rounded up to 49.
        int textSize = (int) Math.ceil(footerHeight / (float) pictureRectSize * fontMagicSizeRatio * fontSize);

        // Text starts PADDING pixels from the left edge, on the first row below the original
        // picture.
        Point textLeftTopPosition = new Point(PADDING, height);

        Bitmap newBitmap = GlideBitmapPool.getBitmap(width, height + footerHeight, oldBitmap.getConfig());
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(oldBitmap, 0, 0, null);

        TextPaint paintText = new TextPaint();
        paintText.setColor(Color.BLACK);
        paintText.setAlpha(FONT_ALPHA);
        paintText.setTextSize(textSize);
        paintText.setAntiAlias(true);
        paintText.setUnderlineText(false);
        Rect bounds = new Rect();

        paintText.getTextBounds(text, 0, text.length(), bounds);
        paintText.setTextSize(textSize);

        paintText.getTextBounds(text, 0, text.length(), bounds);

        // StaticLayout wraps lines at width - PADDING, so a long caption breaks into several lines
        // inside the footer instead of running past the edge.
        StaticLayout staticLayoutText = new StaticLayout(text, paintText, width - PADDING, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);

        Paint paintFooter = new Paint();
        paintFooter.setColor(Color.WHITE);
        paintFooter.setStrokeWidth(0);

        canvas.drawRect(0, (oldBitmap.getHeight() + footerHeight), width, oldBitmap.getHeight(), paintFooter);
        // The translate is undone by restore, so later drawing on this canvas uses the original
        // origin again.
        canvas.save();
        canvas.translate(textLeftTopPosition.x, textLeftTopPosition.y);

        staticLayoutText.draw(canvas);

        canvas.restore();

        return newBitmap;
    }

    public BitmapHelper(Context context, SharedPreferences sharedPreferences) {
        this.context = context;
        this.sharedPreferences = sharedPreferences;

    }

    /**
     * Scales bm to exactly newWidth x newHeight, stretching it if the aspect ratios differ, and
     * recycles bm, so the caller must use only the returned bitmap.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        bm.recycle();
        return resizedBitmap;
    }

    /**
     * Writes nothing and returns "" when no location is available or no image bytes were
     * produced. If saving fails after the path is built, the path is still returned but foto is
     * not written to the DAO.
     */
    public String persistImage(Bitmap bitmap, Foto foto, Vistoria vistoria, int compressQuality) {

        // Stays empty until image bytes exist, which gives the empty return on the early exits.
        String path = "";
        try {
            if (setGPSPosition(foto)) {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                createImage(generateFooterText(sharedPreferences, foto), bitmap, output, compressQuality);
                if (output.size() == 0) {
                    return path;
                }
                path = GetPath.getFotoFilename(vistoria, foto);
                FileHelper.savePrivate(context, path, output.toByteArray());
                foto.setCaminho(path);
                foto.setNomeArquivo("");
                foto.setAplicavel(true);
                // A photo already sent is marked unsent and loses its edited path, so the replaced
                // image will be sent again.
                if (foto.getEnviada()) {
                    foto.setCaminhoEditada("");
                    foto.setEnviada(false);
                }
                // The MD5 is taken from the same bytes that were written to storage.
                foto.setHash(MD5Helper.getHashMD5(output.toByteArray()));
                output.close();
                DAOFoto.getInstace(context).edit(foto);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return path;
    }

    /**
     * Saves at quality 100 under the public BranoVia path. createImage puts bitmap into the
     * pool, so the caller must not reuse it.
     */
    public void persistir(Bitmap bitmap, String path) {

        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            createImage(bitmap, output, 100);
            FileHelper.savePublic(GetPath.getBranoViaPath() + path, output.toByteArray());
            output.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * The footer bitmap goes back to the pool right after compression; the input bitmap is not
     * pooled here and stays with the caller. Errors are only logged, which leaves out empty, and
     * persistImage treats an empty stream as nothing to save.
     */
    public void createImage(String foterText, Bitmap bitmap, ByteArrayOutputStream out, int compressQuality) {
        try {
            Bitmap newBitmap = addImageFooterInfo(bitmap, foterText);
            newBitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, out);
            GlideBitmapPool.putBitmap(newBitmap);
        } catch (Exception e) {
            Log.e("ERROR", e.getMessage());
        }
    }

    /**
     * Unlike the captioned variant, this one hands the input bitmap itself to the pool.
     */
    public void createImage(Bitmap bitmap, ByteArrayOutputStream out, int compressQuality) {
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, out);
            GlideBitmapPool.putBitmap(bitmap);
        } catch (Exception e) {
            Log.e("ERROR", e.getMessage());
        }
    }

    /**
     * Returns false and opens the GPS settings dialog when no location can be read; otherwise
     * stores both coordinates as text cut by GpsUtil.recortar with 11, then stops location updates
     * before returning true.
     */
    public boolean setGPSPosition(Foto foto) {
        GPSTracker gps = new GPSTracker(context);

        if (!gps.canGetLocation()) {
            DialogHelper dialogHelper = new DialogHelper(context, new SharedUtil().sharedPreferences);
            dialogHelper.showGPSSettingDialog();
            return false;
        }

        foto.setLatitude(GpsUtil.recortar(String.valueOf(gps.getLatitude()), 11));
        foto.setLongitude(GpsUtil.recortar(String.valueOf(gps.getLongitude()), 11));

        gps.stopUsingGPS();

        return true;
    }

    /**
     * Builds an ECV line and a Local line, then appends the date and the coordinates. The company
     * part is skipped when there is no current company, and the text then starts with " - Data:".
     */
    public static String generateFooterText(SharedPreferences sharedPreferences, Foto foto) {
        StringBuffer text = new StringBuffer();

        EmpresaUsuarioHelper empresaUsuarioHelper = new EmpresaUsuarioHelper(sharedPreferences);
        EmpresaUsuario empresaUsuario = empresaUsuarioHelper.getEmpresaAtualUsuario();

        if (empresaUsuario != null) {

            // A getCodigoOrgao value equal to the text "null" is left out together with its " - "
            // separator, giving "ECV: " followed directly by the company name.
            text.append("ECV: "+(!empresaUsuario.getCodigoOrgao().equals("null")?empresaUsuario.getCodigoOrgao()+" - ":"")+empresaUsuario.getNomeEmpresa());
            text.append("\nLocal: "+empresaUsuario.getCidade() + "/" + empresaUsuario.getUF());
        }

        // The stored offset is subtracted from now. When the key is absent no offset is applied,
        // so the printed time is the device time.
        long millis = sharedPreferences.getLong("serverDateDiff", 0L);
        text.append(" - Data: " + DataHelper.formatDate("dd/MM/yyyy HH:mm:ss", new Date(new Date().getTime() - millis)));
        // Missing coordinates print as empty text after the Lat: and Lon: labels.
        text.append("\nPonto: " + "Lat:" + (foto.getLatitude() != null ? foto.getLatitude() : "") + " Lon: " + (foto.getLongitude() != null ? foto.getLongitude() : ""));

        return text.toString();
    }

    /**
     * An already recycled bitmap is skipped; any exception, including one from a null bitmap, is
     * printed and not rethrown.
     */
    public static void recycle(Bitmap bitmap) {
        try {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
