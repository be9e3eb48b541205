/*
 * Connects PlayerVideoFragment's view fields to the views of an inflated layout and clears them
 * again. The constructor looks up each field's view by id in the source view and assigns it to the
 * target. unbind sets every one of those fields back to null and drops the target reference. A
 * binding can be unbound only once; a second call throws.
 */
package br.welvanix.branovia.es.activity.videoPreview;

import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PlayerVideoFragment_ViewBinding implements Unbinder {
  private PlayerVideoFragment target;

  @UiThread
  public PlayerVideoFragment_ViewBinding(PlayerVideoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is not found or the view has another type, and the
    // quoted text names the field in that error.
    target.tv = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'tv'", TextureView.class);
    target.controllerMain = Utils.findRequiredViewAsType(source, R.id.controllerMain, "field 'controllerMain'", RelativeLayout.class);
    target.seekBarTime = Utils.findRequiredViewAsType(source, R.id.seekBarTime, "field 'seekBarTime'", SeekBar.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    target.txtTimeTotal = Utils.findRequiredViewAsType(source, R.id.txtTimeTotal, "field 'txtTimeTotal'", TextView.class);
    target.buttonRetry = Utils.findRequiredViewAsType(source, R.id.buttonRetry, "field 'buttonRetry'", Button.class);
    target.buttonConfirmar = Utils.findRequiredViewAsType(source, R.id.buttonConfirmar, "field 'buttonConfirmar'", Button.class);
    target.btnFechar = Utils.findRequiredViewAsType(source, R.id.btnFechar, "field 'btnFechar'", Button.class);
    target.imageButtonPlay = Utils.findRequiredViewAsType(source, R.id.imageButton, "field 'imageButtonPlay'", ImageButton.class);
    target.txtVersao = Utils.findRequiredViewAsType(source, R.id.txtVersao, "field 'txtVersao'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerVideoFragment target = this.target;
    // Because target is cleared after the first call, a repeated unbind fails with
    // IllegalStateException rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
    target.controllerMain = null;
    target.seekBarTime = null;
    target.txtTime = null;
    target.txtTimeTotal = null;
    target.buttonRetry = null;
    target.buttonConfirmar = null;
    target.btnFechar = null;
    target.imageButtonPlay = null;
    target.txtVersao = null;
  }
}
