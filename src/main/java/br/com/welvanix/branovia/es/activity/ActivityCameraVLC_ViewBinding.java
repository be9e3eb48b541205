/*
 * Looks up seven views by id inside a root view and assigns them to the activity's package-visible
 * fields, and clears them again on unbind. Each lookup goes through findRequiredViewAsType, which
 * fails with an exception when a view is missing or has the wrong type, naming the field in the
 * message.
 */
package br.com.welvanix.branovia.es.activity;

import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityCameraVLC_ViewBinding implements Unbinder {
  private ActivityCameraVLC target;

  public ActivityCameraVLC_ViewBinding(ActivityCameraVLC target) {
    // Without an explicit root, the window's decor view is searched, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityCameraVLC_ViewBinding(ActivityCameraVLC target, View source) {
    this.target = target;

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
    // Unbinding works once; a second call throws because target was nulled the first time.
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
