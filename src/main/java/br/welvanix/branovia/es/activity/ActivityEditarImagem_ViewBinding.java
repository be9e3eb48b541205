/*
 * Connects the layout views to the public fields of ActivityEditarImagem by id, and later clears
 * them.
 */
package br.welvanix.branovia.es.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityEditarImagem_ViewBinding implements Unbinder {
  private ActivityEditarImagem target;

  public ActivityEditarImagem_ViewBinding(ActivityEditarImagem target) {
    // With no explicit view, lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup finds a view by id and casts it to the field's type. A view that is missing or of
   * the wrong type fails with the quoted field name in the message, so every bound id must exist
   * in the inflated layout.
   */
  public ActivityEditarImagem_ViewBinding(ActivityEditarImagem target, View source) {
    this.target = target;

    target.imageViewVisualizar = Utils.findRequiredViewAsType(source, R.id.imageViewVisualizar, "field 'imageViewVisualizar'", ImageView.class);
    target.btnOkFoto = Utils.findRequiredViewAsType(source, R.id.btnOkFoto, "field 'btnOkFoto'", Button.class);
    target.btnCapturarFoto = Utils.findRequiredViewAsType(source, R.id.btnCapturarFoto, "field 'btnCapturarFoto'", Button.class);
    target.btnCancelarFoto = Utils.findRequiredViewAsType(source, R.id.btnCancelarFoto, "field 'btnCancelarFoto'", Button.class);
    target.btnVoltarFoto = Utils.findRequiredViewAsType(source, R.id.btnVoltarFoto, "field 'btnVoltarFoto'", Button.class);
    target.txtInformacaoAdicional = Utils.findRequiredViewAsType(source, R.id.txtInformacaoAdicional, "field 'txtInformacaoAdicional'", EditText.class);
    target.txtTituloInformacaoAdicional = Utils.findRequiredViewAsType(source, R.id.txtTituloInformacaoAdicional, "field 'txtTituloInformacaoAdicional'", TextView.class);
    target.linearInformacaoAdicional = Utils.findRequiredViewAsType(source, R.id.linearInformacaoAdicional, "field 'linearInformacaoAdicional'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActivityEditarImagem target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any code that runs afterwards must not
    // touch them.
    target.imageViewVisualizar = null;
    target.btnOkFoto = null;
    target.btnCapturarFoto = null;
    target.btnCancelarFoto = null;
    target.btnVoltarFoto = null;
    target.txtInformacaoAdicional = null;
    target.txtTituloInformacaoAdicional = null;
    target.linearInformacaoAdicional = null;
  }
}
