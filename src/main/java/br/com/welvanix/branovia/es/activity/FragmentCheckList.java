/*
 * Checklist screen that reuses one ListView for three levels: groups, then subgroups, then items.
 * What a row tap or the button does depends on which adapter is currently set. The host must be
 * ActivityTabsVistoria: it supplies the inspection and its groups in onViewCreated, and it is
 * handed the groups adapter after setup and after every button click. A tap descends one level.
 * The button goes back from subgroups to groups, or at item level writes the groups out and
 * returns to the subgroups.
 */
package br.com.welvanix.branovia.es.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.adapter.ListaCondicoesAdapter;
import br.com.welvanix.branovia.es.adapter.ListaGruposAdapter;
import br.com.welvanix.branovia.es.adapter.ListaGruposAdapterES;
import br.com.welvanix.branovia.es.adapter.ListaItensAdapter;
import br.com.welvanix.branovia.es.adapter.ListaItensAdapterES;
import br.com.welvanix.branovia.es.adapter.ListaSubGruposAdapter;
import br.com.welvanix.branovia.es.model.Grupo;
import br.com.welvanix.branovia.es.model.GrupoES;
import br.com.welvanix.branovia.es.model.ItemES;
import br.com.welvanix.branovia.es.model.SubGrupoES;
import br.com.welvanix.branovia.es.util.DarkUtil;
import br.com.welvanix.branovia.es.util.GsonUtils;
import br.com.welvanix.branovia.es.util.SharedUtil;
import br.com.welvanix.branovia.es.util.XMLHandler;
import br.com.branovia.db.Vistoria;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FragmentCheckList extends Fragment {

	@BindView(R.id.listViewGrupos)
	public ListView listViewGrupos;

	@BindView(R.id.btnOkGrupos)
	public Button btnOkGrupos;

	@BindView(R.id.lblTitulo)
	public TextView lblTitulo;

	/**
	 * Code of the group being browsed, or -1 at group level. The save path looks the group up by
	 * this code, so it must be set before items are shown.
	 */
	private int lastSelectedGrupo = -1;
	private int lastSelectedItem = -1;
	private Vistoria mVistoria;
	private ListaGruposAdapter adpGrupos;
	private ListaGruposAdapterES adpGruposES;
	private ListaSubGruposAdapter adpSubGruposES;
	private ListaCondicoesAdapter adpCond;
	private ListaItensAdapter adpItens;
	private ListaItensAdapterES adapterItensES;

	private List<Grupo> grupos;
	private List<GrupoES> gruposES;
	/**
	 * True while items are listed. Row taps then only show the button, and the flag is cleared by
	 * the button.
	 */
	private boolean inItens;
	private boolean isDarkMode;

	private AdapterView.OnItemClickListener listViewGruposItemClickES = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> listView, View selectedView, int position, long id) {
			btnOkGrupos.setVisibility(View.VISIBLE);

			if (inItens) {
				return;
			}

			// The first tap at group level records a group code; later taps, made at subgroup
			// level, record a subgroup code. Both read the row at position from the adapter that
			// is still set, before the switch below.
			if (lastSelectedGrupo == -1) {
				lastSelectedGrupo = adpGruposES.getItem(position).getCodGrupo();
			} else {
				lastSelectedItem = adpSubGruposES.getItem(position).getCodSubGrupo();
			}

			if (listViewGrupos.getAdapter() instanceof ListaGruposAdapterES) {

				ArrayList<SubGrupoES> subGrupos = adpGruposES.getItem(position).getSubGrupos();
				lblTitulo.setText(adpGruposES.getItem(position).getDescricaoGrupo());
				adpSubGruposES = new ListaSubGruposAdapter(getActivity().getApplicationContext(),
						subGrupos);
				listViewGrupos.setAdapter(adpSubGruposES);
				btnOkGrupos.setText("Voltar Grupos");
				btnOkGrupos.setBackgroundColor(getResources().getColor(R.color.branovia_color));

				btnOkGrupos.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_back, 0,
						0, 0);

			} else if (listViewGrupos.getAdapter() instanceof ListaSubGruposAdapter) {

				ArrayList<ItemES> itens = adpSubGruposES.getItem(position).getItens();

				// Sorts the list returned by getItens() in place, ascending by getSituacao, before
				// it is shown.
				Collections.sort(itens, new Comparator<ItemES>() {
					@Override
					public int compare(ItemES item1, ItemES item2) {

						return item1.getSituacao() - item2.getSituacao();
					}
				});

				lblTitulo.setText(adpSubGruposES.getItem(position).getDescricaoSubGrupo());
				adapterItensES = new ListaItensAdapterES(getActivity().getApplicationContext(),
						itens);
				listViewGrupos.setAdapter(adapterItensES);
				btnOkGrupos.setText("Salvar");
				btnOkGrupos.setBackgroundColor(getResources().getColor(R.color.branovia_color));
				btnOkGrupos.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_save, 0, 0,
						0);

				// From here row taps are ignored until the button is pressed.
				inItens = true;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_layout_checklist, container, false);
		ButterKnife.bind(this, view);

		// Read once when the view is built. The flag is also passed to the groups adapter in
		// onViewCreated, which runs after this method.
		isDarkMode=DarkUtil.isAtivado(new SharedUtil().sharedPreferences);

		setDarkMode(view);

		return view;

	}

	private void setDarkMode(View v){
		if(isDarkMode){
			((LinearLayout) v.findViewById(R.id.main)).setBackgroundColor(getActivity().getResources().getColor(R.color.greyDark));
			btnOkGrupos.setTextColor(getActivity().getResources().getColor(R.color.greyDark));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// setCompoundDrawableTintList needs API 23, so older devices keep the icon's
				// default colour.
				btnOkGrupos.setCompoundDrawableTintList(ContextCompat.getColorStateList(getContext(), R.color.greyDark));
			}
			lblTitulo.setTextColor(getActivity().getResources().getColor(R.color.greyDark));
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// These casts assume the host is ActivityTabsVistoria; any other host throws
		// ClassCastException here.
		mVistoria = ((ActivityTabsVistoria) getActivity()).getVistoria();
		gruposES= ((ActivityTabsVistoria) getActivity()).getGruposES();


		// Hidden at group level; the first row tap makes it visible.
		btnOkGrupos.setVisibility(View.GONE);

		adpGruposES = new ListaGruposAdapterES(getActivity(), gruposES,
				((ActivityTabsVistoria) getActivity()).getVistoria().getTipoVistoria(),isDarkMode);
		listViewGrupos.setAdapter(adpGruposES);
		listViewGrupos.setOnItemClickListener(listViewGruposItemClickES);

		btnOkGrupos.setOnClickListener(btnOKGruposClickesES);

		((ActivityTabsVistoria) getActivity()).setAdapterGruposES(adpGruposES);

	}

	private View.OnClickListener btnOKGruposClickesES = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// At subgroup level the button means back. The groups adapter is restored and the
			// group code is reset, so the next tap records a group again.
			if (listViewGrupos.getAdapter() instanceof ListaSubGruposAdapter) {

				lblTitulo.setText("Selecione um Grupo");
				listViewGrupos.setAdapter(adpGruposES);

				lastSelectedGrupo = -1;
				btnOkGrupos.setVisibility(View.GONE);

			} else if (listViewGrupos.getAdapter() instanceof ListaItensAdapterES) {

				btnOkGrupos.setVisibility(View.VISIBLE);
				// Looks the group up by the code stored when it was opened. If none matches,
				// nothing is saved and the list stays on items.
				GrupoES grupo = adpGruposES.getById(lastSelectedGrupo);
				if (grupo != null) {
					//salvar xml
					try {
						// XML is written first. If it throws, the JSON copy on mVistoria is not
						// updated and the list stays on items.
						XMLHandler.writeXMLCheckListES(adpGruposES.getGrupo(), mVistoria);
						mVistoria.setGrupos(GsonUtils.listToString(adpGruposES.getGrupo()));

					} catch (Exception e) {

						e.printStackTrace();
						Toast.makeText(getActivity(), "Erro ao salvar o checklist",
								Toast.LENGTH_LONG).show();
						return;
					}

					lblTitulo.setText(grupo.getDescricaoGrupo());
					// Reuses the subgroup adapter created when the group was opened.
					// lastSelectedGrupo is kept, so the next row tap records a subgroup code.
					listViewGrupos.setAdapter(adpSubGruposES);
					lastSelectedItem = -1;

					btnOkGrupos.setText("Voltar Grupos");
					btnOkGrupos
							.setBackgroundColor(getResources().getColor(R.color.branovia_color));
					btnOkGrupos.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_back,
							0, 0, 0);
				}
				// Reset on every tap at item level unless saving fails, whether or not the group
				// was found.
				inItens = false;
			}

			((ActivityTabsVistoria) getActivity()).setAdapterGruposES(adpGruposES);

		}
	};

}
