/*
 * ButterKnife binding that fills mCameraPreview and mGraphicOverlay on
 * ActivityReconhecimentoFacial from its view tree and clears them again on unbind. The
 * one-argument constructor searches the window's decor view. findRequiredViewAsType fails if an id
 * is absent or the view has another type. unbind works only once: a second call throws
 * IllegalStateException because target is already null.
 */
package br.com.welvanix.branovia.es.activity;

import android.view.View;

import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.vision.CameraSourcePreview;
import br.com.welvanix.branovia.es.vision.GraphicOverlay;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityReconhecimentoFacial_ViewBinding implements Unbinder {
  private ActivityReconhecimentoFacial target;

  public ActivityReconhecimentoFacial_ViewBinding(ActivityReconhecimentoFacial target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityReconhecimentoFacial_ViewBinding(ActivityReconhecimentoFacial target, View source) {
    this.target = target;

    target.mCameraPreview = Utils.findRequiredViewAsType(source, R.id.fd_activity_surface_view, "field 'mCameraPreview'", CameraSourcePreview.class);
    target.mGraphicOverlay = Utils.findRequiredViewAsType(source, R.id.faceOverlay, "field 'mGraphicOverlay'", GraphicOverlay.class);
  }

  @Override
  public void unbind() {
    ActivityReconhecimentoFacial target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraPreview = null;
    target.mGraphicOverlay = null;
  }
}
