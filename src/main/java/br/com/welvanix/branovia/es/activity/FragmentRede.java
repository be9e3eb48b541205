/*
 * Shows the stored network and send settings as two radio groups and four text fields, with
 * optional dark colors. onCreateView injects the preferences, inflates and binds the layout, then
 * recolors it when DarkUtil.isAtivado reports dark mode from those preferences. onViewCreated
 * calls bindFichaRede, which reads six preference keys and copies them into the views. Radio
 * groups are selected by matching a button's label to the stored string. Public getters and
 * setters let other code read or swap the bound views.
 */
package br.com.welvanix.branovia.es.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.util.DarkUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

public class FragmentRede extends Fragment {

    @BindView(R.id.txtDiretorioCompartilhado)
    public EditText txtDiretorioCompartilhado;

    @BindView(R.id.txtDominioRede)
    public EditText txtDominoRede;

    @BindView(R.id.txtUsuarioPC)
    public EditText txtUsuarioPC;

    @BindView(R.id.txtSenhaUsuario)
    public EditText txtSenhaUsuario;

    @BindView(R.id.radioGroupEnvioVistoria)
    public RadioGroup radioGroupEnvioVistoria;

    @BindView(R.id.radioGroupEnvioVistoriaFixa)
    public RadioGroup radioGroupEnvioVistoriaFixa;

    private RadioButton radioModoEnvio;

    private RadioButton radioModoEnvioFixa;

    /**
     * Public and injected in onCreateView, before darkMode and bindFichaRede read from it.
     */
    @Inject
    public SharedPreferences sharedPreferences;

    private ActivityConfiguracoes comunicacaoConfiguracoes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before darkMode, because DarkUtil.isAtivado is handed sharedPreferences.
        ApplicationContext.getComponent().inject(this);

        View layout = inflater.inflate(R.layout.fragment_layout_rede, container, false);
        // Fills the @BindView fields, which darkMode recolors and bindFichaRede writes to later.
        ButterKnife.bind(this, layout);

        darkMode(layout);

        return layout;
    }

    private void darkMode(View layout) {
        // Here the dark flag comes from the injected preferences, not from the host activity.
        if (DarkUtil.isAtivado(sharedPreferences)) {
            ((LinearLayout)layout.findViewById(R.id.main)).setBackgroundColor(getActivity().getResources().getColor(R.color.greyDark));

            ((TextView)layout.findViewById(R.id.textView5)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((RadioButton)layout.findViewById(R.id.radioInternet)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((RadioButton)layout.findViewById(R.id.radioInternet)).setButtonTintList(ContextCompat.getColorStateList(getContext(), R.color.greyLight));
            ((RadioButton)layout.findViewById(R.id.radioRedeLocal)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((RadioButton)layout.findViewById(R.id.radioRedeLocal)).setButtonTintList(ContextCompat.getColorStateList(getContext(), R.color.greyLight));
            ((TextView)layout.findViewById(R.id.textView7)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((RadioButton)layout.findViewById(R.id.radioInternetFixa)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((RadioButton)layout.findViewById(R.id.radioInternetFixa)).setButtonTintList(ContextCompat.getColorStateList(getContext(), R.color.greyLight));
            ((RadioButton)layout.findViewById(R.id.radioRedeLocalFixa)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((RadioButton)layout.findViewById(R.id.radioRedeLocalFixa)).setButtonTintList(ContextCompat.getColorStateList(getContext(), R.color.greyLight));
            ((TextView)layout.findViewById(R.id.lblVistoriaEnviada)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((TextView)layout.findViewById(R.id.textView2)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));

            // Each EditText gets light text, a light underline tint and a separate greyHint color
            // for its hint.
            txtDiretorioCompartilhado.setTextColor(getResources().getColor(R.color.greyLight));
            txtDiretorioCompartilhado.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(), R.color.greyLight));
            txtDiretorioCompartilhado.setHintTextColor(getResources().getColor(R.color.greyHint));

            txtDominoRede.setTextColor(getResources().getColor(R.color.greyLight));
            txtDominoRede.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(), R.color.greyLight));
            txtDominoRede.setHintTextColor(getResources().getColor(R.color.greyHint));

            txtUsuarioPC.setTextColor(getResources().getColor(R.color.greyLight));
            txtUsuarioPC.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(), R.color.greyLight));
            txtUsuarioPC.setHintTextColor(getResources().getColor(R.color.greyHint));

            txtSenhaUsuario.setTextColor(getResources().getColor(R.color.greyLight));
            txtSenhaUsuario.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(), R.color.greyLight));
            txtSenhaUsuario.setHintTextColor(getResources().getColor(R.color.greyHint));
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after onCreateView has bound the views, so the getters used inside return live
        // views.
        bindFichaRede();
    }

    /**
     * A missing key yields null. Both radio groups then keep their layout state, and the text
     * fields get null text.
     */
    public void bindFichaRede() {
        // The two groups are checked against separate keys, so each vistoria kind keeps its own
        // send mode.
        setRadioChecked(getRadioGroupEnvioVistoria(), sharedPreferences.getString("modoEnvioVistoria", null));
        setRadioChecked(getRadioGroupEnvioVistoriaFixa(), sharedPreferences.getString("modoEnvioVistoriaFixa", null));

        getTxtDiretorioCompartilhado().setText(sharedPreferences.getString("diretorioCompartilhado", null));
        getTxtDominoRede().setText(sharedPreferences.getString("dominioRede", null));
        getTxtUsuarioPC().setText(sharedPreferences.getString("usuarioPC", null));
        getTxtSenhaUsuario().setText(sharedPreferences.getString("senhaUsuario", null));
    }

    /**
     * Walks the direct children only and skips any that are not RadioButtons. A button is checked
     * when its label equals the stored text. If several labels match, the last one stays checked,
     * because the group allows one checked button. A null or unmatched text leaves the group
     * unchanged.
     */
    public void setRadioChecked(RadioGroup radioGroup, String texto) {
        int count = radioGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View o = radioGroup.getChildAt(i);
            if (o instanceof RadioButton) {
                RadioButton radio = (RadioButton) o;
                if (radio.getText().equals(texto)) radio.setChecked(true);
            }
        }
    }

    /**
     * The setters only replace the field reference and leave the layout alone. bindFichaRede then
     * writes through the getters to whatever view was set.
     */
    public EditText getTxtDiretorioCompartilhado() {
        return txtDiretorioCompartilhado;
    }

    public void setTxtDiretorioCompartilhado(EditText txtDiretorioCompartilhado) {
        this.txtDiretorioCompartilhado = txtDiretorioCompartilhado;
    }

    public EditText getTxtDominoRede() {
        return txtDominoRede;
    }

    public void setTxtDominoRede(EditText txtDominoRede) {
        this.txtDominoRede = txtDominoRede;
    }

    public EditText getTxtUsuarioPC() {
        return txtUsuarioPC;
    }

    public void setTxtUsuarioPC(EditText txtUsuarioPC) {
        this.txtUsuarioPC = txtUsuarioPC;
    }

    public EditText getTxtSenhaUsuario() {
        return txtSenhaUsuario;
    }

    public void setTxtSenhaUsuario(EditText txtSenhaUsuario) {
        this.txtSenhaUsuario = txtSenhaUsuario;
    }

    public RadioGroup getRadioGroupEnvioVistoria() {
        return radioGroupEnvioVistoria;
    }

    public void setRadioGroupEnvioVistoria(RadioGroup radioGroupEnvioVistoria) {
        this.radioGroupEnvioVistoria = radioGroupEnvioVistoria;
    }

    public RadioGroup getRadioGroupEnvioVistoriaFixa() {
        return radioGroupEnvioVistoriaFixa;
    }

    public void setRadioGroupEnvioVistoriaFixa(RadioGroup radioGroupEnvioVistoriaFixa) {
        this.radioGroupEnvioVistoriaFixa = radioGroupEnvioVistoriaFixa;
    }
}
