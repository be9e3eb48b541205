/*
 * Shows where an inspection is located (name, latitude, longitude, radius, city and yard type)
 * inside a tab of ActivityTabsVistoria, which it reaches by casting getActivity(). onCreateView
 * runs the injection that fills sharedPreferences, inflates the layout, binds the views with
 * ButterKnife and applies dark colors if the host activity reports dark mode. onViewCreated then
 * picks a LocalAutorizado: for a mobile inspection it looks one up by code in the DAO's list,
 * otherwise it builds one from the user's current company. bindLocalVistoria writes that object
 * into the bound text views, so it must run only after binding.
 */
package br.welvanix.branovia.es.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.enumerators.TipoPatioVistoriaEnum;
import br.welvanix.branovia.es.enumerators.TipoVistoriaEnum;
import br.welvanix.branovia.es.model.EmpresaUsuario;
import br.welvanix.branovia.es.persistence.DAOLocalAutorizado;
import br.welvanix.branovia.es.util.DialogHelper;
import br.welvanix.branovia.es.util.EmpresaUsuarioHelper;
import br.welvanix.branovia.es.util.GpsUtil;
import br.welvanix.branovia.es.util.PatiosHelper;
import br.branovia.db.LocalAutorizado;
import br.branovia.db.Vistoria;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

public class FragmentLocalizacao extends Fragment {

    /**
     * Value views written by bindLocalVistoria and recolored by darkMode; ButterKnife assigns them
     * in onCreateView, so they are null before that.
     */
    @BindView(R.id.txtNome) public TextView txtNome;
    @BindView(R.id.txtLatitude) public TextView txtLatitude;
    @BindView(R.id.txtLongitude) public TextView txtLongitude;
    @BindView(R.id.txtRaio) public TextView txtRaio;
    @BindView(R.id.txtCidade) public TextView txtCidade;
    @BindView(R.id.txtTipoPatio) public TextView txtTipoPatio;
    /**
     * Row holding the yard type, hidden by bindLocalVistoria when the host's inspection type
     * equals VISTORIA.
     */
    @BindView(R.id.linearTipoPatio) LinearLayout linearTipoPatio;
    @BindView(R.id.linearCidade) LinearLayout linearCidade;
    @BindView(R.id.linearRaio) LinearLayout linearRaio;
    @BindView(R.id.linearNome) LinearLayout linearNome;

    /**
     * Set by the injection in onCreateView and read in onViewCreated to find the user's current
     * company.
     */
    @Inject
    SharedPreferences sharedPreferences;

    /**
     * Copied from the host activity in onCreateView, used by darkMode and passed to the error
     * dialog.
     */
    private boolean isDarkAtivado;

    public FragmentLocalizacao() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Injection comes first so sharedPreferences is set before onViewCreated reads it.
        ApplicationContext.getComponent().inject(this);
        View view = inflater.inflate(R.layout.fragment_fragment_localizacao, container, false);
        // Binding must precede darkMode, which recolors the bound txt fields.
        ButterKnife.bind(this, view);
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // ActivityTabsVistoria.
        isDarkAtivado = ((ActivityTabsVistoria) getActivity()).isDarkAtivo();
        darkMode(view);
        return view;
    }

    /**
     * Only acts when dark mode is on: it sets the scroll view to greyDark and sets the six title
     * labels, the six value views and the six dividers to greyLight. When it is off, the colors
     * come from the layout.
     */
    private void darkMode(View view) {
        if (isDarkAtivado) {
            final ScrollView main = view.findViewById(R.id.main);
            main.setBackgroundColor(getActivity().getResources().getColor(R.color.greyDark));

            TextView textView2 = view.findViewById(R.id.titleNome);
            textView2.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            TextView textView3 = view.findViewById(R.id.titleLatitude);
            textView3.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            TextView textView4 = view.findViewById(R.id.titleLongitude);
            textView4.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            TextView textView5 = view.findViewById(R.id.titleRaio);
            textView5.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            TextView textView6 = view.findViewById(R.id.titleCidade);
            textView6.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            TextView textView7 = view.findViewById(R.id.titleTipoPatio);
            textView7.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

            txtNome.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            txtLatitude.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            txtLongitude.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            txtRaio.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            txtCidade.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            txtTipoPatio.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

            view.findViewById(R.id.divider).setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            view.findViewById(R.id.divider1).setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            view.findViewById(R.id.divider2).setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            view.findViewById(R.id.divider3).setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            view.findViewById(R.id.divider4).setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            view.findViewById(R.id.divider5).setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            LinearLayout layout3 = view.findViewById(R.id.linearLongitude);
            // Clears the longitude row's own background drawable so the dark scroll view color
            // shows behind it.
            layout3.setBackground(null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Vistoria vistoria = ((ActivityTabsVistoria) getActivity()).getVistoria();

        // Mobile inspections take their location from the authorized places stored on the device;
        // all others use the current company.
        if (PatiosHelper.isVistoriaMovel(vistoria.getTipoVistoria())) {
            // A null place code becomes 0 so intValue() is not called on null; if no place
            // matches, the views keep the text from the layout.
            LocalAutorizado local = LocalAutorizado.getByCodigo(DAOLocalAutorizado.getInstace(getActivity().getApplicationContext()).buscarTodos(),
                    vistoria.getCodLocalAutorizado() == null ? 0 : vistoria.getCodLocalAutorizado().intValue());
            if (local != null)
                bindLocalVistoria(local);
        } else {
            // Reads the user's current company from the injected preferences; a null result leads
            // to an error dialog instead of binding.
            EmpresaUsuario empresaUsuario = new EmpresaUsuarioHelper(sharedPreferences).getEmpresaAtualUsuario();
            if (empresaUsuario != null) {
                LocalAutorizado local = new LocalAutorizado();
                local.setNome(empresaUsuario.getNomeEmpresa());
                // Coordinates pass through GpsUtil.recortar before parsing; parseDouble throws
                // NumberFormatException if the resulting text is not a number.
                local.setLatitude(Double.parseDouble(GpsUtil.recortar(empresaUsuario.Latitude.toString())));
                local.setLongitude(Double.parseDouble(GpsUtil.recortar(empresaUsuario.Longitude.toString())));
                // Company locations always get a fixed 500.0 radius, which bindLocalVistoria shows
                // as "500.0m".
                local.setRaio(Double.parseDouble("500.0"));
                local.setCidade(empresaUsuario.getCidade());
                // The yard type is stored as the ECV enum value less one.
                local.setTipoPatio(TipoPatioVistoriaEnum.ECV.getValue() - 1);
                bindLocalVistoria(local);
            } else {
                new DialogHelper(getContext(), isDarkAtivado).showErrorDialog(getString(R.string.msg_erro_empresa_atual_nao_identificada));
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Fills the value views from the given place: coordinates go through String.valueOf (latitude
     * -20.5 shows as "-20.5"), and the radius gets an "m" suffix (500.0 shows as "500.0m"). The
     * yard row is hidden when the host's inspection type equals VISTORIA; in every other case the
     * yard text is set again.
     */
    public void bindLocalVistoria(LocalAutorizado localAutorizado) {
        txtNome.setText(localAutorizado.getNome());
        txtLatitude.setText(String.valueOf(localAutorizado.getLatitude()));
        txtLongitude.setText(String.valueOf(localAutorizado.getLongitude()));
        txtRaio.setText(localAutorizado.getRaio() + "m");
        txtCidade.setText(localAutorizado.getCidade());
        txtTipoPatio.setText(PatiosHelper.getTipoPatio(localAutorizado).toString());
        if (((ActivityTabsVistoria)getActivity()).getTipoVistoria() == TipoVistoriaEnum.VISTORIA.getValue()) {
            linearTipoPatio.setVisibility(View.GONE);
        } else  {
            txtTipoPatio.setText(PatiosHelper.getTipoPatio(localAutorizado).toString());
        }
    }
}
