/*
 * Binds PlaybackVideoFragmentV2's view fields to the views in its inflated layout and later clears
 * them. The constructor looks up each view by resource id inside the source view and assigns it to
 * the fragment's package-private field. unbind drops the stored target and nulls those same
 * fields, so the binding can be cleared only once.
 */
package br.welvanix.branovia.es.samsung.activity;

import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import br.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PlaybackVideoFragmentV2_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null marks the binding as already cleared.
   */
  private PlaybackVideoFragmentV2 target;

  public PlaybackVideoFragmentV2_ViewBinding(PlaybackVideoFragmentV2 target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes binding fail, and the
    // quoted field name says which one in the error.
    target.tv = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'tv'", TextureView.class);
    target.controllerMain = Utils.findRequiredViewAsType(source, R.id.controllerMain, "field 'controllerMain'", RelativeLayout.class);
    target.seekBarTime = Utils.findRequiredViewAsType(source, R.id.seekBarTime, "field 'seekBarTime'", SeekBar.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    target.txtTimeTotal = Utils.findRequiredViewAsType(source, R.id.txtTimeTotal, "field 'txtTimeTotal'", TextView.class);
    target.buttonRetry = Utils.findRequiredViewAsType(source, R.id.buttonRetry, "field 'buttonRetry'", Button.class);
    target.buttonConfirmar = Utils.findRequiredViewAsType(source, R.id.buttonConfirmar, "field 'buttonConfirmar'", Button.class);
    target.imageButtonPlay = Utils.findRequiredViewAsType(source, R.id.imageButton, "field 'imageButtonPlay'", ImageButton.class);
    target.txtVersao = Utils.findRequiredViewAsType(source, R.id.txtVersao, "field 'txtVersao'", TextView.class);
  }

  @Override
  public void unbind() {
    PlaybackVideoFragmentV2 target = this.target;
    // A second call to unbind is rejected with an exception rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no references to its views, so any later use of these fields
    // would hit null.
    target.tv = null;
    target.controllerMain = null;
    target.seekBarTime = null;
    target.txtTime = null;
    target.txtTimeTotal = null;
    target.buttonRetry = null;
    target.buttonConfirmar = null;
    target.imageButtonPlay = null;
    target.txtVersao = null;
  }
}
