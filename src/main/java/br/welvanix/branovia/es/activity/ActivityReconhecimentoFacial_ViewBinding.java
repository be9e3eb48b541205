/*
 * ButterKnife binding for ActivityReconhecimentoFacial that finds the camera preview and face
 * overlay views by id and stores them on the activity. unbind clears both fields and the stored
 * target.
 */
package br.welvanix.branovia.es.activity;

import android.view.View;

import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.vision.CameraSourcePreview;
import br.welvanix.branovia.es.vision.GraphicOverlay;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityReconhecimentoFacial_ViewBinding implements Unbinder {
  private ActivityReconhecimentoFacial target;

  public ActivityReconhecimentoFacial_ViewBinding(ActivityReconhecimentoFacial target) {
    // Searches the whole window through the decor view, so setContentView must already have run,
    // as it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityReconhecimentoFacial_ViewBinding(ActivityReconhecimentoFacial target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message.
    target.mCameraPreview = Utils.findRequiredViewAsType(source, R.id.fd_activity_surface_view, "field 'mCameraPreview'", CameraSourcePreview.class);
    target.mGraphicOverlay = Utils.findRequiredViewAsType(source, R.id.faceOverlay, "field 'mGraphicOverlay'", GraphicOverlay.class);
  }

  @Override
  public void unbind() {
    ActivityReconhecimentoFacial target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any second unbind call fail at the check above.
    this.target = null;

    target.mCameraPreview = null;
    target.mGraphicOverlay = null;
  }
}
