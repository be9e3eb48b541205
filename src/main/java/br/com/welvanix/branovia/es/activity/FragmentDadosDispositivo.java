/*
 * Settings fragment that shows device details: manufacturer and model, the tail of the stored
 * IMEI, and a short host name taken from the stored base URL. onCreateView injects the preferences
 * and binds the views. onViewCreated then fills in the text, which relies on both having happened.
 * The host must be ActivityConfiguracoes, whose isDarkAtivado() selects the dark colours.
 */
package br.com.welvanix.branovia.es.activity;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

public class FragmentDadosDispositivo extends Fragment {

	@Inject
	SharedPreferences sharedPreferences;

	@BindView(R.id.txtMarcaModeloDispositivo)
	public TextView txtMarcaModeloDispositivo;

	@BindView(R.id.txtChaveAcessoDispositivo)
	public TextView txtChaveAcessoDispositivo;

	@BindView(R.id.txtHostConfiguracao)
	public TextView txtHostConfiguracao;

 	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before onViewCreated, where bindFichaDadosDispositivo reads sharedPreferences.
		ApplicationContext.getComponent().inject(this);
		View view = inflater.inflate(R.layout.fragment_layout_dados_dispositivo, container, false);
		ButterKnife.bind(this, view);
		darkmode(view);

		return view;
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.bindFichaDadosDispositivo();
	}

	private void darkmode(View v){
		if(((ActivityConfiguracoes)getActivity()).isDarkAtivado()){
			((LinearLayout) v.findViewById(R.id.main)).setBackgroundColor(getActivity().getResources().getColor(R.color.greyDark));

			((TextView) v.findViewById(R.id.textView11)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
			txtMarcaModeloDispositivo.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
			((TextView) v.findViewById(R.id.textView12)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
			txtChaveAcessoDispositivo.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
			((TextView) v.findViewById(R.id.textView14)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
			txtHostConfiguracao.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
		}
	}

	public void bindFichaDadosDispositivo(){
		// A missing or empty URL leaves the host text unchanged.
		String site = sharedPreferences.getString("baseURL",null);

		if(site != null && !site.isEmpty()){
			site = site.contains("://") ? site.split("/")[2] : site.split("/")[0];
			site = site.split(":")[0];
			if(!site.matches("[0-9.]+")) site = site.split("\\.")[0];
			txtHostConfiguracao.setText(site);
		}

		txtMarcaModeloDispositivo.setText(Build.MANUFACTURER  + " " + Build.MODEL);

		String imei = sharedPreferences.getString("IMEI",null);

		if(imei != null && !imei.isEmpty()){
			// Shows "... " followed by the last six characters; a value shorter than six
			// characters makes substring throw.
			String ultimos_seis_digitos_imei = imei.substring(imei.length() - 6);
			txtChaveAcessoDispositivo.setText("... " + ultimos_seis_digitos_imei);
		}

		String s = sharedPreferences.getString("CamerasPanoramicas","");
		String cameras_panoramicas = s.replace("[","").replace("]","");

		String IPCameraPanoramica = "";
		Integer IPCameraPanoramicaIndex = 0;

		IPCameraPanoramica = sharedPreferences.getString("IPCameraPanoramica","");
		IPCameraPanoramicaIndex = sharedPreferences.getInt("IPCameraPanoramicaIndex",0);
	}
}
