/*
 * Copies the OCR screen's preview, overlay, buttons and text views into the activity's fields, and
 * later clears them. The two-argument constructor looks up each view by its resource id under the
 * given root and checks it against the expected class. It then assigns the view directly. The
 * one-argument form searches from the window's decor view, so the content view must already be
 * set. unbind() may run only once; afterwards every bound field is null.
 */
package br.com.welvanix.branovia.es.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.util.OCR.CameraSourcePreview;
import br.com.welvanix.branovia.es.util.OCR.GraphicOverlay;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityOCRInicial_ViewBinding implements Unbinder {
  private ActivityOCRInicial target;

  public ActivityOCRInicial_ViewBinding(ActivityOCRInicial target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityOCRInicial_ViewBinding(ActivityOCRInicial target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes Utils throw, and the quoted field name
    // appears in the message.
    target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", CameraSourcePreview.class);
    // Only the raw GraphicOverlay class is checked; the OcrGraphic type argument is erased and not
    // verified at run time.
    target.mGraphicOverlay = Utils.findRequiredViewAsType(source, R.id.graphicOverlay, "field 'mGraphicOverlay'", GraphicOverlay.class);
    target.btnVoltarFoto = Utils.findRequiredViewAsType(source, R.id.btnVoltarFoto, "field 'btnVoltarFoto'", Button.class);
    target.btnOkFoto = Utils.findRequiredViewAsType(source, R.id.btnOkFoto, "field 'btnOkFoto'", Button.class);
    target.btnPularOCR = Utils.findRequiredViewAsType(source, R.id.btnPularOCR, "field 'btnPularOCR'", Button.class);
    target.txtResultado = Utils.findRequiredViewAsType(source, R.id.txtResultado, "field 'txtResultado'", TextView.class);
    target.txtPlaca = Utils.findRequiredViewAsType(source, R.id.txtPlaca, "field 'txtPlaca'", TextView.class);
    target.txtReconhecimentoEmAndamento = Utils.findRequiredViewAsType(source, R.id.txtReconhecimentoEmAndamento, "field 'txtReconhecimentoEmAndamento'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityOCRInicial target = this.target;
    // A null target means unbind() already ran, so a repeated call fails here rather than silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's camera-related code gets null for these views.
    target.mPreview = null;
    target.mGraphicOverlay = null;
    target.btnVoltarFoto = null;
    target.btnOkFoto = null;
    target.btnPularOCR = null;
    target.txtResultado = null;
    target.txtPlaca = null;
    target.txtReconhecimentoEmAndamento = null;
  }
}
