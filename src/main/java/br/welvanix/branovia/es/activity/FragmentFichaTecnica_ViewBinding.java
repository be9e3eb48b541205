/*
 * Connects FragmentFichaTecnica's view fields to the views of an inflated layout and later
 * releases them. The constructor looks up each id in source and assigns the match to the fragment
 * field. findRequiredViewAsType also checks the view class, and both lookup calls throw when an id
 * is absent, with the quoted field name used in the error text. unbind may be called at most once
 * after construction; it drops the fragment reference and nulls every field the constructor
 * assigned.
 */
package br.welvanix.branovia.es.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.welvanix.branovia.es.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Holds the fragment only between construction and unbind; a null value marks the bindings as
 * already cleared.
 */
public class FragmentFichaTecnica_ViewBinding implements Unbinder {
  private FragmentFichaTecnica target;

  public FragmentFichaTecnica_ViewBinding(FragmentFichaTecnica target, View source) {
    this.target = target;

    target.txtPlaca = Utils.findRequiredViewAsType(source, R.id.txtPlaca, "field 'txtPlaca'", TextView.class);
    target.linearPlaca = Utils.findRequiredViewAsType(source, R.id.linearPlaca, "field 'linearPlaca'", LinearLayout.class);
    // Dividers are fetched as plain View, so no class check applies; dividerPlaca uses the
    // unnumbered R.id.divider id.
    target.dividerPlaca = Utils.findRequiredView(source, R.id.divider, "field 'dividerPlaca'");
    target.txtChassi = Utils.findRequiredViewAsType(source, R.id.txtChassi, "field 'txtChassi'", TextView.class);
    target.txtOrdemServico = Utils.findRequiredViewAsType(source, R.id.txtOrdemServico, "field 'txtOrdemServico'", TextView.class);
    target.txtRenavam = Utils.findRequiredViewAsType(source, R.id.txtRenavam, "field 'txtRenavam'", TextView.class);
    target.linearRenavam = Utils.findRequiredViewAsType(source, R.id.linearRenavam, "field 'linearRenavam'", LinearLayout.class);
    target.txtMarcaModelo = Utils.findRequiredViewAsType(source, R.id.txtMarcaModelo, "field 'txtMarcaModelo'", TextView.class);
    target.txtEspecie = Utils.findRequiredViewAsType(source, R.id.txtEspecie, "field 'txtEspecie'", TextView.class);
    target.txtTipoVeiculo = Utils.findRequiredViewAsType(source, R.id.txtTipoVeiculo, "field 'txtTipoVeiculo'", TextView.class);

    target.txtCarrocaria = Utils.findRequiredViewAsType(source, R.id.txtCarrocaria, "field 'txtCarrocaria'", TextView.class);
    target.txtCategoriaVeiculo = Utils.findRequiredViewAsType(source, R.id.txtCategoriaVeiculo, "field 'txtCategoriaVeiculo'", TextView.class);
    target.txtCombustivel = Utils.findRequiredViewAsType(source, R.id.txtCombustivel, "field 'txtCombustivel'", TextView.class);
    target.txtCor = Utils.findRequiredViewAsType(source, R.id.txtCor, "field 'txtCor'", TextView.class);
    target.txtAnoFabricacao = Utils.findRequiredViewAsType(source, R.id.txtAnoFabricacao, "field 'txtAnoFabricacao'", TextView.class);
    target.txtAnoModelo = Utils.findRequiredViewAsType(source, R.id.txtAnoModelo, "field 'txtAnoModelo'", TextView.class);
    target.txtCilindradas = Utils.findRequiredViewAsType(source, R.id.txtCilindradas, "field 'txtCilindradas'", TextView.class);
    target.txtPotencia = Utils.findRequiredViewAsType(source, R.id.txtPotencia, "field 'txtPotencia'", TextView.class);
    target.txtCapacidadePassageiros = Utils.findRequiredViewAsType(source, R.id.txtCapacidadePassageiros, "field 'txtCapacidadePassageiros'", TextView.class);
    target.txtCMT = Utils.findRequiredViewAsType(source, R.id.txtCMT, "field 'txtCMT'", TextView.class);
    target.txtCapacidadeCarga = Utils.findRequiredViewAsType(source, R.id.txtCapacidadeCarga, "field 'txtCapacidadeCarga'", TextView.class);
    target.txtPBT = Utils.findRequiredViewAsType(source, R.id.txtPBT, "field 'txtPBT'", TextView.class);
    target.txtEixos = Utils.findRequiredViewAsType(source, R.id.txtEixos, "field 'txtEixos'", TextView.class);
    target.txtMercosul = Utils.findRequiredViewAsType(source, R.id.txtMercosul, "field 'txtMercosul'", TextView.class);

    // The quoted name matches the fragment's field spelling and only appears in the error raised
    // when the list id is missing.
    target.lisViewtRestricoes = Utils.findRequiredViewAsType(source, R.id.listRestricoes, "field 'lisViewtRestricoes'", ListView.class);
    target.linearRestricoes = Utils.findRequiredViewAsType(source, R.id.linearRestricoes, "field 'linearRestricoes'", LinearLayout.class);
    target.linearTipoVeiculo = Utils.findRequiredViewAsType(source, R.id.linearTipoVeiculo, "field 'linearTipoVeiculo'", LinearLayout.class);
    target.linearOrdemServico = Utils.findRequiredViewAsType(source, R.id.linearOrdemServico, "field 'linearOrdemServico'", LinearLayout.class);
    target.linearChassi = Utils.findRequiredViewAsType(source, R.id.linearChassi, "field 'linearChassi'", LinearLayout.class);
    target.linearEixos = Utils.findRequiredViewAsType(source, R.id.linearEixos, "field 'linearEixos'", LinearLayout.class);
    target.linearMercosul = Utils.findRequiredViewAsType(source, R.id.linearMercosul, "field 'linearMercosul'", LinearLayout.class);

    target.dividerMercoSul = Utils.findRequiredView(source, R.id.divider4, "field 'dividerMercoSul'");
    target.dividerRestricoes = Utils.findRequiredView(source, R.id.divider0, "field 'dividerRestricoes'");
    target.dividerChassi = Utils.findRequiredView(source, R.id.divider1, "field 'dividerChassi'");
    target.dividerOS = Utils.findRequiredView(source, R.id.divider2, "field 'dividerOS'");
    target.dividerTipoVeiculo = Utils.findRequiredView(source, R.id.divider7, "field 'dividerTipoVeiculo'");
    target.dividerEixos = Utils.findRequiredView(source, R.id.divider9, "field 'dividerEixos'");
    // dividerRenavam maps to R.id.divider3, the same view that darkMode also fetches by id.
    target.dividerRenavam = Utils.findRequiredView(source, R.id.divider3, "field 'dividerRenavam'");
  }

  @Override
  public void unbind() {
    // Copies target into a local before clearing it, so the fields can still be nulled after
    // this.target becomes null.
    FragmentFichaTecnica target = this.target;
    // A second call finds target already null and throws IllegalStateException instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so after this any bindFichaTecnicaVistoria or
    // darkMode call on the fragment hits a NullPointerException.
    target.txtPlaca = null;
    target.linearPlaca = null;
    target.dividerPlaca = null;

    target.txtChassi = null;
    target.txtOrdemServico = null;
    target.txtRenavam = null;
    target.linearRenavam = null;
    target.txtMarcaModelo = null;
    target.txtEspecie = null;
    target.txtTipoVeiculo = null;
    target.txtCarrocaria = null;
    target.txtCategoriaVeiculo = null;
    target.txtCombustivel = null;
    target.txtCor = null;
    target.txtAnoFabricacao = null;
    target.txtAnoModelo = null;
    target.txtCilindradas = null;
    target.txtPotencia = null;
    target.txtCapacidadePassageiros = null;
    target.txtCMT = null;
    target.txtCapacidadeCarga = null;
    target.txtPBT = null;
    target.txtEixos = null;
    target.txtMercosul = null;

    target.lisViewtRestricoes = null;
    target.linearRestricoes = null;
    target.linearTipoVeiculo = null;
    target.linearOrdemServico = null;
    target.linearChassi = null;
    target.linearEixos = null;
    target.linearMercosul = null;

    target.dividerMercoSul = null;
    target.dividerRestricoes = null;
    target.dividerChassi = null;
    target.dividerOS = null;
    target.dividerTipoVeiculo = null;
    target.dividerEixos = null;
    target.dividerRenavam = null;
  }
}
