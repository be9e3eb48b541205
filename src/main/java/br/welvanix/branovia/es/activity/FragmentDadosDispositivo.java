/*
 * Shows device details on a settings screen: make and model, the last six characters of the stored
 * IMEI, and a short host name taken from the saved base URL. SharedPreferences is injected at the
 * start of onCreateView, so it is set before onViewCreated calls bindFichaDadosDispositivo.
 * Dark-mode colours depend on the host being ActivityConfiguracoes.
 */
package br.welvanix.branovia.es.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

public class FragmentDadosDispositivo extends Fragment {


    @Inject SharedPreferences sharedPreferences;

    @BindView(R.id.txtMarcaModeloDispositivo) public TextView txtMarcaModeloDispositivo;
    @BindView(R.id.txtChaveAcessoDispositivo) public TextView txtChaveAcessoDispositivo;
    @BindView(R.id.txtHostConfiguracao) public TextView txtHostConfiguracao;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // Must run before bindFichaDadosDispositivo, which reads sharedPreferences.
       ApplicationContext.getComponent().inject(this);

        View view = inflater.inflate(R.layout.fragment_layout_dados_dispositivo, container, false);
        ButterKnife.bind(this, view);

        darkmode(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindFichaDadosDispositivo();
    }

    private void darkmode(View view) {
        // The cast ties this fragment to ActivityConfiguracoes as its host.
        if ( ((ActivityConfiguracoes)getActivity()).isDarkAtivado() ) {
            LinearLayout mainLayout = view.findViewById(R.id.main);
            mainLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.greyDark));

            TextView txt = (TextView) view.findViewById(R.id.textView11);
            txt.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            txtMarcaModeloDispositivo.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            txt = (TextView) view.findViewById(R.id.textView12);
            txt.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            txtChaveAcessoDispositivo.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            txt = (TextView) view.findViewById(R.id.textView14);
            txt.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            txtHostConfiguracao.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
        }

    }

    public void bindFichaDadosDispositivo() {

        String baseUrl = sharedPreferences.getString("baseURL", null);
        if (baseUrl != null && !baseUrl.isEmpty()) {
            String host = baseUrl.split("/")[2].split(":")[0];
            txtHostConfiguracao.setText(host.matches("[0-9.]+") ? host : host.split("\\.")[0]);
        }

        // marca/modelo
        txtMarcaModeloDispositivo.setText(android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
        String imei = sharedPreferences.getString("IMEI", null);
        // Shows only the last six characters, e.g. "... 345678" for a value ending in 345678; a
        // value shorter than six characters makes substring throw.
        if (imei != null && !imei.isEmpty()) txtChaveAcessoDispositivo.setText("... " + imei.substring(imei.length() - 6));

        String cameraPanoramica = sharedPreferences.getString("CamerasPanoramicas", "");
        // Strips the brackets from a list-like string, so "[a, b]" becomes "a, b".
        cameraPanoramica = cameraPanoramica.replace("[", "");
        cameraPanoramica = cameraPanoramica.replace("]", "");

        String cameraSelecionada = sharedPreferences.getString("IPCameraPanoramica", "" );
        Integer index = sharedPreferences.getInt( "IPCameraPanoramicaIndex", 0 );


    }

}
