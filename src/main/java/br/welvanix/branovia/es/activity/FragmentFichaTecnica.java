/*
 * Shows a vehicle's technical sheet from a Vistoria object supplied by the host
 * ActivityTabsVistoria. That activity must host the fragment, because both lifecycle methods cast
 * getActivity() to it. onCreateView inflates the layout, binds the annotated views, reads the
 * host's dark flag and recolours the views when the flag is set. onViewCreated then fetches the
 * Vistoria and fills the text views. Optional fields go through TextUtil.esconderVazio with their
 * row layout and divider, and the restrictions list is loaded through DAORestricoes.
 */
package br.welvanix.branovia.es.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.adapter.ListaRestricoesAdapter;
import br.welvanix.branovia.es.model.ItemRestricao;
import br.welvanix.branovia.es.persistence.DAORestricoes;
import br.welvanix.branovia.es.util.TextUtil;
import br.branovia.db.Restricoes;
import br.branovia.db.Vistoria;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

/**
 * Views are bound by ButterKnife.bind in onCreateView, so every bound field is null before that
 * call, and binding fails if the inflated layout lacks any of the annotated ids.
 */
public class FragmentFichaTecnica extends Fragment {

	/**
	 * Holds the Vistoria read from the host in onViewCreated and stays null until then.
	 */
	private Vistoria mVistoria = null;
	/**
	 * Copied from the host once per view creation and read by both darkMode and the restrictions
	 * adapter, so it must be set before either of them runs.
	 */
	private boolean isDarkAtivado;

	/*	CAMPOS	*/
	@BindView (R.id.txtPlaca) public TextView txtPlaca;
	@BindView (R.id.txtChassi) public TextView txtChassi;
	@BindView (R.id.txtOrdemServico) public TextView txtOrdemServico;
	@BindView (R.id.txtRenavam) public TextView txtRenavam;
	@BindView (R.id.txtMarcaModelo) public TextView txtMarcaModelo;
	@BindView (R.id.txtEspecie) public TextView txtEspecie;
	@BindView (R.id.txtCarrocaria) public TextView txtCarrocaria;
	@BindView (R.id.txtCategoriaVeiculo) public TextView txtCategoriaVeiculo;
	@BindView (R.id.txtCombustivel) public TextView txtCombustivel;
	@BindView (R.id.txtCor) public TextView txtCor;
	@BindView (R.id.txtAnoFabricacao) public TextView txtAnoFabricacao;
	@BindView (R.id.txtAnoModelo) public TextView txtAnoModelo;
	@BindView (R.id.txtCilindradas) public TextView txtCilindradas;
	@BindView (R.id.txtPotencia) public TextView txtPotencia;
	@BindView (R.id.txtCapacidadePassageiros) public TextView txtCapacidadePassageiros;
	@BindView (R.id.txtCMT) public TextView txtCMT;
	@BindView (R.id.txtCapacidadeCarga) public TextView txtCapacidadeCarga;
	@BindView (R.id.txtPBT) public TextView txtPBT;
	@BindView (R.id.txtEixos) public TextView txtEixos;
	@BindView (R.id.txtMercosul) public TextView txtMercosul;
	@BindView (R.id.txtTipoVeiculo) public TextView txtTipoVeiculo;
	/**
	 * Lists the restriction items and is only given an adapter when DAORestricoes returns a record
	 * for the current Vistoria.
	 */
	@BindView (R.id.listRestricoes) public ListView lisViewtRestricoes;

	/*	LINEAR LAYOUTS	*/
	@BindView (R.id.linearRestricoes) public LinearLayout linearRestricoes;
	/**
	 * Row containers are passed to TextUtil.esconderVazio together with their value view and
	 * divider, so the helper receives the whole row of that field.
	 */
	@BindView (R.id.linearPlaca) public LinearLayout linearPlaca;
	@BindView (R.id.linearTipoVeiculo) LinearLayout linearTipoVeiculo;
	@BindView (R.id.linearOrdemServico) LinearLayout linearOrdemServico;
	@BindView (R.id.linearChassi) LinearLayout linearChassi;
	@BindView (R.id.linearEixos) LinearLayout linearEixos;
	@BindView (R.id.linearMercosul) LinearLayout linearMercosul;
	@BindView (R.id.linearRenavam) public LinearLayout linearRenavam;

	/*	DIVIDERS	*/

	@BindView (R.id.divider) public View dividerPlaca;
	@BindView (R.id.divider4) View dividerMercoSul;
	@BindView (R.id.divider0) View dividerRestricoes;
	@BindView(R.id.divider1) View dividerChassi;
	@BindView(R.id.divider2) View dividerOS;
	@BindView (R.id.divider7) View dividerTipoVeiculo;
	@BindView(R.id.divider9) View dividerEixos;
	/**
	 * R.id.divider3 is looked up again with findViewById in darkMode, and both handles refer to
	 * the same view in the inflated tree.
	 */
	@BindView (R.id.divider3) View dividerRenavam;

	/**
	 * Inflates with attachToRoot false, so the returned view is not added to container here and
	 * the fragment manager attaches it.
	 */
	@Override public View onCreateView(
		LayoutInflater inflater,
		ViewGroup container,
		Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		View view =  inflater.inflate(R.layout.fragment_layout_ficha_tecnica, container, false);
		ButterKnife.bind(this, view);
		// The cast throws ClassCastException if any other activity hosts this fragment.
		isDarkAtivado = ((ActivityTabsVistoria)getActivity()).isDarkAtivo();
		// Called after bind because darkMode recolours bound fields, which are still null before
		// binding.
		darkMode(view);
		return view;
	}

	/**
	 * Recolours only when isDarkAtivado is true; with the flag false nothing changes and the
	 * layout's own colours remain. The scroll background becomes greyDark, and values, titles and
	 * dividers become greyLight.
	 */
	private void darkMode(View rootView) {

		if(isDarkAtivado){
			ScrollView scrollView = rootView.findViewById(R.id.main);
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
			txtCMT.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
			txtCapacidadeCarga.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
			txtPBT.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
			txtEixos.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
			txtMercosul.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

			// Title labels have no bound field, so each is looked up by id; an id missing from the
			// inflated layout makes findViewById return null and the next call fail.
			TextView titlePlaca = rootView.findViewById(R.id.titlePlaca);
			titlePlaca.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

			TextView titleChassi = rootView.findViewById(R.id.titleChassi);
			titleChassi.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

			TextView titleRestricoes = rootView.findViewById(R.id.titleRestricoes);
			titleRestricoes.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

			TextView titleOS = rootView.findViewById(R.id.titleOS);
			titleOS.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

			TextView titleRenavam = rootView.findViewById(R.id.titleRenavam);
			titleRenavam.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

			TextView titleMercosul = rootView.findViewById(R.id.titleMercosul);
			titleMercosul.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

			TextView titleMarcaModelo = rootView.findViewById(R.id.titleMarcaModelo);
			titleMarcaModelo.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

			TextView titleEspecie = rootView.findViewById(R.id.titleEspecie);
			titleEspecie.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

			TextView titleTipoVeiculo = rootView.findViewById(R.id.titleTipoVeiculo);
			titleTipoVeiculo.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

			TextView titleCarrocaria = rootView.findViewById(R.id.titleCarrocaria);
			titleCarrocaria.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

			TextView titleEixos = rootView.findViewById(R.id.titleEixos);
			titleEixos.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

			TextView titleCategoriaVeiculo = rootView.findViewById(R.id.titleCategoriaVeiculo);
			titleCategoriaVeiculo.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

			TextView titleCombustivel = rootView.findViewById(R.id.titleCombustivel);
			titleCombustivel.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

			TextView titleCor = rootView.findViewById(R.id.titleCor);
			titleCor.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

			TextView titleAno = rootView.findViewById(R.id.titleAno);
			titleAno.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

			TextView titleAnoModelo = rootView.findViewById(R.id.titleAnoModelo);
			titleAnoModelo.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

			TextView titleCilindradas = rootView.findViewById(R.id.titleCilindradas);
			titleCilindradas.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

			TextView titlePotencia = rootView.findViewById(R.id.titlePotencia);
			titlePotencia.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

			TextView titlePassageiros = rootView.findViewById(R.id.titlePassageiros);
			titlePassageiros.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

			TextView titleCMT = rootView.findViewById(R.id.titleCMT);
			titleCMT.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

			TextView titleCapacidadeCarga = rootView.findViewById(R.id.titleCapacidadeCarga);
			titleCapacidadeCarga.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

			TextView titlePBT = rootView.findViewById(R.id.titlePBT);
			titlePBT.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

			dividerPlaca.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
			dividerChassi.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
			dividerOS.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
			// Dividers without a bound field are fetched by id here, while the bound ones are
			// recoloured through their fields.
			View divider3 = rootView.findViewById(R.id.divider3);
			divider3.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
			dividerMercoSul.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
			dividerRestricoes.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
			View divider5 = rootView.findViewById(R.id.divider5);
			divider5.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
			View divider6 = rootView.findViewById(R.id.divider6);
			divider6.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
			dividerTipoVeiculo.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
			View divider8 = rootView.findViewById(R.id.divider8);
			divider8.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
			dividerEixos.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
			View divider10 = rootView.findViewById(R.id.divider10);
			divider10.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
			View divider11 = rootView.findViewById(R.id.divider11);
			divider11.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
			View divider12 = rootView.findViewById(R.id.divider12);
			divider12.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
			View divider13 = rootView.findViewById(R.id.divider13);
			divider13.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
			View divider14 = rootView.findViewById(R.id.divider14);
			divider14.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
			View divider15 = rootView.findViewById(R.id.divider15);
			divider15.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
			View divider16 = rootView.findViewById(R.id.divider16);
			divider16.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
			View divider17 = rootView.findViewById(R.id.divider17);
			divider17.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
			View divider18 = rootView.findViewById(R.id.divider18);
			divider18.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
			View divider19 = rootView.findViewById(R.id.divider19);
			divider19.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
			View divider20 = rootView.findViewById(R.id.divider20);
			divider20.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
		}
	}

	private void teste(TextView tasd, int color){
	}
	/**
	 * Runs after onCreateView has returned the bound view, so the fields written by
	 * bindFichaTecnicaVistoria are already set.
	 */
	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The assignment happens while the argument is evaluated, so mVistoria already equals the
		// passed object when bindFichaTecnicaVistoria starts reading it.
		bindFichaTecnicaVistoria(mVistoria = ((ActivityTabsVistoria)getActivity()).getVistoria());
	}

	/**
	 * Writes the Vistoria's values into the bound views. Several lines read mVistoria instead of
	 * the parameter, so the field must be non-null before any call, or a NullPointerException is
	 * thrown.
	 */
	public void bindFichaTecnicaVistoria(Vistoria vistoria){

		txtPlaca.setText(vistoria.getPlaca());
		// Each esconderVazio call receives the raw value plus that field's text view, row layout
		// and divider; how they are filled or hidden is decided inside TextUtil.
		TextUtil.esconderVazio(mVistoria.getPlaca(), txtPlaca, linearPlaca, dividerPlaca);
		TextUtil.esconderVazio(mVistoria.getChassi(), txtChassi, linearChassi, dividerChassi);
		TextUtil.esconderVazio(vistoria.getRenavam(), txtRenavam, linearRenavam, dividerRenavam);
		TextUtil.esconderVazio(mVistoria.getOS(), txtOrdemServico, linearOrdemServico, dividerOS);

		txtMarcaModelo.setText(vistoria.getMarcaModelo());
		txtEspecie.setText(vistoria.getEspecie());
		TextUtil.esconderVazio(mVistoria.getTipoVeiculo(), txtTipoVeiculo, linearTipoVeiculo, dividerTipoVeiculo);
		// The row and divider are made visible only for a non-null value; null leaves them with
		// whatever visibility the layout gives them.
		if(mVistoria.getPlacaMercosul()!= null){
			linearMercosul.setVisibility(View.VISIBLE);
			dividerMercoSul.setVisibility(View.VISIBLE);
			// Compares the unboxed number, so 1 shows "Sim" and any other number, such as 0 or 2,
			// shows "Não".
			txtMercosul.setText(mVistoria.getPlacaMercosul() == 1 ? "Sim" : "Não");
		}
		TextUtil.esconderVazio(mVistoria.getEixos(), txtEixos, linearEixos, dividerEixos);


			// Any failure in the lookup or deserialisation is printed and swallowed, so the
			// section keeps its layout visibility and the fields below are still filled.
			try {
				Restricoes restricoes = DAORestricoes.getInstace(getActivity().getApplicationContext()).buscarRestricoes(vistoria);
				// A null result means there is no restrictions record for this Vistoria, and the
				// list, row and divider are left untouched.
				if(restricoes!=null){

					ArrayList<ItemRestricao> list = restricoes.deserializeRestricoes();
					// Passes the dark flag read in onCreateView, so the adapter gets the same
					// theme state that darkMode used.
					ListaRestricoesAdapter adapter = new ListaRestricoesAdapter(getContext(), list, isDarkAtivado);
					lisViewtRestricoes.setAdapter(adapter);
					linearRestricoes.setVisibility(View.VISIBLE);
					dividerRestricoes.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {e.printStackTrace();}

		txtCarrocaria.setText(vistoria.getCarrocaria());
		txtCategoriaVeiculo.setText(vistoria.getCategoriaVeiculo());
		txtCombustivel.setText(vistoria.getCombustivel());
		txtCor.setText(vistoria.getCor());
		// Null maps to an empty string because String.valueOf on a null reference yields the text
		// "null"; a value such as 2015 becomes "2015".
		if(vistoria.getAnoFabricacao() == null) txtAnoFabricacao.setText("");
		else txtAnoFabricacao.setText(String.valueOf(vistoria.getAnoFabricacao()));

		if(vistoria.getAnoModelo() == null) txtAnoModelo.setText("");
		else txtAnoModelo.setText(String.valueOf(vistoria.getAnoModelo()));

		// The same null-to-empty rule applies to each remaining numeric field down to PBT.
		if(vistoria.getCilindradas() == null) txtCilindradas.setText("");
		else txtCilindradas.setText(String.valueOf(vistoria.getCilindradas()));

		if(vistoria.getPotencia() == null) txtPotencia.setText("");
		else txtPotencia.setText(String.valueOf(vistoria.getPotencia()));

		if(vistoria.getPassageiros() == null) txtCapacidadePassageiros.setText("");
		else txtCapacidadePassageiros.setText(String.valueOf(vistoria.getPassageiros()));

		if(vistoria.getCMT() == null) txtCMT.setText("");
		else txtCMT.setText(String.valueOf(vistoria.getCMT()));

		if(vistoria.getCapacidadeCarga() == null) txtCapacidadeCarga.setText("");
		else txtCapacidadeCarga.setText(String.valueOf(vistoria.getCapacidadeCarga()));

		if(vistoria.getPBT() == null) txtPBT.setText("");
		else txtPBT.setText(String.valueOf(vistoria.getPBT()));
	}

}
