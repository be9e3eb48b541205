/*
 * Draws one tracked face on the vision GraphicOverlay: a green box around it and its id above the
 * box. updateFace stores the latest Face and asks the overlay to redraw; draw reads that Face once
 * and maps its preview coordinates to the view through the overlay's translate and scale methods.
 */
package br.welvanix.branovia.es.vision;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.google.android.gms.vision.face.Face;

/**
 * Draws the tracked face on the overlay: a box around it and its id.
 */
public class FaceGraphic extends GraphicOverlay.Graphic {
    private static final float TEXTO_TAMANHO = 40.0f;
    private static final float LINHA_LARGURA = 5.0f;

    private final Paint mTextoPaint;
    private final Paint mBoxPaint;

    /**
     * Volatile so that a Face stored by updateFace on another thread is seen by the next draw.
     */
    private volatile Face mFace;
    private int mFaceId;

    public FaceGraphic(GraphicOverlay overlay) {
        super(overlay);
        mTextoPaint = new Paint();
        mTextoPaint.setColor(Color.GREEN);
        mTextoPaint.setTextSize(TEXTO_TAMANHO);

        mBoxPaint = new Paint();
        mBoxPaint.setColor(Color.GREEN);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(LINHA_LARGURA);
    }

    public void setId(int id) {
        mFaceId = id;
    }

    /**
     * Keeps the latest detection of this face and redraws.
     */
    public void updateFace(Face face) {
        mFace = face;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Read once into a local so a concurrent update cannot swap the Face partway through
        // drawing.
        Face face = mFace;
        if (face == null) {
            return;
        }
        PointF posicao = face.getPosition();
        // The centre goes through translateX/translateY and the half sizes only through
        // scaleX/scaleY, so the box is built around the converted centre. Example: a face at
        // (100,50) sized 80x60 has its centre at (140,80) in preview coordinates.
        float centroX = translateX(posicao.x + face.getWidth() / 2);
        float centroY = translateY(posicao.y + face.getHeight() / 2);
        float meiaLargura = scaleX(face.getWidth() / 2);
        float meiaAltura = scaleY(face.getHeight() / 2);
        canvas.drawRect(centroX - meiaLargura, centroY - meiaAltura, centroX + meiaLargura, centroY + meiaAltura, mBoxPaint);
        // The text baseline sits LINHA_LARGURA (5) pixels above the box's top edge, so the text
        // clears the stroke.
        canvas.drawText("id: " + mFaceId, centroX - meiaLargura, centroY - meiaAltura - LINHA_LARGURA, mTextoPaint);
    }
}
