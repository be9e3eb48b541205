/*
 * Copies the widgets of the new-inspection screen into the activity's fields, and later clears
 * them. The two-argument constructor looks up each view by its resource id under the given root
 * and checks it against the expected widget class. It then writes the view straight into the
 * matching field of the target. The one-argument form uses the activity window's decor view as the
 * root. unbind() may run only once; after it, every one of these view fields in the activity is
 * null.
 */
package br.com.welvanix.branovia.es.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityNovaVistoria_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(); a null value means the bindings are cleared, so a second unbind()
   * throws.
   */
  private ActivityNovaVistoria target;

  public ActivityNovaVistoria_ViewBinding(ActivityNovaVistoria target) {
    // Searching from the decor view means the activity's content view must already be set, or
    // every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityNovaVistoria_ViewBinding(ActivityNovaVistoria target, View source) {
    this.target = target;

    // Each lookup is required: if the id is absent from the hierarchy or the view is not of the
    // given class, Utils throws, and the quoted description names the field in the message.
    target.btnIniciaVistoria = Utils.findRequiredViewAsType(source, R.id.btnIniciaVistoria, "field 'btnIniciaVistoria'", Button.class);
    target.etLetrasPlaca = Utils.findRequiredViewAsType(source, R.id.etLetrasPlaca, "field 'etLetrasPlaca'", EditText.class);
    target.etChassi = Utils.findRequiredViewAsType(source, R.id.etChassi, "field 'etChassi'", EditText.class);
    target.etOrdemServico = Utils.findRequiredViewAsType(source, R.id.etOrdemServico, "field 'etOrdemServico'", EditText.class);
    target.etRenavam = Utils.findRequiredViewAsType(source, R.id.etRenavam, "field 'etRenavam'", EditText.class);
    target.btnCancelar = Utils.findRequiredViewAsType(source, R.id.btnCancelar, "field 'btnCancelar'", Button.class);
    target.txtPosicaoAtual = Utils.findRequiredViewAsType(source, R.id.txtPosicaoAtual, "field 'txtPosicaoAtual'", TextView.class);
    target.progressObtendoLocalizacao = Utils.findRequiredViewAsType(source, R.id.progressObtendoLocalizacao, "field 'progressObtendoLocalizacao'", ProgressBar.class);
    target.imageLocation = Utils.findRequiredViewAsType(source, R.id.imageLocation, "field 'imageLocation'", ImageView.class);
    target.spinnerLocaisAutorizados = Utils.findRequiredViewAsType(source, R.id.spinnerLocaisAutorizados, "field 'spinnerLocaisAutorizados'", Spinner.class);
    target.lblLocaisProximos = Utils.findRequiredViewAsType(source, R.id.lblLocaisProximos, "field 'lblLocaisProximos'", TextView.class);
    target.linearChassi = Utils.findRequiredViewAsType(source, R.id.linearChassi, "field 'linearChassi'", LinearLayout.class);
    target.spinnerInstituicao = Utils.findRequiredViewAsType(source, R.id.spinnerInstituicao, "field 'spinnerInstituicao'", Spinner.class);
    target.lblInstituicao = Utils.findRequiredViewAsType(source, R.id.lblInstituicao, "field 'lblInstituicao'", TextView.class);
    target.checkConsultaBaseEstadual = Utils.findRequiredViewAsType(source, R.id.checkConsultaBaseEstadual, "field 'checkConsultaBaseEstadual'", CheckBox.class);
    target.linearMovie = Utils.findRequiredViewAsType(source, R.id.linearMovie, "field 'linearMovie'", LinearLayout.class);
    target.txtSituacaoFilmagem = Utils.findRequiredViewAsType(source, R.id.txtSituacaoFilmagem, "field 'txtSituacaoFilmagem'", TextView.class);
    target.progressSituacaoFilmagem = Utils.findRequiredViewAsType(source, R.id.progressSituacaoFilmagem, "field 'progressSituacaoFilmagem'", ProgressBar.class);
    target.linearPatio = Utils.findRequiredViewAsType(source, R.id.linearPatio, "field 'linearPatio'", LinearLayout.class);
    target.linearRenavam = Utils.findRequiredViewAsType(source, R.id.linearRenavam, "field 'linearRenavam'", LinearLayout.class);
    target.btnCorrigirPlaca = Utils.findRequiredViewAsType(source, R.id.btnCorrigirPlaca, "field 'btnCorrigirPlaca'", Button.class);
  }

  @Override
  public void unbind() {
    ActivityNovaVistoria target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its own reference first, so the double-unbind guard above trips on any
    // later call.
    this.target = null;

    // Dropping these references stops the activity from keeping the views reachable after
    // unbinding; activity code that reads these fields afterwards gets null.
    target.btnIniciaVistoria = null;
    target.etLetrasPlaca = null;
    target.etChassi = null;
    target.etOrdemServico = null;
    target.etRenavam = null;
    target.btnCancelar = null;
    target.txtPosicaoAtual = null;
    target.progressObtendoLocalizacao = null;
    target.imageLocation = null;
    target.spinnerLocaisAutorizados = null;
    target.lblLocaisProximos = null;
    target.linearChassi = null;
    target.spinnerInstituicao = null;
    target.lblInstituicao = null;
    target.checkConsultaBaseEstadual = null;
    target.linearMovie = null;
    target.txtSituacaoFilmagem = null;
    target.progressSituacaoFilmagem = null;
    target.linearPatio = null;
    target.linearRenavam = null;
    target.btnCorrigirPlaca = null;
  }
}
