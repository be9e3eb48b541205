/*
 * Binds ActivityBoroscopio's views by id and routes clicks on its four buttons to onViewClicked
 * through debouncing listeners. unbind clears the fields and listeners and may run only once.
 */
package br.com.welvanix.branovia.es.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.niqdev.mjpeg.MjpegView;

public class ActivityBoroscopio_ViewBinding implements Unbinder {
  private ActivityBoroscopio target;

  private View capturarFotoView;

  private View cancelarView;

  private View confirmarView;

  private View voltarFotoView;

  @UiThread
  public ActivityBoroscopio_ViewBinding(ActivityBoroscopio target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityBoroscopio_ViewBinding(final ActivityBoroscopio target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, with the description text naming the field
    // and method that needed it.
    view = Utils.findRequiredView(source, R.id.btnCapturarFoto, "field 'btnCapturarFoto' and method 'onViewClicked'");
    target.btnCapturarFoto = Utils.castView(view, R.id.btnCapturarFoto, "field 'btnCapturarFoto'", ImageButton.class);
    // Kept so unbind can remove the listener from this exact view.
    capturarFotoView = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after the last one, so a double
    // tap cannot capture or confirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgFotoPreview = Utils.findRequiredViewAsType(source, R.id.imgFotoPreview, "field 'imgFotoPreview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnCancelar, "field 'btnCancelar' and method 'onViewClicked'");
    target.btnCancelar = Utils.castView(view, R.id.btnCancelar, "field 'btnCancelar'", Button.class);
    cancelarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfirmar, "field 'btnConfirmar' and method 'onViewClicked'");
    target.btnConfirmar = Utils.castView(view, R.id.btnConfirmar, "field 'btnConfirmar'", Button.class);
    confirmarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rllPreview = Utils.findRequiredViewAsType(source, R.id.rllPreview, "field 'rllPreview'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btnVoltarFoto, "field 'btnVoltarFoto' and method 'onViewClicked'");
    target.btnVoltarFoto = Utils.castView(view, R.id.btnVoltarFoto, "field 'btnVoltarFoto'", Button.class);
    voltarFotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mjpegView = Utils.findRequiredViewAsType(source, R.id.mjpegViewSnapshot, "field 'mjpegView'", MjpegView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityBoroscopio target = this.target;
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCapturarFoto = null;
    target.imgFotoPreview = null;
    target.btnCancelar = null;
    target.btnConfirmar = null;
    target.rllPreview = null;
    target.btnVoltarFoto = null;
    target.mjpegView = null;

    // Removing the listeners means the views no longer hold references back to the activity.
    capturarFotoView.setOnClickListener(null);
    capturarFotoView = null;
    cancelarView.setOnClickListener(null);
    cancelarView = null;
    confirmarView.setOnClickListener(null);
    confirmarView = null;
    voltarFotoView.setOnClickListener(null);
    voltarFotoView = null;
  }
}
