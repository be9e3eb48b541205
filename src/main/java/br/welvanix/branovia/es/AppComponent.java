/*
 * Declares the Dagger component that hands the objects bound in AppModule to the activities,
 * fragments, tasks, services, adapter and helper classes listed here, none of which Dagger builds
 * itself. Each inject method fills the @Inject fields and methods of the object passed in.
 * ApplicationContext.onCreate builds the component and keeps it in a static field, so getComponent
 * returns null until that has run, and an inject call made through it earlier throws a
 * NullPointerException.
 */
package br.welvanix.branovia.es;

import br.welvanix.branovia.es.activity.ActivityBoroscopio;
import br.welvanix.branovia.es.activity.ActivityBoroscopioFix;
import br.welvanix.branovia.es.activity.ActivityCameraV1;
import br.welvanix.branovia.es.activity.ActivityCameraV2;
import br.welvanix.branovia.es.activity.ActivityCameraVLC;
import br.welvanix.branovia.es.activity.ActivityConfiguracoes;
import br.welvanix.branovia.es.activity.ActivityEditarImagem;
import br.welvanix.branovia.es.activity.ActivityImagem;
import br.welvanix.branovia.es.activity.ActivityListaCheckList;
import br.welvanix.branovia.es.activity.ActivityListaInstituicoes;
import br.welvanix.branovia.es.activity.ActivityListaModalidade;
import br.welvanix.branovia.es.activity.ActivityListaBlacklist;
import br.welvanix.branovia.es.activity.ActivityListaPatios;
import br.welvanix.branovia.es.activity.ActivityListaVistorias;
import br.welvanix.branovia.es.activity.ActivityLogin;
import br.welvanix.branovia.es.activity.ActivityMenu;
import br.welvanix.branovia.es.activity.ActivityMotivoCorrecaoPlaca;
import br.welvanix.branovia.es.activity.ActivityNovaVistoria;
import br.welvanix.branovia.es.activity.ActivityOCRInicial;
import br.welvanix.branovia.es.activity.ActivityOrdenaModalidade;
import br.welvanix.branovia.es.activity.ActivityReconhecimentoFacial;
import br.welvanix.branovia.es.activity.ActivitySplash;
import br.welvanix.branovia.es.activity.ActivityTabsVistoria;
import br.welvanix.branovia.es.activity.BaseActivity;
import br.welvanix.branovia.es.activity.FragmentDadosDispositivo;
import br.welvanix.branovia.es.activity.FragmentFinalizarVistoria;
import br.welvanix.branovia.es.activity.FragmentFotos;
import br.welvanix.branovia.es.activity.FragmentGerais;
import br.welvanix.branovia.es.activity.FragmentLocalizacao;
import br.welvanix.branovia.es.activity.FragmentRede;
import br.welvanix.branovia.es.adapter.ListaVistoriasAdapter;
import br.welvanix.branovia.es.service.ReenvioVistorias;
import br.welvanix.branovia.es.tasks.AtualizarTask;
import br.welvanix.branovia.es.tasks.SendVistoriaListTask;
import br.welvanix.branovia.es.tasks.SendVistoriaTask;
import br.welvanix.branovia.es.util.ConfiguracoesUtil;
import br.welvanix.branovia.es.util.FirebaseLog;
import br.welvanix.branovia.es.util.SessionHelper;
import br.welvanix.branovia.es.util.SharedUtil;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component (modules = {AppModule.class})
public interface AppComponent {
    // The @Inject fields of an instance stay null until that instance has been passed to its
    // inject method here.
    void inject(ActivityMenu activity);

    void inject(ActivityListaVistorias activity);

    void inject(ActivityImagem activity);

    void inject(ActivityOrdenaModalidade activity);

    void inject(ActivityEditarImagem activity);

    void inject(ActivityCameraVLC activity);

    void inject(ActivitySplash activity);

    void inject(ActivityListaInstituicoes activity);

    void inject(ActivityListaModalidade activity);

    void inject(ActivityListaCheckList activity);

    void inject(ActivityLogin activity);

    void inject(ActivityNovaVistoria activity);

    void inject(ActivityConfiguracoes activity);

    void inject(FragmentFotos activity);

    void inject(ActivityCameraV2 activity);

    void inject(ActivityCameraV1 activity);

    // Tasks are not built by Dagger, the same as the activities above, so each one must be passed
    // here before it reads an injected field.
    void inject(AtualizarTask task);

    void inject(SendVistoriaListTask task);

    void inject(SendVistoriaTask task);

    void inject(ActivityOCRInicial activity);

    // Dagger injects by the declared parameter type, so a subclass passed here only gets the
    // members declared in BaseActivity and its superclasses. Subclasses that have their own method
    // get their own fields filled by that method instead.
    void inject(BaseActivity activity);

    void inject(ReenvioVistorias reenviarVistorias);

    void inject(FragmentLocalizacao fragmentLocalizacao);

    void inject(ActivityTabsVistoria activityTabsVistoria);

    void inject(FragmentGerais fragmentGerais);

    void inject(FragmentRede fragmentRede);

    void inject(FragmentDadosDispositivo fragmentDadosDispositivo);

    void inject(ListaVistoriasAdapter listaVistoriasAdapter);

    // Helper classes get their dependencies the same way, so code that creates one with new must
    // still pass it here before using its injected fields.
    void inject(SharedUtil sharedUtil);

    void inject(ActivityListaPatios activityListaPatios);

    void inject(ActivityListaBlacklist obj);

    void inject(ConfiguracoesUtil configuracoesUtil);

    void inject(FragmentFinalizarVistoria fragmentFinalizarVistoria);

    void inject(SessionHelper sessionHelper);

    void inject(FirebaseLog obj);

    void inject(ActivityReconhecimentoFacial activityReconhecimentoFacial);

    void inject(ActivityMotivoCorrecaoPlaca activityMotivoCorrecaoPlaca);

    void inject(ActivityBoroscopio activityBoroscopio);

    void inject(ActivityBoroscopioFix activityBoroscopioFix);
}
