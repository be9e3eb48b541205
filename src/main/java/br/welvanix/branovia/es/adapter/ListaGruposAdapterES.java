/*
 * Shows the inspection groups as list rows. Each row is labelled with its DETRAN group code and
 * description and coloured by the situacao of its marked items. In the simplified inspection
 * modality, groups 6 and 7 are drawn as a plain row with no padding and no label.
 */
package br.welvanix.branovia.es.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.enumerators.TipoVistoriaEnum;
import br.welvanix.branovia.es.model.GrupoES;
import br.welvanix.branovia.es.model.ItemES;
import br.welvanix.branovia.es.model.SubGrupoES;

import java.util.List;

public class ListaGruposAdapterES extends BaseAdapter {

	private List<GrupoES> grupo;
	private Context context;
	/**
	 * Fixed to the value of the simplified inspection type; getView compares it with
	 * codModalidadeMovel.
	 */
	private Integer simplificadaId;
	private Integer codModalidadeMovel;
	private boolean isDarkMode;

	public ListaGruposAdapterES(Context context, List<GrupoES> grupo, Integer codModalidadeMovel, boolean isDarkMode) {
		this.setGrupo(grupo);
		this.context = context;
		this.simplificadaId = TipoVistoriaEnum.VISTORIA_SIMPLIFICADA.getValue();
		this.codModalidadeMovel = codModalidadeMovel;
		this.isDarkMode =isDarkMode;
	}

	@Override
	public int getCount() {
		return grupo.size();
	}

	@Override
	public GrupoES getItem(int idx) {
		return grupo.get(idx);
	}

	/**
	 * Searches linearly by getCodGrupo and returns null when no group matches.
	 */
	public GrupoES getById(int id) {
		for (GrupoES grupoES : grupo) {
			if (grupoES.getCodGrupo() == id) {
				return grupoES;
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public List<GrupoES> getGrupo() {
		return grupo;
	}

	public void setGrupo(List<GrupoES> grupo) {
		this.grupo = grupo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		GrupoES itemGrupo = grupo.get(position);

		// Verifica modalidade de inspecao simplificada e se é grupo 06 ou 07
		if (codModalidadeMovel.equals(simplificadaId) && (itemGrupo.getCodGrupoDETRAN() == 6 || itemGrupo.getCodGrupoDETRAN() == 7 )) {

			if (rowView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				rowView = inflater.inflate(R.layout.layout_listview, parent, false);
			}

			// Zera o padding do layout
			rowView.setPadding(0,0,0,0);

		} else {
			if (rowView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				rowView = inflater.inflate(R.layout.layout_listview_grupos, parent, false);
			}

			TextView lblItem = (TextView) rowView.findViewById(R.id.lblItemGrupo);
			LinearLayout layoutBackground = (LinearLayout) rowView.findViewById(R.id.layoutListViewGrupos);

			lblItem.setText(itemGrupo.getCodGrupoDETRAN().toString() + " - "
					+ itemGrupo.getDescricaoGrupo());

			// Each subgroup can raise tipo by at most one item: the first marked item whose
			// situacao is above the current tipo. The scan then moves on to the next subgroup. For
			// example, marked situacoes 1 then 3 in one subgroup give tipo 1; a marked 3 in the
			// next subgroup then gives 3.
			int tipo = 0;
			for (SubGrupoES subgrupo : itemGrupo.getSubGrupos()) {
				for (ItemES item : subgrupo.getItens()) {
					if (item.isMarcado()) {
						if (item.getSituacao() > tipo) {
							tipo = item.getSituacao();
							break;
						}
					}
				}
			}

			int cor = getCorItem(tipo);
			layoutBackground.setBackgroundColor(context.getResources().getColor(cor));

		}

		return rowView;
	}

	/**
	 * Maps situacao 1 to 4 to green, red, yellow and deep purple; 0, meaning no marked item raised
	 * it, and any other value give white.
	 */
	private int getCorItem(int tipo) {
		switch (tipo) {
		case 1:
			return R.color.green300;
		case 2:
			return R.color.red300;
		case 3:
			return R.color.yellow300;
		case 4:
			return R.color.deepPurple300;
		default:
			return R.color.white;
		}
	}

}
