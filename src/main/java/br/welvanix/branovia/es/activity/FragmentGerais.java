/*
 * Shows and edits general settings in a fragment whose host must be ActivityConfiguracoes, backed
 * by an injected SharedPreferences. onCreateView injects the preferences, binds the views, hides
 * spinnerResolucoesBoroscopio and textView8, and recolors the views for dark mode; onViewCreated
 * then runs bindFichaGerais to load stored values into the radio groups, the URL field and the
 * camera resolution spinner. Radio groups are set either by matching a button's text or by child
 * index. Changing the dark mode radio opens a confirmation dialog, and the isChanging flag keeps
 * the restore done on cancel from reopening it.
 */
package br.welvanix.branovia.es.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.util.ConfiguracoesCamera;
import br.welvanix.branovia.es.util.DialogHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import javax.inject.Inject;

public class FragmentGerais extends Fragment {

    @BindView(R.id.radioGrupLeitorBiometrico)
    public RadioGroup radioGroupLeitorBiometrico;
    @BindView(R.id.radioGrupOCRPlaca)
    public RadioGroup radioGroupOCRPlaca;
    @BindView(R.id.radioGrupReconhecimentoFacial)
    public RadioGroup radioGroupReconhecimentoFacial;
    @BindView(R.id.spinnerResolucoesBoroscopio)
    public Spinner spinnerResolucoesBoroscopio;
    @BindView(R.id.txtURLBoroscopio)
    public EditText txtURLBoroscopio;
    @BindView(R.id.spinnerResolucaoCamera)
    public Spinner spinnerResolucoesCamera;
    @BindView(R.id.textView8)
    public TextView textView8;
    @BindView(R.id.textView10)
    public TextView textView10;
    @BindView(R.id.radioGroupCamera)
    public RadioGroup radioGroupCamera;
    @BindView(R.id.radioGrupFormaStream)
    public RadioGroup radioGrupFormaStream;
    @BindView(R.id.textView15)
    public TextView textView15;
    @BindView(R.id.textView16)
    public TextView textView16;
    @BindView(R.id.radioGroupModoEscuro)
    public RadioGroup radioGroupModoEscuro;
    @BindView(R.id.radioModoEscuroDesativado)
    public RadioButton radioModoEscuroDesativado;
    @BindView(R.id.radioModoEscuroAtivo)
    public RadioButton radioModoEscuroAtivo;

    /**
     * Null until onCreateView runs the component injection, so bindFichaGerais must only run after
     * onCreateView.
     */
    @Inject
    public SharedPreferences sharedPreferences;

    /**
     * True while the dark mode dialog is open or its choice is being undone, so the group's
     * listener ignores checks that the code makes itself.
     */
    private boolean isChanging = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection and ButterKnife.bind must both come before darkMode and bindFichaGerais, which
        // read the preferences field and the bound views.
        ApplicationContext.getComponent().inject(this);
        View view = inflater.inflate(R.layout.fragment_layout_gerais, container, false);
        ButterKnife.bind(this, view);
        spinnerResolucoesBoroscopio.setVisibility(View.GONE);
        textView8.setVisibility(View.GONE);
        // Runs after bind because it recolors bound fields as well as views found by id.
        darkMode(view);
        return view;
    }

    private void darkMode(View view){
        // The cast means the fragment only works inside ActivityConfiguracoes; when dark mode is
        // off the layout's own colors are left unchanged.
        if(((ActivityConfiguracoes)getActivity()).isDarkAtivado()){

            ((LinearLayout)view.findViewById(R.id.main)).setBackgroundColor(getActivity().getResources().getColor(R.color.greyDark));
            ((TextView) view.findViewById(R.id.textView13)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((TextView) view.findViewById(R.id.textView14)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((RadioButton)view.findViewById(R.id.radioOCRSomenteCaptura)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((RadioButton)view.findViewById(R.id.radioOCRSomenteCaptura)).setButtonTintList(ContextCompat.getColorStateList(getContext(), R.color.greyLight));
            ((RadioButton)view.findViewById(R.id.radioOCRIdentificacao)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((RadioButton)view.findViewById(R.id.radioOCRIdentificacao)).setButtonTintList(ContextCompat.getColorStateList(getContext(), R.color.greyLight));
            textView16.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((RadioButton)view.findViewById(R.id.radioReconhecimentoSomenteCaptura)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((RadioButton)view.findViewById(R.id.radioReconhecimentoSomenteCaptura)).setButtonTintList(ContextCompat.getColorStateList(getContext(), R.color.greyLight));
            ((RadioButton)view.findViewById(R.id.radioReconhecimentoIdentificacao)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((RadioButton)view.findViewById(R.id.radioReconhecimentoIdentificacao)).setButtonTintList(ContextCompat.getColorStateList(getContext(), R.color.greyLight));
            ((TextView) view.findViewById(R.id.textView1)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((TextView) view.findViewById(R.id.textView6)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((TextView) view.findViewById(R.id.textView9)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            txtURLBoroscopio.setTextColor(getResources().getColor(R.color.greyLight));
            txtURLBoroscopio.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(), R.color.greyLight));
            txtURLBoroscopio.setHintTextColor(getResources().getColor(R.color.greyHint));
            textView8.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            textView10.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            textView15.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((RadioButton)view.findViewById(R.id.radioObrigatorio)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((RadioButton)view.findViewById(R.id.radioObrigatorio)).setButtonTintList(ContextCompat.getColorStateList(getContext(), R.color.greyLight));
            ((RadioButton)view.findViewById(R.id.radioNaoObrigatorio)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((RadioButton)view.findViewById(R.id.radioNaoObrigatorio)).setButtonTintList(ContextCompat.getColorStateList(getContext(), R.color.greyLight));
            ((TextView)view.findViewById(R.id.textView11)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((RadioButton)view.findViewById(R.id.radioCameraV1)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((RadioButton)view.findViewById(R.id.radioCameraV2)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            textView16.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((RadioButton)view.findViewById(R.id.radioKitCamera)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((RadioButton)view.findViewById(R.id.radioKitCamera)).setButtonTintList(ContextCompat.getColorStateList(getContext(), R.color.greyLight));
            ((RadioButton)view.findViewById(R.id.radioKitCaptura)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((RadioButton)view.findViewById(R.id.radioKitCaptura)).setButtonTintList(ContextCompat.getColorStateList(getContext(), R.color.greyLight));
            ((TextView)view.findViewById(R.id.txtTituloModoEscuro)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            radioModoEscuroAtivo.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            radioModoEscuroAtivo.setButtonTintList(ContextCompat.getColorStateList(getContext(), R.color.greyLight));
            radioModoEscuroDesativado.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            radioModoEscuroDesativado.setButtonTintList(ContextCompat.getColorStateList(getContext(), R.color.greyLight));


        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindFichaGerais();
    }

    public void bindFichaGerais() {
        textView10.setVisibility(View.GONE);
        // The group is hidden but still gets its stored value set a few lines below, so the saved
        // choice is kept if it is shown again.
        getRadioGroupLeitorBiometrico().setVisibility(View.GONE);

        String urlBoroscopio = sharedPreferences.getString("urlBoroscopio", null);
        // Both a missing key and an empty string fall back to the built-in default stream address.
        if (urlBoroscopio == null || urlBoroscopio.equals(""))
            getTxtURLBoroscopio().setText("192.168.1.1:8080/?action=stream");
        else
            getTxtURLBoroscopio().setText(sharedPreferences.getString("urlBoroscopio", null));

        // Each group is matched by button text, so a stored value only checks a button whose label
        // is exactly that string; a null or unmatched value leaves the group unchanged.
        setRadioChecked(getRadioGroupLeitorBiometrico(),sharedPreferences.getString("obrigatorioLeitorBiometrico", null));
        setRadioChecked(getRadioGroupOCRPlaca(),sharedPreferences.getString("executaServicoOCRPlaca", null));
        setRadioChecked(getRadioGroupReconhecimentoFacial(),sharedPreferences.getString("executaServicoReconhecimentoFacial", null));


        // The default 3 stands for no stored value and is mapped to child index 1; any other
        // stored int is used directly as the child index, e.g. 0 checks the first button.
        int forma = sharedPreferences.getInt("formaStream", 3);
        if(forma == 3) {
            forma = 1;
            setRadioChecked(getRadioGrupFormaStream(), forma);
        }else {
            setRadioChecked(getRadioGrupFormaStream(), forma);
        }

        // With no stored value the second child (index 1) is checked.
        int fontCamera = sharedPreferences.getInt("cameraDefault", 1);
        setRadioChecked(getRadioGroupCamera(), fontCamera);

        ArrayList<String> resolutionList = ConfiguracoesCamera.getCameraResolutions(sharedPreferences);
        // The item layout is chosen by the host's dark mode state, and the dark dropdown layout is
        // only set in dark mode, so light mode keeps the adapter's default dropdown.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), ((ActivityConfiguracoes)getActivity()).isDarkAtivado() ? R.layout.simple_spinner_item_dark: R.layout.simple_spinner_item, resolutionList);
        if(((ActivityConfiguracoes)getActivity()).isDarkAtivado()){
            arrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_dark);
        }

        getSpinnerResolucoesCamera().setAdapter(arrayAdapter);

        String[] cameraHR = ConfiguracoesCamera.getResolutionPreferences(sharedPreferences);
        // Builds the text to look up in the spinner, e.g. width 1280 and height 720 give 1280x720;
        // the spinner entries must use the same form for the match to succeed.
        String resolucaoCamera = cameraHR[0] + "x" + cameraHR[1];
        ArrayAdapter<String> adapterResolucaoCamera = (ArrayAdapter<String>) getSpinnerResolucoesCamera().getAdapter();
        // ArrayAdapter.getPosition returns -1 when the text is not in the list.
        int posicaoCamera = adapterResolucaoCamera.getPosition(resolucaoCamera);
        getSpinnerResolucoesCamera().setSelection(posicaoCamera);

        String resolucaoBoroscopio = sharedPreferences.getString("resolucaoBoroscopio", null);
        ArrayAdapter<String> adapterResolucaoBoroscopio = (ArrayAdapter<String>) getSpinnerResolucoesBoroscopio().getAdapter();
        int posicaoBoroscopio = adapterResolucaoBoroscopio.getPosition(resolucaoBoroscopio);
        getSpinnerResolucoesBoroscopio().setSelection(posicaoBoroscopio);

        boolean modoEscuroAtivado = sharedPreferences.getBoolean("darkMode", false);
        // The stored state is checked before the listener is attached, so loading it does not open
        // the confirmation dialog.
        setRadioModoChecked(radioGroupModoEscuro,modoEscuroAtivado);
        radioGroupModoEscuro.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                if (!isChanging) {
                    // Passes the state of the active button at the moment of the change, so
                    // checking the active button asks to turn dark mode on and checking the
                    // disabled one asks to turn it off.
                    confirmarModoEscuro(radioModoEscuroAtivo.isChecked());
                }

            }
        });
    }

    private void confirmarModoEscuro(boolean ativado){

        // Set before the dialog so that any check made while it is open, including the restore on
        // cancel, is ignored by the listener.
        isChanging = true;

        // setCancelable(false) means only the two buttons can close the dialog, so isChanging is
        // always cleared by cancel or left set until the process ends.
        new DialogHelper(getActivity(), ((ActivityConfiguracoes)getActivity()).isDarkAtivado())
                .getBuilder("Seleção Modo Escuro", "Você tem certeza que deseja alterar o Modo escuro? É necessário a reinicialização do aplicativo.")
                .setCancelable(false)
                .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // apply() writes asynchronously; the timer below waits two seconds,
                        // ticking every second with no action, before ending the process so that
                        // the new mode takes effect on the next start.
                        sharedPreferences.edit().putBoolean("darkMode", ativado).apply();
                        new CountDownTimer(2000, 1000) {

                            @Override
                            public void onTick(long l) {

                            }

                            @Override
                            public void onFinish() {
                                System.exit(48);
                            }
                        }.start();
                    }
                })
                .setNegativeButton("Não", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Restores the stored choice while isChanging is still true, so this
                        // programmatic check does not start a second dialog; the flag is cleared
                        // only afterwards.
                        setRadioModoChecked(radioGroupModoEscuro,sharedPreferences.getBoolean("darkMode", false));
                        isChanging = false;
                    }
                }).show();

    }

    /**
     * Checks every RadioButton whose text equals sRadio; in a RadioGroup only one stays checked,
     * so with duplicate labels the last match wins. Children that are not RadioButtons are
     * skipped.
     */
    public void setRadioChecked(RadioGroup grupo, String sRadio) {
        int grupoCount = grupo.getChildCount();
        View v;
        for (int i = 0; i < grupoCount; i++) {
            v = grupo.getChildAt(i);
            if (v instanceof RadioButton) {
                RadioButton rb = (RadioButton) v;
                CharSequence rbt = rb.getText();
                if (rbt.equals(sRadio)) {
                    rb.setChecked(true);
                }
            }
        }
    }

    public void setRadioChecked(RadioGroup grupo, int iRadio) {
        View v;

        // ViewGroup.getChildAt returns null for an out-of-range index, which fails the instanceof
        // test, so a bad stored index checks nothing.
        v = grupo.getChildAt(iRadio);
        if (v instanceof RadioButton) {
            RadioButton rb = (RadioButton) v;
            rb.setChecked(true);
        }
    }

    /**
     * Maps true to child 0 and false to child 1; it depends on the layout keeping that child
     * order.
     */
    public void setRadioModoChecked(RadioGroup grupo, boolean ativado) {
        View v;
        // First child is "active", second is "disabled"
        int iRadio = !ativado ?  1 : 0;

        v = grupo.getChildAt(iRadio);
        if (v instanceof RadioButton) {
            RadioButton rb = (RadioButton) v;
            rb.setChecked(true);
        }
    }


    public Spinner getSpinnerResolucoesCamera() {
        return spinnerResolucoesCamera;
    }

    public EditText getTxtURLBoroscopio() {
        return txtURLBoroscopio;
    }

    public Spinner getSpinnerResolucoesBoroscopio() {
        return spinnerResolucoesBoroscopio;
    }

    public RadioGroup getRadioGroupLeitorBiometrico() {
        return radioGroupLeitorBiometrico;
    }

    public RadioGroup getRadioGroupOCRPlaca() {
        return radioGroupOCRPlaca;
    }

    public RadioGroup getRadioGroupReconhecimentoFacial() {
        return radioGroupReconhecimentoFacial;
    }

    public RadioGroup getRadioGroupCamera() {
        return radioGroupCamera;
    }

    /**
     * Replaces the bound group; bindFichaGerais reads it through getRadioGroupCamera, so a group
     * set here is the one that receives the stored camera index.
     */
    public void setRadioGroupCamera(RadioGroup radioGroupCamera) {
        this.radioGroupCamera = radioGroupCamera;
    }

    public RadioGroup getRadioGrupFormaStream() {
        return radioGrupFormaStream;
    }

    /**
     * Replaces the bound group read through getRadioGrupFormaStream when bindFichaGerais restores
     * the stream index.
     */
    public void setRadioGrupFormaStream(RadioGroup radioGrupFormaStream) {
        this.radioGrupFormaStream = radioGrupFormaStream;
    }
}
