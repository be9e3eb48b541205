/*
 * Declares the Dagger component that fills @Inject fields in the app's activities, fragments,
 * service, tasks, adapter and util classes, using bindings from AppModule. ApplicationContext
 * builds one instance in onCreate, passing itself to AppModule, and hands it out through a static
 * getter. Calls to inject work only after that onCreate has run, because the static field is null
 * until then. Each caller passes itself to the overload matching its own class.
 */
package br.com.welvanix.branovia.es;

import br.com.welvanix.branovia.es.activity.ActivityBoroscopio;
import br.com.welvanix.branovia.es.activity.ActivityCameraV1;
import br.com.welvanix.branovia.es.activity.ActivityCameraV2;
import br.com.welvanix.branovia.es.activity.ActivityCameraVLC;
import br.com.welvanix.branovia.es.activity.ActivityConfiguracoes;
import br.com.welvanix.branovia.es.activity.ActivityEditarImagem;
import br.com.welvanix.branovia.es.activity.ActivityImagem;
import br.com.welvanix.branovia.es.activity.ActivityListaBlacklist;
import br.com.welvanix.branovia.es.activity.ActivityListaCheckList;
import br.com.welvanix.branovia.es.activity.ActivityListaInstituicoes;
import br.com.welvanix.branovia.es.activity.ActivityListaModalidade;
import br.com.welvanix.branovia.es.activity.ActivityListaPatios;
import br.com.welvanix.branovia.es.activity.ActivityListaVistorias;
import br.com.welvanix.branovia.es.activity.ActivityLogin;
import br.com.welvanix.branovia.es.activity.ActivityMenu;
import br.com.welvanix.branovia.es.activity.ActivityMotivoCorrecaoPlaca;
import br.com.welvanix.branovia.es.activity.ActivityNovaVistoria;
import br.com.welvanix.branovia.es.activity.ActivityOCRInicial;
import br.com.welvanix.branovia.es.activity.ActivityOrdenaModalidade;
import br.com.welvanix.branovia.es.activity.ActivityReconhecimentoFacial;
import br.com.welvanix.branovia.es.activity.ActivitySplash;
import br.com.welvanix.branovia.es.activity.ActivityTabsVistoria;
import br.com.welvanix.branovia.es.activity.BaseActivity;
import br.com.welvanix.branovia.es.activity.FragmentDadosDispositivo;
import br.com.welvanix.branovia.es.activity.FragmentFinalizarVistoria;
import br.com.welvanix.branovia.es.activity.FragmentFotos;
import br.com.welvanix.branovia.es.activity.FragmentGerais;
import br.com.welvanix.branovia.es.activity.FragmentLocalizacao;
import br.com.welvanix.branovia.es.activity.FragmentRede;
import br.com.welvanix.branovia.es.adapter.ListaVistoriasAdapter;
import br.com.welvanix.branovia.es.service.ReenvioVistorias;
import br.com.welvanix.branovia.es.tasks.AtualizarTask;
import br.com.welvanix.branovia.es.tasks.SendVistoriaListTask;
import br.com.welvanix.branovia.es.tasks.SendVistoriaTask;
import br.com.welvanix.branovia.es.util.ConfiguracoesUtil;
import br.com.welvanix.branovia.es.util.FirebaseLog;
import br.com.welvanix.branovia.es.util.SessionHelper;
import br.com.welvanix.branovia.es.util.SharedUtil;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = { AppModule.class })
public interface AppComponent {

    // Dagger picks the overload by the argument's static type at compile time, so inject(this)
    // inside BaseActivity fills only fields declared on BaseActivity and its supertypes; a
    // subclass with its own @Inject fields needs its own overload, as the ones below provide.
    void inject(BaseActivity obj);

    void inject(ActivityBoroscopio obj);

    void inject(ActivityCameraV1 obj);

    void inject(ActivityCameraV2 obj);

    void inject(ActivityCameraVLC obj);

    void inject(ActivityConfiguracoes obj);

    void inject(ActivityEditarImagem obj);

    void inject(ActivityImagem obj);

    void inject(ActivityListaBlacklist obj);

    void inject(ActivityListaCheckList obj);

    void inject(ActivityListaInstituicoes obj);

    void inject(ActivityMotivoCorrecaoPlaca obj);

    void inject(ActivityListaModalidade obj);

    void inject(ActivityListaPatios obj);

    void inject(ActivityListaVistorias obj);

    void inject(ActivityLogin obj);

    void inject(ActivityMenu obj);

    void inject(ActivityNovaVistoria obj);

    void inject(ActivityOCRInicial obj);

    void inject(ActivityOrdenaModalidade obj);

    void inject(ActivityReconhecimentoFacial obj);

    void inject(ActivitySplash obj);

    void inject(ActivityTabsVistoria obj);

    // Fragments are listed separately from activities since they are not BaseActivity subclasses
    // and each one's fields are filled through its own overload.
    void inject(FragmentDadosDispositivo obj);

    void inject(FragmentFinalizarVistoria obj);

    void inject(FragmentFotos obj);

    void inject(FragmentGerais obj);

    void inject(FragmentLocalizacao obj);

    void inject(FragmentRede obj);

    void inject(ReenvioVistorias obj);

    void inject(AtualizarTask obj);

    void inject(SendVistoriaListTask obj);

    void inject(SendVistoriaTask obj);

    // A new class with @Inject fields needs an overload here; without one and without a supertype
    // overload, calling inject with it does not compile.
    void inject(ListaVistoriasAdapter obj);

    void inject(ConfiguracoesUtil obj);

    void inject(FirebaseLog obj);

    void inject(SessionHelper obj);

    void inject(SharedUtil obj);

}
