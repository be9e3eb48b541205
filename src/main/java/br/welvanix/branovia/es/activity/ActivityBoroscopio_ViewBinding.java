/*
 * Binds seven views of the ActivityBoroscopio layout to the activity's fields by resource id, and
 * routes clicks on four of them to the activity's one onViewClicked method, under ButterKnife's
 * Unbinder contract. All lookups happen in the constructor. unbind undoes them by nulling the
 * fields and detaching the listeners, and it may run only once.
 */
package br.welvanix.branovia.es.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.niqdev.mjpeg.MjpegView;

public class ActivityBoroscopio_ViewBinding implements Unbinder {
  /**
   * Set until unbind; null afterwards marks this binding as already cleared.
   */
  private ActivityBoroscopio target;

  /**
   * Kept, like the next three View fields, only so unbind can remove their click listeners.
   */
  private View btnCapturarFotoView;

  private View btnCancelarView;

  private View btnConfirmarView;

  private View btnVoltarFotoView;

  public ActivityBoroscopio_ViewBinding(ActivityBoroscopio target) {
    // Searches from the window's decor view, so each id may sit anywhere in the activity's view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityBoroscopio_ViewBinding(final ActivityBoroscopio target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException with this description if the id is absent, so a layout lacking
    // the view fails at binding instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.btnCapturarFoto, "field 'btnCapturarFoto' and method 'onViewClicked'");
    target.btnCapturarFoto = Utils.castView(view, R.id.btnCapturarFoto, "field 'btnCapturarFoto'", ImageButton.class);
    btnCapturarFotoView = view;
    // All four buttons call the same onViewClicked, which must tell them apart by the view it
    // receives. The debouncing wrapper drops a click that arrives while an earlier one is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgFotoPreview = Utils.findRequiredViewAsType(source, R.id.imgFotoPreview, "field 'imgFotoPreview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnCancelar, "field 'btnCancelar' and method 'onViewClicked'");
    target.btnCancelar = Utils.castView(view, R.id.btnCancelar, "field 'btnCancelar'", Button.class);
    btnCancelarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfirmar, "field 'btnConfirmar' and method 'onViewClicked'");
    target.btnConfirmar = Utils.castView(view, R.id.btnConfirmar, "field 'btnConfirmar'", Button.class);
    btnConfirmarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rllPreview = Utils.findRequiredViewAsType(source, R.id.rllPreview, "field 'rllPreview'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btnVoltarFoto, "field 'btnVoltarFoto' and method 'onViewClicked'");
    target.btnVoltarFoto = Utils.castView(view, R.id.btnVoltarFoto, "field 'btnVoltarFoto'", Button.class);
    btnVoltarFotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mjpegView = Utils.findRequiredViewAsType(source, R.id.mjpegViewSnapshot, "field 'mjpegView'", MjpegView.class);
  }

  @Override
  public void unbind() {
    ActivityBoroscopio target = this.target;
    // Clearing target first makes any second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCapturarFoto = null;
    target.imgFotoPreview = null;
    target.btnCancelar = null;
    target.btnConfirmar = null;
    target.rllPreview = null;
    target.btnVoltarFoto = null;
    target.mjpegView = null;

    // Detaching the listeners drops the activity reference that these views held through the
    // listeners' captured target.
    btnCapturarFotoView.setOnClickListener(null);
    btnCapturarFotoView = null;
    btnCancelarView.setOnClickListener(null);
    btnCancelarView = null;
    btnConfirmarView.setOnClickListener(null);
    btnConfirmarView = null;
    btnVoltarFotoView.setOnClickListener(null);
    btnVoltarFotoView = null;
  }
}
