/*
 * Binds the views of ActivityNovaVistoria by id and releases them again, using ButterKnife. The
 * constructor looks up each id in the source view and assigns it to the matching activity field;
 * unbind sets the same fields back to null. Utils.findRequiredViewAsType throws when an id is
 * missing or points to a view of another type, so the layout must contain all of these ids with
 * the expected types.
 */
package br.welvanix.branovia.es.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import br.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityNovaVistoria_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind; null means this binder was already
     * unbound, which makes a second unbind throw.
     */
    private ActivityNovaVistoria target;

    /**
     * Binds against the window's decor view, so the activity must already have called
     * setContentView; otherwise the required lookups find nothing and throw.
     */
    public ActivityNovaVistoria_ViewBinding(ActivityNovaVistoria target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Accepts any root view that contains the ids; the first missing or mistyped id stops binding
     * with an exception, and fields assigned before it stay set.
     */
    public ActivityNovaVistoria_ViewBinding(ActivityNovaVistoria target, View source) {
        this.target = target;

        // These assignments write the activity's fields directly from another class, so those
        // fields cannot be private.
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
        // Copies target to a local before clearing the field, so the nulling below still reaches
        // the activity.
        ActivityNovaVistoria target = this.target;
        // A second call finds target null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference lets the activity's views be collected once it is gone;
        // this list mirrors the constructor's, so a field bound there must also be nulled here.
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
