/*
 * Shows the saved settings for sending inspections: two radio groups for the send mode (one for
 * fixed inspections) and four text fields for shared directory, network domain, PC user and
 * password. onCreateView injects sharedPreferences, inflates and binds the views, then applies
 * dark colors when DarkUtil reports dark mode in those preferences. onViewCreated calls
 * bindFichaRede, which reads six preference keys and puts them into the views; nothing here writes
 * the values back. The public getters and setters expose the bound views to other code.
 */
package br.welvanix.branovia.es.activity;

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

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.util.DarkUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

public class FragmentRede extends Fragment {

    /**
     * Filled by the injection in onCreateView; darkMode and bindFichaRede both read it, so
     * injection must come first.
     */
    @Inject
    public SharedPreferences sharedPreferences;

    private ActivityConfiguracoes comunicacaoConfiguracoes;

    /**
     * Bound by ButterKnife in onCreateView; null until then and reached through the getters below.
     */
    @BindView(R.id.txtDiretorioCompartilhado) public EditText txtDiretorioCompartilhado;
    @BindView(R.id.txtDominioRede) public EditText txtDominoRede;
    @BindView(R.id.txtUsuarioPC) public EditText txtUsuarioPC;
    @BindView(R.id.txtSenhaUsuario) public EditText txtSenhaUsuario;
    @BindView(R.id.radioGroupEnvioVistoria) public RadioGroup radioGroupEnvioVistoria;
    @BindView(R.id.radioGroupEnvioVistoriaFixa) public RadioGroup radioGroupEnvioVistoriaFixa;

    private RadioButton radioModoEnvio;
    private RadioButton radioModoEnvioFixa;

    public FragmentRede() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must precede darkMode, which reads the dark flag from sharedPreferences.
        ApplicationContext.getComponent().inject(this);
        View view = inflater.inflate(R.layout.fragment_layout_rede, container, false);
        // Binding must precede darkMode, which recolors the four EditTexts.
        ButterKnife.bind(this, view);
        darkMode(view);
        return view;
    }

    /**
     * When dark mode is on, it sets the root to greyDark and sets the section labels, the four
     * radio buttons (text and button tint) and the four EditTexts (text, underline tint, and hint
     * in greyHint) to light grey. When it is off, the layout's colors stay.
     */
    private void darkMode(View view) {
        if (DarkUtil.isAtivado(sharedPreferences)) {
            final LinearLayout linearLayout = view.findViewById(R.id.main);
            linearLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.greyDark));

            TextView textView0 = view.findViewById(R.id.textView5);
            textView0.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            RadioButton radioButton1 = view.findViewById(R.id.radioInternet);
            radioButton1.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            radioButton1.setButtonTintList(ContextCompat.getColorStateList(getContext(), R.color.greyLight));
            RadioButton radioButton2 = view.findViewById(R.id.radioRedeLocal);
            radioButton2.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            radioButton2.setButtonTintList(ContextCompat.getColorStateList(getContext(), R.color.greyLight));

            TextView textView1 = view.findViewById(R.id.textView7);
            textView1.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            RadioButton radioButton3 = view.findViewById(R.id.radioInternetFixa);
            radioButton3.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            radioButton3.setButtonTintList(ContextCompat.getColorStateList(getContext(), R.color.greyLight));
            RadioButton radioButton4 = view.findViewById(R.id.radioRedeLocalFixa);
            radioButton4.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            radioButton4.setButtonTintList(ContextCompat.getColorStateList(getContext(), R.color.greyLight));

            TextView textView2 = view.findViewById(R.id.lblVistoriaEnviada);
            textView2.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

            TextView textView4 = view.findViewById(R.id.textView2);
            textView4.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after onCreateView, so the views are bound and the preferences are injected.
        bindFichaRede();
    }

    /**
     * Each key defaults to null when it is missing; a null string matches no radio button and
     * leaves the EditText empty.
     */
    public void bindFichaRede() {
        // The two groups are matched separately, so the regular and fixed send modes can hold
        // different values.
        setRadioChecked(getRadioGroupEnvioVistoria(), sharedPreferences.getString("modoEnvioVistoria", null));
        setRadioChecked(getRadioGroupEnvioVistoriaFixa(), sharedPreferences.getString("modoEnvioVistoriaFixa", null));
        getTxtDiretorioCompartilhado().setText(sharedPreferences.getString("diretorioCompartilhado", null));
        getTxtDominoRede().setText(sharedPreferences.getString("dominioRede", null));
        getTxtUsuarioPC().setText(sharedPreferences.getString("usuarioPC", null));
        getTxtSenhaUsuario().setText(sharedPreferences.getString("senhaUsuario", null));
    }

    /**
     * Checks every RadioButton whose label text equals valor and skips children that are not
     * RadioButtons. With a null or unmatched value it checks nothing and leaves the current choice
     * as it was. Because the group allows only one checked button, a later match replaces an
     * earlier one.
     */
    public void setRadioChecked(RadioGroup radioGroup, String valor) {
        for(int i = 0, j = radioGroup.getChildCount(); i < j; i++) {
            View view = radioGroup.getChildAt(i);
            if(view instanceof RadioButton) {
                RadioButton radio = (RadioButton) view;
                if (radio.getText().equals(valor))
                    radio.setChecked(true);
            }
        }
    }

    /**
     * Accessors over the bound views; getters return null before onCreateView binds them and after
     * unbinding.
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
