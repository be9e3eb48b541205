/*
 * Shows the technical sheet of one inspection (Vistoria), which it takes from the host
 * ActivityTabsVistoria. onCreateView inflates the layout and binds the annotated view fields. When
 * the host reports dark mode, it also recolors the text and dividers. onViewCreated then fetches
 * the Vistoria and fills the rows through bindFichaTecnicaVistoria, adding a restrictions list
 * from a DAORestricoes lookup. The order matters: fields are bound before darkMode or the binder
 * touch them, and isDarkAtivado is cached early so the restrictions adapter created later follows
 * the same theme.
 */
package br.com.welvanix.branovia.es.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.adapter.ListaRestricoesAdapter;
import br.com.welvanix.branovia.es.model.ItemRestricao;
import br.com.welvanix.branovia.es.persistence.DAORestricoes;
import br.com.welvanix.branovia.es.util.TextUtil;
import br.com.branovia.db.Restricoes;
import br.com.branovia.db.Vistoria;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

/**
 * Both lifecycle callbacks cast getActivity() to ActivityTabsVistoria, so this fragment works only
 * inside that activity; any other host makes the cast throw ClassCastException.
 */
public class FragmentFichaTecnica extends Fragment {

    @BindView(R.id.txtPlaca)
    public TextView txtPlaca;

    @BindView(R.id.linearPlaca)
    public LinearLayout linearPlaca;

    /**
     * Divider under the plate row; its id is the plain R.id.divider, not a numbered one, and it is
     * passed with linearPlaca to TextUtil.esconderVazio.
     */
    @BindView(R.id.divider)
    public View dividerPlaca;

    @BindView(R.id.txtChassi)
    public TextView txtChassi;

    @BindView(R.id.txtOrdemServico)
    public TextView txtOrdemServico;

    @BindView(R.id.txtRenavam)
    public TextView txtRenavam;

    @BindView(R.id.linearRenavam)
    public LinearLayout linearRenavam;

    @BindView(R.id.txtMarcaModelo)
    public TextView txtMarcaModelo;

    @BindView(R.id.txtEspecie)
    public TextView txtEspecie;

    @BindView(R.id.txtTipoVeiculo)
    public TextView txtTipoVeiculo;

    @BindView(R.id.txtCarrocaria)
    public TextView txtCarrocaria;

    @BindView(R.id.txtCategoriaVeiculo)
    public TextView txtCategoriaVeiculo;

    @BindView(R.id.txtCombustivel)
    public TextView txtCombustivel;

    @BindView(R.id.txtCor)
    public TextView txtCor;

    @BindView(R.id.txtAnoFabricacao)
    public TextView txtAnoFabricacao;

    @BindView(R.id.txtAnoModelo)
    public TextView txtAnoModelo;

    @BindView(R.id.txtCilindradas)
    public TextView txtCilindradas;

    @BindView(R.id.txtPotencia)
    public TextView txtPotencia;

    @BindView(R.id.txtCapacidadePassageiros)
    public TextView txtCapacidadePassageiros;

    @BindView(R.id.txtCMT)
    public TextView txtCMT;

    @BindView(R.id.txtCapacidadeCarga)
    public TextView txtCapacidadeCarga;

    @BindView(R.id.txtPBT)
    public TextView txtPBT;

    /**
     * These fields have no access modifier rather than private, so the binding class in this same
     * package can still assign and clear them directly, as it does for the public ones.
     */
    @BindView(R.id.linearTipoVeiculo)
    LinearLayout linearTipoVeiculo;

    @BindView(R.id.linearOrdemServico)
    LinearLayout linearOrdemServico;

    @BindView(R.id.linearChassi)
    LinearLayout linearChassi;

    @BindView(R.id.linearEixos)
    LinearLayout linearEixos;

    @BindView(R.id.txtEixos)
    public TextView txtEixos;

    @BindView(R.id.linearMercosul)
    LinearLayout linearMercosul;

    @BindView(R.id.txtMercosul)
    public TextView txtMercosul;

    /**
     * Divider ids do not follow screen order: divider4 is Mercosul, divider0 restrictions,
     * divider1 chassis, divider2 service order, divider7 vehicle type, divider9 axles and divider3
     * Renavam, so match by id when editing the layout.
     */
    @BindView(R.id.divider4)
    View dividerMercoSul;

    @BindView(R.id.divider0)
    View dividerRestricoes;

    @BindView(R.id.divider1)
    View dividerChassi;

    @BindView(R.id.divider2)
    View dividerOS;

    @BindView(R.id.divider7)
    View dividerTipoVeiculo;

    @BindView(R.id.divider9)
    View  dividerEixos;

    @BindView(R.id.divider3)
    View dividerRenavam;

    /**
     * Receives a ListaRestricoesAdapter only when a Restricoes record is found for the inspection.
     */
    @BindView(R.id.listRestricoes)
    public ListView lisViewtRestricoes;

    @BindView(R.id.linearRestricoes)
    public LinearLayout linearRestricoes;

    /**
     * Null until onViewCreated copies it from the host; bindFichaTecnicaVistoria reads several
     * rows from this field instead of from its argument, so it must be set before binding.
     */
    private Vistoria mVistoria = null;

    /**
     * Read once from the host in onCreateView and reused by darkMode and by the restrictions
     * adapter, so both follow the same theme.
     */
    private boolean isDarkAtivado;

    /**
     * Fragment needs a public no-argument constructor so the system can recreate the fragment; all
     * data comes from the host activity instead of arguments.
     */
    public FragmentFichaTecnica() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_layout_ficha_tecnica, container, false);
        // Must run before darkMode, which dereferences the bound fields; before this call they are
        // still null.
        ButterKnife.bind(this, view);
        isDarkAtivado = ((ActivityTabsVistoria) getActivity()).isDarkAtivo();
        darkMode(view);

        return view;
    }


    /**
     * Does nothing unless isDarkAtivado is true. Otherwise it sets the root background to greyDark
     * and paints values, titles and dividers greyLight. Titles, the root and dividers 3, 5, 6, 8
     * and 10 to 20 are looked up by id on the passed view, so each of those ids must exist in the
     * layout, or findViewById returns null and the call throws NullPointerException.
     */
    private void darkMode(View view){
        if(isDarkAtivado){

        // The root ScrollView with id main has no bound field, so it is found here from the
        // inflated view.
        ScrollView scrollView = (ScrollView)view.findViewById(R.id.main);
        scrollView.setBackgroundColor(getActivity().getResources().getColor(R.color.greyDark));
        txtPlaca.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
        txtChassi.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
        txtOrdemServico.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
        txtRenavam.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
        txtMarcaModelo.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
        txtEspecie.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
        txtTipoVeiculo.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
        txtCarrocaria.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
        txtCategoriaVeiculo.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
        txtCombustivel.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
        txtCor.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
        txtAnoFabricacao.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
        txtAnoModelo.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
        txtCilindradas.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
        txtPotencia.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
        txtCapacidadePassageiros.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
        txtCapacidadeCarga.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
        txtCMT.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
        txtPBT.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
        txtMercosul.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
        txtEixos.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

        // Each value has a caption label beside it; these are recolored too, so captions and
        // values share one color.
        TextView titlePlaca = (TextView) view.findViewById(R.id.titlePlaca);
            titlePlaca.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

            TextView titleChassi = (TextView) view.findViewById(R.id.titleChassi);
            titleChassi.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

            TextView titleRestricoes = (TextView) view.findViewById(R.id.titleRestricoes);
            titleRestricoes.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

            TextView titleOS = (TextView) view.findViewById(R.id.titleOS);
            titleOS.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

            TextView titleRenavam = (TextView) view.findViewById(R.id.titleRenavam);
            titleRenavam.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

            TextView titleMercosul = (TextView) view.findViewById(R.id.titleMercosul);
            titleMercosul.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

            TextView titleMarcaModelo = (TextView) view.findViewById(R.id.titleMarcaModelo);
            titleMarcaModelo.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

            TextView titleEspecie = (TextView) view.findViewById(R.id.titleEspecie);
            titleEspecie.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

            TextView titleTipoVeiculo = (TextView) view.findViewById(R.id.titleTipoVeiculo);
            titleTipoVeiculo.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

            TextView titleCarrocaria = (TextView) view.findViewById(R.id.titleCarrocaria);
            titleCarrocaria.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

            TextView titleEixos = (TextView) view.findViewById(R.id.titleEixos);
            titleEixos.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

            TextView titleCategoriaVeiculo = (TextView) view.findViewById(R.id.titleCategoriaVeiculo);
            titleCategoriaVeiculo.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

            TextView titleCombustivel = (TextView) view.findViewById(R.id.titleCombustivel);
            titleCombustivel.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

            TextView titleCor = (TextView) view.findViewById(R.id.titleCor);
            titleCor.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

            TextView titleAno = (TextView) view.findViewById(R.id.titleAno);
            titleAno.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

            TextView titleAnoModelo = (TextView) view.findViewById(R.id.titleAnoModelo);
            titleAnoModelo.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

            TextView titleCilindradas = (TextView) view.findViewById(R.id.titleCilindradas);
            titleCilindradas.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

            TextView titlePotencia = (TextView) view.findViewById(R.id.titlePotencia);
            titlePotencia.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

            TextView titlePassageiros = (TextView) view.findViewById(R.id.titlePassageiros);
            titlePassageiros.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

            TextView titleCMT = (TextView) view.findViewById(R.id.titleCMT);
            titleCMT.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

            TextView titleCapacidadeCarga = (TextView) view.findViewById(R.id.titleCapacidadeCarga);
            titleCapacidadeCarga.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

            TextView titlePBT = (TextView) view.findViewById(R.id.titlePBT);
            titlePBT.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

            // divider3 is also bound as dividerRenavam but is fetched by id two lines below; both
            // reach the same view.
            dividerPlaca.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            dividerChassi.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            dividerOS.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            view.findViewById(R.id.divider3).setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            dividerMercoSul.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            dividerRestricoes.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            view.findViewById(R.id.divider5).setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            view.findViewById(R.id.divider6).setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            dividerTipoVeiculo.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            view.findViewById(R.id.divider8).setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            dividerEixos.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            view.findViewById(R.id.divider10).setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            view.findViewById(R.id.divider11).setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            view.findViewById(R.id.divider12).setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            view.findViewById(R.id.divider13).setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            view.findViewById(R.id.divider14).setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            view.findViewById(R.id.divider15).setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            view.findViewById(R.id.divider16).setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            view.findViewById(R.id.divider17).setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            view.findViewById(R.id.divider18).setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            view.findViewById(R.id.divider19).setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            view.findViewById(R.id.divider20).setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));

        }
    }

    /**
     * Runs after onCreateView, so every bound field is already set before the inspection data is
     * written into the views.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored in the field before binding because bindFichaTecnicaVistoria reads mVistoria for
        // several rows.
        mVistoria = ((ActivityTabsVistoria) getActivity()).getVistoria();
        bindFichaTecnicaVistoria(mVistoria);
    }

    /**
     * Preenche a ficha tecnica com os dados da vistoria, escondendo
     * os campos vazios atraves de TextUtil.esconderVazio.
     *
     * @param vistoria
     */
    public void bindFichaTecnicaVistoria(Vistoria vistoria) {

        // The plate is the only row handed to esconderVazio whose text is also set in this method;
        // chassis, Renavam, service order, vehicle type and axles get no setText here.
        txtPlaca.setText(vistoria.getPlaca());
        // Reads mVistoria while the line above reads the argument; both are the same object when
        // called from onViewCreated, so a caller passing another Vistoria must store it in
        // mVistoria first.
        TextUtil.esconderVazio(mVistoria.getPlaca(), txtPlaca, linearPlaca,dividerPlaca);

        TextUtil.esconderVazio(mVistoria.getChassi(), txtChassi, linearChassi, dividerChassi);

        TextUtil.esconderVazio(vistoria.getRenavam(),txtRenavam, linearRenavam, dividerRenavam);

        TextUtil.esconderVazio(mVistoria.getOS(), txtOrdemServico, linearOrdemServico, dividerOS);


        // Brand/model and species are set directly and never passed to esconderVazio.
        txtMarcaModelo.setText(vistoria.getMarcaModelo());
        txtEspecie.setText(vistoria.getEspecie());

        TextUtil.esconderVazio(mVistoria.getTipoVeiculo(), txtTipoVeiculo, linearTipoVeiculo,dividerTipoVeiculo);

        // The Mercosul row is made visible only when the flag is non-null: 1 shows "Sim", and any
        // other value, such as 0, shows "Não". When the flag is null, this method leaves the row
        // and divider visibility as the layout set them.
        if (mVistoria.getPlacaMercosul()!=null){
            linearMercosul.setVisibility(View.VISIBLE);
            dividerMercoSul.setVisibility(View.VISIBLE);
            txtMercosul.setText(mVistoria.getPlacaMercosul() == 1 ? "Sim" : "Não");
        }

        TextUtil.esconderVazio(mVistoria.getEixos(), txtEixos, linearEixos, dividerEixos);

        // Lookup and deserialization sit inside a catch-all, so a failure only prints the stack
        // trace and skips the list, while the rows set after this block are still filled.
        try {
            DAORestricoes daoRestricoes = DAORestricoes.getInstace(getActivity().getApplicationContext());
            Restricoes restricoes = daoRestricoes.buscarRestricoes(vistoria);
            // With no Restricoes record, the list container and its divider keep their layout
            // visibility.
            if(restricoes!=null) {
                ArrayList<ItemRestricao> lista = restricoes.deserializeRestricoes();
                // Gets isDarkAtivado so the list rows match the colors applied in darkMode.
                ListaRestricoesAdapter adapter = new ListaRestricoesAdapter(getContext(), lista, isDarkAtivado);
                lisViewtRestricoes.setAdapter(adapter);
                linearRestricoes.setVisibility(View.VISIBLE);
                dividerRestricoes.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        txtCarrocaria.setText(vistoria.getCarrocaria());
        txtCategoriaVeiculo.setText(vistoria.getCategoriaVeiculo());
        txtCombustivel.setText(vistoria.getCombustivel());
        txtCor.setText(vistoria.getCor());
        // These getters return references that may be null, and String.valueOf on a null reference
        // would display the text "null". So null maps to an empty string, while a value such as
        // 2015 becomes "2015"; the same pattern repeats for the numeric rows below.
        if(vistoria.getAnoFabricacao() == null)
            txtAnoFabricacao.setText("");
        else
            txtAnoFabricacao.setText(String.valueOf(vistoria.getAnoFabricacao()));

        if(vistoria.getAnoModelo() == null)
            txtAnoModelo.setText("");
        else
            txtAnoModelo.setText(String.valueOf(vistoria.getAnoModelo()));

        if(vistoria.getCilindradas() == null)
            txtCilindradas.setText("");
        else
            txtCilindradas.setText(String.valueOf(vistoria.getCilindradas()));

        if(vistoria.getPotencia() == null)
            txtPotencia.setText("");
        else
            txtPotencia.setText(String.valueOf(vistoria.getPotencia()));

        if(vistoria.getPassageiros() == null)
            txtCapacidadePassageiros.setText("");
        else
            txtCapacidadePassageiros.setText(String.valueOf(vistoria.getPassageiros()));

        if(vistoria.getCMT() == null)
            txtCMT.setText("");
        else
            txtCMT.setText(String.valueOf(vistoria.getCMT()));

        if(vistoria.getCapacidadeCarga() == null)
            txtCapacidadeCarga.setText("");
        else
            txtCapacidadeCarga.setText(String.valueOf(vistoria.getCapacidadeCarga()));

        if(vistoria.getPBT() == null)
            txtPBT.setText("");
        else
            txtPBT.setText(String.valueOf(vistoria.getPBT()));
    }

    private void teste(TextView abstractTextView, int layoutGoToGone){
    }
}
