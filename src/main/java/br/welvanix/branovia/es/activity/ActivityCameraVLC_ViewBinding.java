/*
 * ButterKnife binding that looks up the seven views of ActivityCameraVLC by id, assigns them to
 * its fields, and clears them again on unbind.
 */
package br.welvanix.branovia.es.activity;

import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityCameraVLC_ViewBinding implements Unbinder {
  private ActivityCameraVLC target;

  public ActivityCameraVLC_ViewBinding(ActivityCameraVLC target) {
    // The one-argument form binds against the window's decor view, so the layout must already be
    // set with setContentView, as onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityCameraVLC_ViewBinding(ActivityCameraVLC target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception that names the field when an id is missing from
    // the layout or the view has another type.
    target.tv = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'tv'", TextureView.class);
    target.btnNovo = Utils.findRequiredViewAsType(source, R.id.btnNovamente, "field 'btnNovo'", Button.class);
    target.btnConfirmar = Utils.findRequiredViewAsType(source, R.id.btnConfirmar, "field 'btnConfirmar'", Button.class);
    target.btnCancelar = Utils.findRequiredViewAsType(source, R.id.btnCancelar, "field 'btnCancelar'", Button.class);
    target.txtContagem = Utils.findRequiredViewAsType(source, R.id.txtContagem, "field 'txtContagem'", TextView.class);
    target.linearController = Utils.findRequiredViewAsType(source, R.id.linearController, "field 'linearController'", LinearLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ActivityCameraVLC target = this.target;
    // A second unbind throws, because the first call drops the target reference before clearing
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
    target.btnNovo = null;
    target.btnConfirmar = null;
    target.btnCancelar = null;
    target.txtContagem = null;
    target.linearController = null;
    target.frameLayout = null;
  }
}
