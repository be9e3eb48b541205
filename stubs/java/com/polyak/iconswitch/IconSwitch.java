// Stand-in for com.polyak.iconswitch.IconSwitch (icon-switch library, not served): a two-sided
// switch drawn as a track with a thumb on the checked side; a click moves the thumb to the other
// side and notifies the listener.
package com.polyak.iconswitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IconSwitch extends View {

    public enum Checked {
        LEFT, RIGHT;

        Checked toggle() {
            return this == LEFT ? RIGHT : LEFT;
        }
    }

    public interface CheckedChangeListener {
        void onCheckChanged(Checked current);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Checked checked = Checked.LEFT;
    private CheckedChangeListener listener;

    public IconSwitch(Context context) {
        this(context, null);
    }

    public IconSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> setChecked(checked.toggle()));
    }

    public void setChecked(Checked newChecked) {
        if (newChecked == checked) return;
        checked = newChecked;
        invalidate();
        if (listener != null) listener.onCheckChanged(checked);
    }

    public void setCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (96 * d), widthMeasureSpec), resolveSize((int) (40 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        paint.setColor(Color.LTGRAY);
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        paint.setColor(Color.DKGRAY);
        float cx = checked == Checked.LEFT ? r : w - r;
        canvas.drawCircle(cx, r, r * 0.8f, paint);
    }
}
