/*
 * Shows the location data for the vistoria held by the host ActivityTabsVistoria, in a dark or
 * light color scheme. onCreateView injects the preferences, inflates and binds the views, copies
 * the host's dark flag and recolors the views. onViewCreated then picks the source of the data.
 * For a vistoria that PatiosHelper.isVistoriaMovel accepts, it looks up a stored LocalAutorizado
 * by code. Otherwise it builds one from the user's current company kept in SharedPreferences, or
 * shows an error dialog when there is none. Both paths end in bindLocalVistoria, which writes the
 * values into the bound text views.
 */
package br.com.welvanix.branovia.es.activity;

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

import java.util.List;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.enumerators.TipoPatioVistoriaEnum;
import br.com.welvanix.branovia.es.model.EmpresaUsuario;
import br.com.welvanix.branovia.es.persistence.DAOLocalAutorizado;
import br.com.welvanix.branovia.es.util.DialogHelper;
import br.com.welvanix.branovia.es.util.EmpresaUsuarioHelper;
import br.com.welvanix.branovia.es.util.GpsUtil;
import br.com.welvanix.branovia.es.util.PatiosHelper;
import br.com.branovia.db.LocalAutorizado;
import br.com.branovia.db.Vistoria;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

public class FragmentLocalizacao extends Fragment {

    /**
     * Filled by the injection call in onCreateView and read only on the non-movel path of
     * onViewCreated, so that call must come first.
     */
    @Inject
    SharedPreferences sharedPreferences;

    @BindView(R.id.txtNome)
    public TextView txtNome;
    @BindView(R.id.txtLatitude)
    public TextView txtLatitude;
    @BindView(R.id.txtLongitude)
    public TextView txtLongitude;
    @BindView(R.id.txtRaio)
    public TextView txtRaio;
    @BindView(R.id.txtCidade)
    public TextView txtCidade;
    @BindView(R.id.txtTipoPatio)
    public TextView txtTipoPatio;
    /**
     * Hidden by bindLocalVistoria when the host reports tipoVistoria 1.
     */
    @BindView(R.id.linearTipoPatio)
    LinearLayout linearTipoPatio;
    @BindView(R.id.linearCidade)
    LinearLayout linearCidade;
    @BindView(R.id.linearRaio)
    LinearLayout linearRaio;
    @BindView(R.id.linearNome)
    LinearLayout linearNome;

    /**
     * Copied from the host in onCreateView. darkMode and the error dialog in onViewCreated both
     * read it.
     */
    private boolean isDarkAtivado;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must run before onViewCreated, whose non-movel branch hands sharedPreferences to
        // EmpresaUsuarioHelper.
        ApplicationContext.getComponent().inject(this);

        View layout = inflater.inflate(R.layout.fragment_fragment_localizacao, container, false);

        // The @BindView fields stay null until this call, and darkMode right below sets their
        // colors.
        ButterKnife.bind(this, layout);

        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        isDarkAtivado = ((ActivityTabsVistoria)this.getActivity()).isDarkAtivo();

        darkMode(layout);

        return layout;
    }

    /**
     * Does nothing when the flag is false. Otherwise it sets greyLight on the titles, the values
     * and the six dividers, sets greyDark on the scroll background and removes the linearLongitude
     * background.
     */
    private void darkMode(View layout) {
        if (isDarkAtivado) {
            ((ScrollView) layout.findViewById(R.id.main)).setBackgroundColor(getActivity().getResources().getColor(R.color.greyDark));

            ((TextView) layout.findViewById(R.id.titleNome)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((TextView) layout.findViewById(R.id.titleLatitude)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((TextView) layout.findViewById(R.id.titleLongitude)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((TextView) layout.findViewById(R.id.titleRaio)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((TextView) layout.findViewById(R.id.titleCidade)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((TextView) layout.findViewById(R.id.titleTipoPatio)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));

            // These value views come from the ButterKnife fields, while the titles above are found
            // by id on each call.
            txtNome.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            txtLatitude.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            txtLongitude.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            txtRaio.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            txtCidade.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            txtTipoPatio.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

            // The dividers are plain Views, so only their background can be tinted.
            layout.findViewById(R.id.divider).setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            layout.findViewById(R.id.divider1).setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            layout.findViewById(R.id.divider2).setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            layout.findViewById(R.id.divider3).setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            layout.findViewById(R.id.divider4).setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            layout.findViewById(R.id.divider5).setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));

            ((LinearLayout) layout.findViewById(R.id.linearLongitude)).setBackground(null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The vistoria must be non-null, since its type is read on the next line.
        Vistoria vistoria = ((ActivityTabsVistoria)this.getActivity()).getVistoria();

        if(PatiosHelper.isVistoriaMovel(vistoria.getTipoVistoria())) {
            // Loads every authorized location and filters them in memory through
            // LocalAutorizado.getByCodigo.
            DAOLocalAutorizado daoLocalAutorizado = DAOLocalAutorizado.getInstace(getActivity().getApplicationContext());
            List<LocalAutorizado> locais = daoLocalAutorizado.buscarTodos();

            // sem código de local autorizado, busca pelo código 0
            int codLocalAutorizado = vistoria.getCodLocalAutorizado() == null ? 0 : vistoria.getCodLocalAutorizado().intValue();

            // For example, a vistoria with no code looks up code 0, and the row with that code, if
            // any, is shown.
            LocalAutorizado local = LocalAutorizado.getByCodigo(locais, codLocalAutorizado);

            // With no match nothing is bound, and the views keep whatever text the layout gives
            // them.
            if (local != null) {
                bindLocalVistoria(local);
            }
        } else {
            // The helper reads the user's current company out of the injected preferences.
            EmpresaUsuarioHelper empresaUsuarioHelper = new EmpresaUsuarioHelper(sharedPreferences);
            EmpresaUsuario empresaAtual = empresaUsuarioHelper.getEmpresaAtualUsuario();

            if (empresaAtual != null) {
                LocalAutorizado local = new LocalAutorizado();
                local.setNome(empresaAtual.getNomeEmpresa());
                // The coordinate is turned into text, passed through GpsUtil.recortar and parsed
                // back. parseDouble throws NumberFormatException if the result is not numeric.
                local.setLatitude(Double.parseDouble(GpsUtil.recortar(empresaAtual.Latitude.toString())));
                local.setLongitude(Double.parseDouble(GpsUtil.recortar(empresaAtual.Longitude.toString())));
                // The radius is fixed at 500.0, which bindLocalVistoria shows as "500.0m".
                local.setRaio(Double.parseDouble("500.000000"));
                local.setCidade(empresaAtual.getCidade());
                // Stored as one below the value of ECV, and PatiosHelper.getTipoPatio reads it
                // when binding.
                local.setTipoPatio(TipoPatioVistoriaEnum.ECV.getValue() - 1);
                bindLocalVistoria(local);
            } else {
                // Without a current company the fields stay unbound, and only the error dialog
                // appears.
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
     * Public, so a caller may rebind another location, but only after the view is created, because
     * it writes to the bound fields. The coordinates are shown via String.valueOf and the radius
     * is shown with an "m" suffix.
     */
    public void bindLocalVistoria(LocalAutorizado local) {
        txtNome.setText(local.getNome());

        txtLatitude.setText(String.valueOf(local.getLatitude()));
        txtLongitude.setText(String.valueOf(local.getLongitude()));
        txtRaio.setText(local.getRaio() + "m");
        txtCidade.setText(local.getCidade());
        txtTipoPatio.setText(PatiosHelper.getTipoPatio(local).toString());

        // The tipoVistoria read from the host decides whether the tipoPatio row stays visible. A
        // value of 1 hides the whole row, and any other value keeps it.
        int tipoVistoria = ((ActivityTabsVistoria)this.getActivity()).getTipoVistoria();
        if (tipoVistoria == 1) {
            linearTipoPatio.setVisibility(View.GONE);
        } else {
            txtTipoPatio.setText(PatiosHelper.getTipoPatio(local).toString());
        }
    }
}
