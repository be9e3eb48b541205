/*
 * Connects ActivityBoroscopioFix's view fields to the views in its layout and clears them again.
 * The one-argument constructor searches the window's decor view. The two-argument constructor
 * looks up each id and assigns the matching field, and unbind sets every field to null so the
 * activity no longer holds the views.
 */
package br.welvanix.branovia.es.activity;

import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityBoroscopioFix_ViewBinding implements Unbinder {
    private ActivityBoroscopioFix target;

    public ActivityBoroscopioFix_ViewBinding(ActivityBoroscopioFix target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws an exception naming the field if its id is missing from source or the
     * view has a different type, so the layout must contain all eight views.
     */
    public ActivityBoroscopioFix_ViewBinding(ActivityBoroscopioFix target, View source) {
        this.target = target;

        target.tv = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'tv'", TextureView.class);
        target.btnNovo = Utils.findRequiredViewAsType(source, R.id.btnNovamente, "field 'btnNovo'", Button.class);
        target.btnConfirmar = Utils.findRequiredViewAsType(source, R.id.btnConfirmar, "field 'btnConfirmar'", Button.class);
        target.btnCancelar = Utils.findRequiredViewAsType(source, R.id.btnCancelar, "field 'btnCancelar'", Button.class);
        target.txtContagem = Utils.findRequiredViewAsType(source, R.id.txtContagem, "field 'txtContagem'", TextView.class);
        target.linearController = Utils.findRequiredViewAsType(source, R.id.linearController, "field 'linearController'", LinearLayout.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
        target.imgPreview = Utils.findRequiredViewAsType(source, R.id.imgPreview, "field 'imgPreview'", ImageView.class);
    }

    /**
     * Can run only once: target is cleared first, so a second call throws IllegalStateException.
     */
    @Override
    public void unbind() {
        ActivityBoroscopioFix target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv = null;
        target.btnNovo = null;
        target.btnConfirmar = null;
        target.btnCancelar = null;
        target.txtContagem = null;
        target.linearController = null;
        target.frameLayout = null;
        target.imgPreview = null;
    }
}
