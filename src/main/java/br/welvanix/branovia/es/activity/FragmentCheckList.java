/*
 * Drives a three-level checklist drill-down for an inspection inside one ListView. Tapping a group
 * shows its sub-groups, and tapping a sub-group shows its items. The single button either goes
 * back to the group list or saves the items and returns to the sub-groups. The host activity
 * supplies the inspection and the groups and gets the group adapter back after each button press.
 * The current level is read from the ListView's adapter type, while lastSelectedGrupo,
 * lastSelectedItem and inItens carry the selection between the click handler and the button
 * handler.
 */
package br.welvanix.branovia.es.activity;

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

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.adapter.ListaCondicoesAdapter;
import br.welvanix.branovia.es.adapter.ListaGruposAdapterES;
import br.welvanix.branovia.es.adapter.ListaItensAdapterES;
import br.welvanix.branovia.es.adapter.ListaSubGruposAdapter;
import br.welvanix.branovia.es.model.GrupoES;
import br.welvanix.branovia.es.model.ItemES;
import br.welvanix.branovia.es.model.SubGrupoES;
import br.welvanix.branovia.es.util.DarkUtil;
import br.welvanix.branovia.es.util.GsonUtils;
import br.welvanix.branovia.es.util.SharedUtil;
import br.welvanix.branovia.es.util.XMLHandler;
import br.branovia.db.Vistoria;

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
     * Taken from the host activity and handed to the group adapter, whose groups are what a save
     * writes out.
     */
    private List<GrupoES> gruposES;
    private ListaGruposAdapterES adpGruposES;
    private ListaCondicoesAdapter adpCond;
    private Vistoria mVistoria;
    /**
     * -1 means nothing selected; lastSelectedGrupo holds a group code, not a list position, and is
     * looked up with getById when saving, while its -1 state also decides which adapter the click
     * handler reads a code from.
     */
    private int lastSelectedItem = -1;
    private int lastSelectedGrupo = -1;
    /**
     * True while the item list is shown; item taps then only reveal the button and go no deeper
     * until the button clears it.
     */
    private boolean inItens;

    private ListaSubGruposAdapter adpSubGruposES;
    private ListaItensAdapterES adapterItensES;
    private boolean isDarkMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_layout_checklist, container,
                false);

        ButterKnife.bind(this, view);

        SharedUtil sharedUtil = new SharedUtil();

        // Read once here, before setDarkMode and before onViewCreated passes the flag to the group
        // adapter.
        isDarkMode = DarkUtil.isAtivado( (sharedUtil).sharedPreferences );
        setDarkMode(view);

        return view;
    }

    private void setDarkMode(View view) {
        if (isDarkMode) {
            LinearLayout mainLayout = view.findViewById(R.id.main);
            mainLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.greyDark));

            btnOkGrupos.setTextColor(getActivity().getResources().getColor(R.color.greyDark));
            // setCompoundDrawableTintList exists only from API 23, so older devices keep the
            // default icon tint.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                btnOkGrupos.setCompoundDrawableTintList(ContextCompat.getColorStateList(getContext(), R.color.greyDark));

            lblTitulo.setTextColor(getActivity().getResources().getColor(R.color.greyDark));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host must be ActivityTabsVistoria; any other activity makes these casts throw
        // ClassCastException.
        mVistoria = ((ActivityTabsVistoria)getActivity()).getVistoria();
        gruposES = ((ActivityTabsVistoria)getActivity()).getGruposES();

        // Hidden on the group list; the first tap on any row makes it visible.
        btnOkGrupos.setVisibility( View.GONE );

        adpGruposES = new ListaGruposAdapterES(getActivity(), gruposES, ((ActivityTabsVistoria)getActivity()).getVistoria().getTipoVistoria(),  isDarkMode);
        listViewGrupos.setAdapter(adpGruposES);
        listViewGrupos.setOnItemClickListener(listViewGruposItemClickES);

        btnOkGrupos.setOnClickListener(btnOKGruposClickesES);
        ((ActivityTabsVistoria)getActivity()).setAdapterGruposES(adpGruposES);
    }

    private AdapterView.OnItemClickListener listViewGruposItemClickES = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // Done before the inItens check so a tap on an item row still shows the Salvar button.
            btnOkGrupos.setVisibility( View.VISIBLE );
            if (inItens) return;

            // On the group list lastSelectedGrupo is -1, so the tapped group's code is kept; on
            // the sub-group list it is already set, so the sub-group's code goes to
            // lastSelectedItem instead. The back button resets it to -1 so the next tap is read as
            // a group choice again.
            if (lastSelectedGrupo == -1) {
                lastSelectedGrupo = adpGruposES.getItem(position).getCodGrupo();
            } else {
                lastSelectedItem = adpSubGruposES.getItem(position).getCodSubGrupo();
            }

            //Se Lista de Grupos
            if (listViewGrupos.getAdapter() instanceof ListaGruposAdapterES) {
                ArrayList<SubGrupoES> subGrupos = adpGruposES.getItem(position).getSubGrupos();
                lblTitulo.setText( adpGruposES.getItem(position).getDescricaoGrupo() );
                adpSubGruposES = new ListaSubGruposAdapter(getActivity().getApplicationContext(), subGrupos);
                listViewGrupos.setAdapter(adpSubGruposES);
                btnOkGrupos.setText("Voltar Grupos");
                btnOkGrupos.setBackgroundColor(getResources().getColor(R.color.branovia_color));
                btnOkGrupos.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_back, 0, 0, 0);
            } else if (listViewGrupos.getAdapter() instanceof ListaSubGruposAdapter) { //se lista de Sub-Grupos
                final ArrayList<ItemES> itens = adpSubGruposES.getItem(position).getItens();
                // Sorts the list returned by getItens in place, ascending by situation: for
                // situations 2 and 0 the comparator returns 2 - 0 = 2, so the situation-0 item is
                // listed first.
                Collections.sort(itens, new Comparator<ItemES>() { // ordenar os itens antes de exibir na tela.
                    public int compare(ItemES obj1, ItemES obj2) {
                        return (obj1.getSituacao() - obj2.getSituacao());
                    }
                });
                lblTitulo.setText( adpSubGruposES.getItem(position).getDescricaoSubGrupo() ); // o título recebe a descrição do SubGrupo
                adapterItensES = new ListaItensAdapterES(getActivity().getApplicationContext(), itens);
                listViewGrupos.setAdapter(adapterItensES);
                btnOkGrupos.setText("Salvar");
                btnOkGrupos.setBackgroundColor(getResources().getColor(R.color.branovia_color));
                btnOkGrupos.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_save, 0, 0, 0);
                // Set last, so later taps on item rows stop at the early return above.
                inItens = true;
            }
        }
    };

    private View.OnClickListener btnOKGruposClickesES = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Back from sub-groups reuses the retained group adapter rather than building a new
            // one.
            if (listViewGrupos.getAdapter() instanceof ListaSubGruposAdapter) {

                lblTitulo.setText( "Selecione um Grupo" );
                listViewGrupos.setAdapter(adpGruposES);
                lastSelectedGrupo = -1;
                btnOkGrupos.setVisibility( View.GONE );
            } else if (listViewGrupos.getAdapter() instanceof ListaItensAdapterES) {
                btnOkGrupos.setVisibility( View.VISIBLE );
                // Fetched by code rather than by position, since lastSelectedGrupo stores the
                // group code.
                GrupoES grupo = adpGruposES.getById(lastSelectedGrupo);
                if (grupo != null) {
                    // Salvar Dados Alterados nos Grupos
                    try {
                        // Writes the XML first. If that throws, setGrupos is skipped and the items
                        // stay on screen so the save can be tried again.
                        XMLHandler.writeXMLCheckListES( (ApplicationContext) getActivity().getApplicationContext(), adpGruposES.getGrupo(), mVistoria);
                        mVistoria.setGrupos( GsonUtils.listToString( adpGruposES.getGrupo() ) );
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Erro ao salvar o checklist", Toast.LENGTH_LONG).show();
                        return;
                    }
                    lblTitulo.setText( grupo.getDescricaoGrupo() );
                    // Shows the sub-group adapter kept from the drill-down again, without building
                    // a new one.
                    listViewGrupos.setAdapter(adpSubGruposES);
                    lastSelectedItem = -1;
                    btnOkGrupos.setText("Voltar Grupos");
                    btnOkGrupos.setBackgroundColor(getResources().getColor(R.color.branovia_color));
                    btnOkGrupos.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_back, 0, 0, 0);
                }
                // Also reached when no group matches the code; nothing is saved in that case, but
                // the flag is still cleared.
                inItens = false;
            }
            ((ActivityTabsVistoria)getActivity()).setAdapterGruposES(adpGruposES); //Atualizar a Lista de Grupos sempre que clicar no botão.
        }
    };

}
