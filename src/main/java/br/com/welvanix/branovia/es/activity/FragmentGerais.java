/*
 * Shows and loads the general settings screen: it inflates a layout, binds its widgets, tints them
 * grey when the host activity reports dark mode, and fills the radio groups, the borescope URL
 * field and the camera resolution spinner from SharedPreferences. Control runs through
 * onCreateView (injection, binding, hiding some widgets, dark tinting), then onViewCreated, which
 * calls bindFichaGerais to read the stored values. The dark mode radio group is the only control
 * here that writes a preference back: a change asks for confirmation, stores the flag and ends the
 * process. The isChanging flag keeps radio changes made in code from reopening that dialog. The
 * host activity must be an ActivityConfiguracoes.
 */
package br.com.welvanix.branovia.es.activity;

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

import br.com.welvanix.branovia.es.ApplicationContext;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.util.ConfiguracoesCamera;
import br.com.welvanix.branovia.es.util.DialogHelper;
import br.com.welvanix.branovia.es.util.EmpresaHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Stored values are matched to radio buttons in three ways: by button text, by child index, and by
 * a boolean mapped to index 0 or 1. The layout's child order and button texts must stay in step
 * with what is stored.
 */
public class FragmentGerais extends Fragment {

    /**
     * Filled by ButterKnife.bind in onCreateView, so every use of these fields must come after
     * that call.
     */
    @BindView(R.id.textView8)
    public TextView textView8;
    @BindView(R.id.spinnerResolucaoCamera)
    public Spinner spinnerResolucoesCamera;
    @BindView(R.id.txtURLBoroscopio)
    public EditText txtURLBoroscopio;
    @BindView(R.id.spinnerResolucoesBoroscopio)
    public Spinner spinnerResolucoesBoroscopio;
    @BindView(R.id.radioGrupLeitorBiometrico)
    public RadioGroup radioGroupLeitorBiometrico;
    @BindView(R.id.radioGrupOCRPlaca)
    public RadioGroup radioGroupOCRPlaca;
    @BindView(R.id.radioGrupReconhecimentoFacial)
    public RadioGroup radioGroupReconhecimentoFacial;
    @BindView(R.id.textView15)
    public TextView textView15;
    @BindView(R.id.textView10)
    public TextView textView10;
    @BindView(R.id.radioGroupCamera)
    public RadioGroup radioGroupCamera;
    @BindView(R.id.radioGrupFormaStream)
    public RadioGroup radioGrupFormaStream;
    @BindView(R.id.textView16)
    public TextView textView16;
    @BindView(R.id.radioGroupModoEscuro)
    public RadioGroup radioGroupModoEscuro;
    @BindView(R.id.radioModoEscuroDesativado)
    public RadioButton radioModoEscuroDesativado;
    @BindView(R.id.radioModoEscuroAtivo)
    public RadioButton radioModoEscuroAtivo;
    /**
     * Set through ApplicationContext's component in onCreateView and read by bindFichaGerais under
     * the keys urlBoroscopio, obrigatorioLeitorBiometrico, executaServicoOCRPlaca,
     * executaServicoReconhecimentoFacial, formaStream, cameraDefault, resolucaoBoroscopio and
     * darkMode.
     */
    @Inject
    public SharedPreferences sharedPreferences;
    /**
     * True while a dark mode change is being confirmed or applied, so the listener ignores radio
     * changes made in code; only the No answer clears it.
     */
    private boolean isChanging = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs first so sharedPreferences is set before onViewCreated reads it.
        ApplicationContext.getComponent().inject(this);

        View view = inflater.inflate(R.layout.fragment_layout_gerais, container, false);
        // Binding must come before any use of the annotated fields, including the hides and the
        // dark tinting below.
        ButterKnife.bind(this, view);

        // The borescope resolution spinner and textView8 are always hidden here; bindFichaGerais
        // still selects a value in that spinner.
        spinnerResolucoesBoroscopio.setVisibility(View.GONE);
        textView8.setVisibility(View.GONE);

        darkMode(view);
        return view;
    }

    /**
     * Applies the dark palette only when the host activity reports dark mode; otherwise the
     * layout's own colours stay. Lookups are made in the given view, so it must be the fragment's
     * inflated root. Text and radio circles get greyLight, the root background greyDark, and the
     * URL hint greyHint.
     */
    private void darkMode(View view) {
        // Casting getActivity() throws ClassCastException if the fragment is hosted by any other
        // activity.
        if (((ActivityConfiguracoes) getActivity()).isDarkAtivado()) {
            ((LinearLayout)view.findViewById(R.id.main)).setBackgroundColor(getActivity().getResources().getColor(R.color.greyDark));
            ((TextView)view.findViewById(R.id.textView13)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((TextView)view.findViewById(R.id.textView14)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));

            ((RadioButton)view.findViewById(R.id.radioOCRSomenteCaptura)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((RadioButton)view.findViewById(R.id.radioOCRSomenteCaptura)).setButtonTintList(ContextCompat.getColorStateList(getContext(), R.color.greyLight));
            ((RadioButton)view.findViewById(R.id.radioOCRIdentificacao)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((RadioButton)view.findViewById(R.id.radioOCRIdentificacao)).setButtonTintList(ContextCompat.getColorStateList(getContext(), R.color.greyLight));

            textView16.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((RadioButton)view.findViewById(R.id.radioReconhecimentoSomenteCaptura)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((RadioButton)view.findViewById(R.id.radioReconhecimentoSomenteCaptura)).setButtonTintList(ContextCompat.getColorStateList(getContext(), R.color.greyLight));
            ((RadioButton)view.findViewById(R.id.radioReconhecimentoIdentificacao)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((RadioButton)view.findViewById(R.id.radioReconhecimentoIdentificacao)).setButtonTintList(ContextCompat.getColorStateList(getContext(), R.color.greyLight));

            ((TextView)view.findViewById(R.id.textView1)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((TextView)view.findViewById(R.id.textView6)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((TextView)view.findViewById(R.id.textView9)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));

            // The URL field is tinted through its bound reference, with a separate hint colour so
            // the hint stays distinct from typed text.
            txtURLBoroscopio.setTextColor(getResources().getColor(R.color.greyLight));
            txtURLBoroscopio.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(),R.color.greyLight));
            txtURLBoroscopio.setHintTextColor(getResources().getColor(R.color.greyHint));
            textView8.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            ((TextView)view.findViewById(R.id.textView10)).setTextColor(getActivity().getResources().getColor(R.color.greyLight));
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
        // Runs after onCreateView has returned, so the injected preferences and the bound views
        // are both available.
        bindFichaGerais();
    }


    /**
     * Loads every stored setting into the widgets. Missing keys fall back as follows: an absent or
     * empty URL gives a fixed default stream address, absent text settings leave their group
     * unchecked, formaStream and cameraDefault end up at child 1, and darkMode defaults to false.
     * The dark mode listener is attached last.
     */
    public void bindFichaGerais(){

        // When EmpresaHelper.validaEmpresaBA returns true, the facial recognition title and group
        // are hidden; the stored value is still applied to the hidden group below.
        if(EmpresaHelper.validaEmpresaBA(this.sharedPreferences)){
            textView15.setVisibility(View.GONE);
            getRadioGroupReconhecimentoFacial().setVisibility(View.GONE);
        }

        // The biometric reader group and textView10 are hidden in every case, yet the stored value
        // is still checked into the hidden group.
        textView10.setVisibility(View.GONE);
        getRadioGroupLeitorBiometrico().setVisibility(View.GONE);

        String urlBoroscopioGravada = sharedPreferences.getString("urlBoroscopio",null);
        // Null and empty both fall back to the default address; any other string is shown as
        // stored.
        if(urlBoroscopioGravada != null && !urlBoroscopioGravada.equals("")){
            getTxtURLBoroscopio().setText(sharedPreferences.getString("urlBoroscopio",null));
        }else{
            getTxtURLBoroscopio().setText("192.168.1.1:8080/?action=stream");
        }

        // These three preferences hold the text of the chosen radio button, so matching is by
        // label; a null value matches nothing and leaves the group as it was.
        setRadioChecked(getRadioGroupLeitorBiometrico(), sharedPreferences.getString("obrigatorioLeitorBiometrico",null));
        setRadioChecked(getRadioGroupOCRPlaca(), sharedPreferences.getString("executaServicoOCRPlaca",null));
        setRadioChecked(getRadioGroupReconhecimentoFacial(), sharedPreferences.getString("executaServicoReconhecimentoFacial",null));

        // formaStream is a child index. The default 3 is remapped to 1, so an absent key checks
        // the second child, while any other stored value, such as 0, is used directly as the
        // index.
        int formaStream = sharedPreferences.getInt("formaStream", 3);
        if (formaStream == 3){
            setRadioChecked(getRadioGrupFormaStream(), 1);
        }else{
            setRadioChecked(getRadioGrupFormaStream(), formaStream);
        }
        // cameraDefault is also a child index, and is 1 when the key is absent.
        setRadioChecked(getRadioGroupCamera(), sharedPreferences.getInt("cameraDefault",1));

        ArrayList<String> resolucoes = ConfiguracoesCamera.getCameraResolutions(sharedPreferences);
        // The item layout follows dark mode. A separate dropdown layout is set only in dark mode;
        // otherwise the dropdown reuses the item layout.
        ArrayAdapter<String> cameraResolutionAdapter = new ArrayAdapter<>(getActivity(), ((ActivityConfiguracoes)getActivity()).isDarkAtivado() ?  R.layout.simple_spinner_item_dark : R.layout.simple_spinner_item, resolucoes);
        if(((ActivityConfiguracoes)getActivity()).isDarkAtivado()) {
            cameraResolutionAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_dark);
        }
        getSpinnerResolucoesCamera().setAdapter(cameraResolutionAdapter);

        String[] resolucaoLocalPreference = ConfiguracoesCamera.getResolutionPreferences(sharedPreferences);
        // Stored width and height are joined in the list's text form, so {"1280","720"} gives
        // "1280x720". getPosition returns -1 when that text is not among the listed resolutions.
        String resolucaoLocal = resolucaoLocalPreference[0]+"x"+resolucaoLocalPreference[1];
        ArrayAdapter adaptadorCamera = (ArrayAdapter) getSpinnerResolucoesCamera().getAdapter();
        getSpinnerResolucoesCamera().setSelection(adaptadorCamera.getPosition(resolucaoLocal));


        // Same lookup for the borescope spinner, using its stored text directly.
        String resolucaoLocalSpinnerBoroscopio = sharedPreferences.getString("resolucaoBoroscopio", null);
        ArrayAdapter adaptadorBoroscopio = (ArrayAdapter) getSpinnerResolucoesBoroscopio().getAdapter();
        getSpinnerResolucoesBoroscopio().setSelection(adaptadorBoroscopio.getPosition(resolucaoLocalSpinnerBoroscopio));

        // The group is restored before the listener is attached, so this initial check does not
        // open the confirmation dialog.
        setRadioModoChecked(radioGroupModoEscuro, sharedPreferences.getBoolean("darkMode",false));
        radioGroupModoEscuro.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // Skipped while isChanging is true, which covers the restore made after No. The
                // new state is read from radioModoEscuroAtivo, not from the id i.
                if (!isChanging)
                    confirmarModoEscuro(radioModoEscuroAtivo.isChecked());
            }
        });
    }

    /**
     * Asks the user to confirm a dark mode change, raising isChanging first so radio updates
     * during the dialog are ignored. Yes stores isChecked under darkMode and ends the process two
     * seconds later; No puts the group back to the stored value. The dialog is styled by the
     * current dark mode. It cannot be cancelled, because a dismissal would leave isChanging true
     * and show a choice that was never saved.
     */
    private void confirmarModoEscuro(boolean isChecked){
        isChanging = true;
        DialogHelper dialogHelper = new DialogHelper(getActivity(), ((ActivityConfiguracoes) getActivity()).isDarkAtivado());

        dialogHelper.
                getBuilder("Seleção Modo Escuro", "Você tem certeza que deseja alterar o Modo escuro? É necessário a reinicialização do aplicativo.")
                .setCancelable(false)
                .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // apply writes asynchronously. The process ends two seconds later through
                        // the timer below, and isChanging stays true in the meantime, so no
                        // further change is handled.
                        sharedPreferences.edit().putBoolean("darkMode",isChecked).apply();
                        // Runs 2000 ms in total with 1000 ms ticks; only onFinish does any work.
                        new CountDownTimer(2000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                System.exit(48);
                            }
                        }.start();
                    }

                })
                .setNegativeButton("Não", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The restore runs while isChanging is still true, so the check change it
                        // causes is ignored. Clearing the flag afterwards re-enables the listener;
                        // swapping these two lines would reopen the dialog.
                        setRadioModoChecked(radioGroupModoEscuro, sharedPreferences.getBoolean("darkMode",false));
                        isChanging = false;
                    }
                })
                .show();
    }

    /**
     * Checks each RadioButton whose text equals value and skips children that are not buttons. If
     * no button matches, the group keeps whatever it had checked.
     */
    public void setRadioChecked(RadioGroup radioGroup, String value){
        for (int j = 0; j < radioGroup.getChildCount(); j++) {
            View view = radioGroup.getChildAt(j);
            if (view instanceof RadioButton) {
                RadioButton radioButton = (RadioButton) view;
                if (radioButton.getText().equals(value)) {
                    radioButton.setChecked(true);
                }
            }
        }
    }

    /**
     * value is a child position that counts every child, buttons or not. A position outside the
     * group makes getChildAt return null, and nothing is checked.
     */
    public void setRadioChecked(RadioGroup radioGroup, int value){

        View view = radioGroup.getChildAt(value);
        if (view instanceof RadioButton) {
            RadioButton radioButton = (RadioButton) view;
            radioButton.setChecked(true);
        }

    }

    /**
     * true checks child 0 and false checks child 1. The listener reads radioModoEscuroAtivo, so
     * the two agree only if that button is child 0.
     */
    public void setRadioModoChecked(RadioGroup radioGroup, boolean darkMode){

        View view = radioGroup.getChildAt(darkMode ? 0 : 1);
        if (view instanceof RadioButton) {
            RadioButton radioButton = (RadioButton) view;
            radioButton.setChecked(true);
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
     * Replaces the bound group; later calls to getRadioGroupCamera return the new one.
     */
    public void setRadioGroupCamera(RadioGroup radioGroupCamera) {
        this.radioGroupCamera = radioGroupCamera;
    }

    public RadioGroup getRadioGrupFormaStream() {
        return radioGrupFormaStream;
    }

    public void setRadioGrupFormaStream(RadioGroup radioGrupFormaStream) {
        this.radioGrupFormaStream = radioGrupFormaStream;
    }
}
