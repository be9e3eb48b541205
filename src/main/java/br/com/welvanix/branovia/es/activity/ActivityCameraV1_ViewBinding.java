/*
 * Looks up the camera screen's views by resource id, stores them in the activity's fields, and
 * clears those fields again on unbind. A binding is built from the activity alone or from an
 * explicit root view. Construction does every lookup at once, so the layout must already be in
 * place. unbind releases the activity, nulls every field the constructor set, and may run only
 * once per binding.
 */
package br.com.welvanix.branovia.es.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flurgle.camerakit.CameraView;

public class ActivityCameraV1_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private ActivityCameraV1 target;

  /**
   * Uses the window's decor view as the search root, so ids are found anywhere in the activity's
   * window.
   */
  public ActivityCameraV1_ViewBinding(ActivityCameraV1 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup finds the view with the given id under source and casts it to the field's declared
   * type. ButterKnife's Utils throws IllegalStateException when an id is absent or the view has
   * another type, and puts the quoted field name into that message. A missing id therefore aborts
   * the whole binding, and the fields bound before it stay set.
   */
  public ActivityCameraV1_ViewBinding(ActivityCameraV1 target, View source) {
    this.target = target;

    // The camera preview is the camerakit CameraView, so the view with this id must be of that
    // type, and the field's type must match this class.
    target.mCamera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'mCamera'", CameraView.class);
    target.facin = Utils.findRequiredViewAsType(source, R.id.facin, "field 'facin'", CheckBox.class);
    target.flashlight = Utils.findRequiredViewAsType(source, R.id.flashlight, "field 'flashlight'", ImageButton.class);
    target.btnVoice = Utils.findRequiredViewAsType(source, R.id.btnVoice, "field 'btnVoice'", ImageButton.class);
    target.txtStatusVoice = Utils.findRequiredViewAsType(source, R.id.txtStatusVoice, "field 'txtStatusVoice'", TextView.class);
    target.seekBrilho = Utils.findRequiredViewAsType(source, R.id.seekBrilho, "field 'seekBrilho'", SeekBar.class);
    target.btnBrilho = Utils.findRequiredViewAsType(source, R.id.btnBrilho, "field 'btnBrilho'", ImageButton.class);
    target.linearBrilho = Utils.findRequiredViewAsType(source, R.id.linearBrilho, "field 'linearBrilho'", LinearLayout.class);
    target.btnTouchMode = Utils.findRequiredViewAsType(source, R.id.btnTouchMode, "field 'btnTouchMode'", ImageButton.class);
    target.txtTouchMode = Utils.findRequiredViewAsType(source, R.id.txtTouchMode, "field 'txtTouchMode'", TextView.class);
    target.btnShootMode = Utils.findRequiredViewAsType(source, R.id.btnShootMode, "field 'btnShootMode'", ImageButton.class);
    target.txtShootMode = Utils.findRequiredViewAsType(source, R.id.txtShootMode, "field 'txtShootMode'", TextView.class);
    target.linearFlash = Utils.findRequiredViewAsType(source, R.id.linearFlash, "field 'linearFlash'", LinearLayout.class);
    target.linearFlashOn = Utils.findRequiredViewAsType(source, R.id.linearFlashOn, "field 'linearFlashOn'", LinearLayout.class);
    target.linearFlashOff = Utils.findRequiredViewAsType(source, R.id.linearFlashOff, "field 'linearFlashOff'", LinearLayout.class);
    target.linearFlashAuto = Utils.findRequiredViewAsType(source, R.id.linearFlashAuto, "field 'linearFlashAuto'", LinearLayout.class);
    target.txtFlashStatus = Utils.findRequiredViewAsType(source, R.id.txtFlashStatus, "field 'txtFlashStatus'", TextView.class);
    target.btnFlash = Utils.findRequiredViewAsType(source, R.id.btnFlash, "field 'btnFlash'", ImageButton.class);
    target.linearOpcoesFlash = Utils.findRequiredViewAsType(source, R.id.linearOpcoesFlash, "field 'linearOpcoesFlash'", LinearLayout.class);
    target.btnTakePicture = Utils.findRequiredViewAsType(source, R.id.btnTakePicture, "field 'btnTakePicture'", ImageButton.class);
    target.linearFotoPadrao = Utils.findRequiredViewAsType(source, R.id.linearFotoPadrao, "field 'linearFotoPadrao'", LinearLayout.class);
    target.linearSequenciaFotos = Utils.findRequiredViewAsType(source, R.id.linearSequenciaFotos, "field 'linearSequenciaFotos'", LinearLayout.class);
    target.linearFotos = Utils.findRequiredViewAsType(source, R.id.linearFotos, "field 'linearFotos'", LinearLayout.class);
    target.txtNumeroFotoTotal = Utils.findRequiredViewAsType(source, R.id.txtNumeroFotoTotal, "field 'txtNumeroFotoTotal'", TextView.class);
    target.txtNumeroFotoAtual = Utils.findRequiredViewAsType(source, R.id.txtNumeroFotoAtual, "field 'txtNumeroFotoAtual'", TextView.class);
    target.txtFotoAtual = Utils.findRequiredViewAsType(source, R.id.txtFotoAtual, "field 'txtFotoAtual'", TextView.class);
    target.linearProximo = Utils.findRequiredViewAsType(source, R.id.linearProximo, "field 'linearProximo'", LinearLayout.class);
    target.linOpcaoBrilho = Utils.findRequiredViewAsType(source, R.id.linOpcaoBrilho, "field 'linOpcaoBrilho'", LinearLayout.class);
    target.rllTirarFoto = Utils.findRequiredViewAsType(source, R.id.rllTirarFoto, "field 'rllTirarFoto'", RelativeLayout.class);
    // Typed as FrameLayout, so the view with this id must be a FrameLayout or a subclass of it, or
    // binding fails.
    target.rllPreview = Utils.findRequiredViewAsType(source, R.id.rllPreview, "field 'rllPreview'", FrameLayout.class);
    target.imgFotoPreview = Utils.findRequiredViewAsType(source, R.id.imgFotoPreview, "field 'imgFotoPreview'", ImageView.class);
    target.btnCancelar = Utils.findRequiredViewAsType(source, R.id.btnCancelar, "field 'btnCancelar'", Button.class);
    target.btnEditar = Utils.findRequiredViewAsType(source, R.id.btnEditar, "field 'btnEditar'", Button.class);
    target.btnConfirmar = Utils.findRequiredViewAsType(source, R.id.btnConfirmar, "field 'btnConfirmar'", Button.class);
    target.seekZoom = Utils.findRequiredViewAsType(source, R.id.seekZoom, "field 'seekZoom'", SeekBar.class);
    target.txtTempo = Utils.findRequiredViewAsType(source, R.id.txtTempo, "field 'txtTempo'", TextView.class);
    target.txtVersao = Utils.findRequiredViewAsType(source, R.id.txtVersao, "field 'txtVersao'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityCameraV1 target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above holds, while the local copy is still used
    // below.
    this.target = null;

    // These are the same 37 fields as in the constructor, in the same order; a field added there
    // needs a matching line here, or it keeps its view after unbind.
    target.mCamera = null;
    target.facin = null;
    target.flashlight = null;
    target.btnVoice = null;
    target.txtStatusVoice = null;
    target.seekBrilho = null;
    target.btnBrilho = null;
    target.linearBrilho = null;
    target.btnTouchMode = null;
    target.txtTouchMode = null;
    target.btnShootMode = null;
    target.txtShootMode = null;
    target.linearFlash = null;
    target.linearFlashOn = null;
    target.linearFlashOff = null;
    target.linearFlashAuto = null;
    target.txtFlashStatus = null;
    target.btnFlash = null;
    target.linearOpcoesFlash = null;
    target.btnTakePicture = null;
    target.linearFotoPadrao = null;
    target.linearSequenciaFotos = null;
    target.linearFotos = null;
    target.txtNumeroFotoTotal = null;
    target.txtNumeroFotoAtual = null;
    target.txtFotoAtual = null;
    target.linearProximo = null;
    target.linOpcaoBrilho = null;
    target.rllTirarFoto = null;
    target.rllPreview = null;
    target.imgFotoPreview = null;
    target.btnCancelar = null;
    target.btnEditar = null;
    target.btnConfirmar = null;
    target.seekZoom = null;
    target.txtTempo = null;
    target.txtVersao = null;
  }
}
