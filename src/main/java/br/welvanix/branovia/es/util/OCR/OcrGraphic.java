/*
 * Draws one detected TextBlock on a GraphicOverlay as a white outlined rectangle plus the text of
 * each of its lines. Every coordinate is mapped from image space to view space through translateX
 * and translateY from the base Graphic class. The two Paint objects are static and are built by
 * the first instance constructed, so all graphics share them. contains() tests a point against the
 * same translated box that draw() outlines.
 */
package br.welvanix.branovia.es.util.OCR;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.text.Text;
import com.google.android.gms.vision.text.TextBlock;

import java.util.List;

public class OcrGraphic extends GraphicOverlay.Graphic {

    /**
     * Defaults to 0 and changes only through setId.
     */
    private int mId;
    private final TextBlock mText;

    private static final int TEXT_COLOR = Color.WHITE;

    /**
     * Shared by every instance and created lazily in the constructor the first time it is still
     * null; stroke width and text size are in view pixels.
     */
    private static Paint sRectPaint;
    private static Paint sTextPaint;

    OcrGraphic(GraphicOverlay overlay, TextBlock text) {
        super(overlay);

        mText = text;
        if (sRectPaint == null) {
            sRectPaint = new Paint();
            sRectPaint.setColor(TEXT_COLOR);
            sRectPaint.setStyle(Paint.Style.STROKE);
            sRectPaint.setStrokeWidth(3.0f);
        }

        if (sTextPaint == null) {
            sTextPaint = new Paint();
            sTextPaint.setColor(TEXT_COLOR);
            sTextPaint.setTextSize(54.0f);
        }

        postInvalidate();
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public TextBlock getTextBlock() {
        return mText;
    }

    /**
     * Determines whether a point is contained within the original TextBlock's bounding box.
     */
    @Override
    public boolean contains(float x, float y) {
        // A graphic without a block never reports a hit.
        if (mText == null) {
            return false;
        }
        RectF rect = new RectF(mText.getBoundingBox());
        rect.left = translateX(rect.left);
        rect.top = translateY(rect.top);
        rect.right = translateX(rect.right);
        rect.bottom = translateY(rect.bottom);
        // The comparisons are strict, so a point exactly on an edge of the box counts as outside.
        return (rect.left < x && rect.right > x && rect.top < y && rect.bottom > y);
    }

    @Override
    public void draw(Canvas canvas) {
        TextBlock text = mText;
        if (text == null) {
            return;
        }

        // Draws a bounding box around the TextBlock.
        RectF rect = new RectF(text.getBoundingBox());
        rect.left = translateX(rect.left);
        rect.top = translateY(rect.top);
        rect.right = translateX(rect.right);
        rect.bottom = translateY(rect.bottom);
        canvas.drawRect(rect, sRectPaint);

        // Render the text at the bottom of the box.

        List<? extends Text> textComponents = text.getComponents();
        // Each component is one line of the block; each line's text is drawn separately at that
        // line's own position.
        for(Text currentText : textComponents) {
            // The text starts 200 view pixels to the right of the line's translated left edge.
            // This offset is added after translation, so it does not scale with the image, and the
            // text sits on the line's bottom edge as its baseline.
            float left = translateX(currentText.getBoundingBox().left)+200;
            float bottom = translateY(currentText.getBoundingBox().bottom);
            canvas.drawText(currentText.getValue(), left, bottom, sTextPaint);
        }
    }
}
