/*
 * Builds the dependency graph that hands one SharedPreferences instance to the app's screens,
 * fragments, tasks, service and utility classes. A caller gets a Builder, supplies an AppModule
 * and calls build, which runs initialize to wrap the module's preferences factory in a memoizing
 * provider. Each public inject overload forwards to a private helper, and that helper calls the
 * members injectors for its type with a value from the shared provider. Because the provider
 * caches its first result, every object filled through one component receives the same
 * SharedPreferences. Targets are filled in place; nothing is constructed here except the component
 * and its builder.
 */
package br.welvanix.branovia.es;

import android.content.SharedPreferences;

import br.welvanix.branovia.es.activity.ActivityBoroscopio;
import br.welvanix.branovia.es.activity.ActivityBoroscopioFix;
import br.welvanix.branovia.es.activity.ActivityBoroscopioFix_MembersInjector;
import br.welvanix.branovia.es.activity.ActivityBoroscopio_MembersInjector;
import br.welvanix.branovia.es.activity.ActivityCameraV1;
import br.welvanix.branovia.es.activity.ActivityCameraV1_MembersInjector;
import br.welvanix.branovia.es.activity.ActivityCameraV2;
import br.welvanix.branovia.es.activity.ActivityCameraV2_MembersInjector;
import br.welvanix.branovia.es.activity.ActivityCameraVLC;
import br.welvanix.branovia.es.activity.ActivityCameraVLC_MembersInjector;
import br.welvanix.branovia.es.activity.ActivityConfiguracoes;
import br.welvanix.branovia.es.activity.ActivityConfiguracoes_MembersInjector;
import br.welvanix.branovia.es.activity.ActivityEditarImagem;
import br.welvanix.branovia.es.activity.ActivityEditarImagem_MembersInjector;
import br.welvanix.branovia.es.activity.ActivityImagem;
import br.welvanix.branovia.es.activity.ActivityImagem_MembersInjector;
import br.welvanix.branovia.es.activity.ActivityListaCheckList;
import br.welvanix.branovia.es.activity.ActivityListaCheckList_MembersInjector;
import br.welvanix.branovia.es.activity.ActivityListaInstituicoes;
import br.welvanix.branovia.es.activity.ActivityListaInstituicoes_MembersInjector;
import br.welvanix.branovia.es.activity.ActivityListaModalidade;
import br.welvanix.branovia.es.activity.ActivityListaModalidade_MembersInjector;
import br.welvanix.branovia.es.activity.ActivityListaBlacklist;
import br.welvanix.branovia.es.activity.ActivityListaBlacklist_MembersInjector;
import br.welvanix.branovia.es.activity.ActivityListaPatios;
import br.welvanix.branovia.es.activity.ActivityListaPatios_MembersInjector;
import br.welvanix.branovia.es.activity.ActivityListaVistorias;
import br.welvanix.branovia.es.activity.ActivityListaVistorias_MembersInjector;
import br.welvanix.branovia.es.activity.ActivityLogin;
import br.welvanix.branovia.es.activity.ActivityLogin_MembersInjector;
import br.welvanix.branovia.es.activity.ActivityMenu;
import br.welvanix.branovia.es.activity.ActivityMenu_MembersInjector;
import br.welvanix.branovia.es.activity.ActivityMotivoCorrecaoPlaca;
import br.welvanix.branovia.es.activity.ActivityMotivoCorrecaoPlaca_MembersInjector;
import br.welvanix.branovia.es.activity.ActivityNovaVistoria;
import br.welvanix.branovia.es.activity.ActivityNovaVistoria_MembersInjector;
import br.welvanix.branovia.es.activity.ActivityOCRInicial;
import br.welvanix.branovia.es.activity.ActivityOCRInicial_MembersInjector;
import br.welvanix.branovia.es.activity.ActivityOrdenaModalidade;
import br.welvanix.branovia.es.activity.ActivityOrdenaModalidade_MembersInjector;
import br.welvanix.branovia.es.activity.ActivityReconhecimentoFacial;
import br.welvanix.branovia.es.activity.ActivityReconhecimentoFacial_MembersInjector;
import br.welvanix.branovia.es.activity.ActivitySplash;
import br.welvanix.branovia.es.activity.ActivitySplash_MembersInjector;
import br.welvanix.branovia.es.activity.ActivityTabsVistoria;
import br.welvanix.branovia.es.activity.ActivityTabsVistoria_MembersInjector;
import br.welvanix.branovia.es.activity.BaseActivity;
import br.welvanix.branovia.es.activity.BaseActivity_MembersInjector;
import br.welvanix.branovia.es.activity.FragmentDadosDispositivo;
import br.welvanix.branovia.es.activity.FragmentDadosDispositivo_MembersInjector;
import br.welvanix.branovia.es.activity.FragmentFinalizarVistoria;
import br.welvanix.branovia.es.activity.FragmentFinalizarVistoria_MembersInjector;
import br.welvanix.branovia.es.activity.FragmentFotos;
import br.welvanix.branovia.es.activity.FragmentFotos_MembersInjector;
import br.welvanix.branovia.es.activity.FragmentGerais;
import br.welvanix.branovia.es.activity.FragmentGerais_MembersInjector;
import br.welvanix.branovia.es.activity.FragmentLocalizacao;
import br.welvanix.branovia.es.activity.FragmentLocalizacao_MembersInjector;
import br.welvanix.branovia.es.activity.FragmentRede;
import br.welvanix.branovia.es.activity.FragmentRede_MembersInjector;
import br.welvanix.branovia.es.adapter.ListaVistoriasAdapter;
import br.welvanix.branovia.es.service.ReenvioVistorias;
import br.welvanix.branovia.es.service.ReenvioVistorias_MembersInjector;
import br.welvanix.branovia.es.tasks.AtualizarTask;
import br.welvanix.branovia.es.tasks.AtualizarTask_MembersInjector;
import br.welvanix.branovia.es.tasks.SendVistoriaListTask;
import br.welvanix.branovia.es.tasks.SendVistoriaListTask_MembersInjector;
import br.welvanix.branovia.es.tasks.SendVistoriaTask;
import br.welvanix.branovia.es.tasks.SendVistoriaTask_MembersInjector;
import br.welvanix.branovia.es.util.ConfiguracoesUtil;
import br.welvanix.branovia.es.util.ConfiguracoesUtil_MembersInjector;
import br.welvanix.branovia.es.util.FirebaseLog;
import br.welvanix.branovia.es.util.FirebaseLog_MembersInjector;
import br.welvanix.branovia.es.util.SessionHelper;
import br.welvanix.branovia.es.util.SessionHelper_MembersInjector;
import br.welvanix.branovia.es.util.SharedUtil;
import br.welvanix.branovia.es.util.SharedUtil_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The constructor is private, so instances exist only through Builder.build. Every injection
 * helper reads the single provider field below.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * It is set once during construction. As a DoubleCheck wrapper, its first get() invokes the
   * module factory and later calls return that stored object, so every member injected by this
   * component shares one instance.
   */
  private Provider<SharedPreferences> providePreferencesProvider;

  /**
   * Runs initialize at once, so the provider field is assigned before build hands the component to
   * any caller.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * The returned Builder starts empty, so appModule must be called before build, or build throws
   * IllegalStateException.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Wrapping the factory in DoubleCheck.provider creates the preferences at most once per
   * component, with double-checked locking, even when get() is reached from several threads.
   * Without the wrapper, each get() would go back to the module factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // builder.appModule is non-null here because build checks it before calling the constructor.
    this.providePreferencesProvider =
        DoubleCheck.provider(AppModule_ProvidePreferencesFactory.create(builder.appModule));
  }

  /**
   * Java picks the overload from the argument's static type at compile time. A subclass passed
   * through a BaseActivity reference therefore receives only the BaseActivity member, not the
   * member its own injector sets.
   */
  @Override
  public void inject(BaseActivity baseActivity) {
    injectBaseActivity(baseActivity);
  }

  /**
   * ActivitySplash and ActivityLogin route to helpers that call only their own injector, without
   * the BaseActivity step used for most other screens.
   */
  @Override
  public void inject(ActivitySplash splashActivity) {
    injectActivitySplash(splashActivity);
  }

  @Override
  public void inject(ActivityLogin activityLogin) {
    injectActivityLogin(activityLogin);
  }

  @Override
  public void inject(ActivityMenu activityMenu) {
    injectActivityMenu(activityMenu);
  }

  @Override
  public void inject(ActivityBoroscopio activityBoroscopio) {
    injectActivityBoroscopio(activityBoroscopio);
  }

  @Override
  public void inject(ActivityBoroscopioFix activityBoroscopioFix) {
    injectActivityBoroscopioFix(activityBoroscopioFix);
  }

  @Override
  public void inject(ActivityCameraV1 activityCameraV1) {
    injectActivityCameraV1(activityCameraV1);
  }

  @Override
  public void inject(ActivityCameraV2 activityCameraV2) {
    injectActivityCameraV2(activityCameraV2);
  }

  @Override
  public void inject(ActivityCameraVLC vlc) {
    injectActivityCameraVLC(vlc);
  }

  @Override
  public void inject(ActivityConfiguracoes activityConfiguracoes) {
    injectActivityConfiguracoes(activityConfiguracoes);
  }

  @Override
  public void inject(ActivityEditarImagem activityEditarImagem) {
    injectActivityEditarImagem(activityEditarImagem);
  }

  @Override
  public void inject(ActivityListaCheckList activityListaCheckList) {
    injectActivityListaCheckList(activityListaCheckList);
  }

  @Override
  public void inject(ActivityListaInstituicoes activityListaInstituicoes) {
    injectActivityListaInstituicoes(activityListaInstituicoes);
  }

  @Override
  public void inject(ActivityListaModalidade activityListaModalidade) {
    injectActivityListaModalidade(activityListaModalidade);
  }

  @Override
  public void inject(ActivityListaPatios activityListaPatios) {
    injectActivityListaPatios(activityListaPatios);
  }

  @Override
  public void inject(ActivityListaBlacklist activity) {
    injectActivityListaBlacklist(activity);
  }

  @Override
  public void inject(ActivityListaVistorias activityListaVistorias) {
    injectActivityListaVistorias(activityListaVistorias);
  }

  @Override
  public void inject(ActivityMotivoCorrecaoPlaca activityMotivoCorrecaoPlaca) {
    injectActivityMotivoCorrecaoPlaca(activityMotivoCorrecaoPlaca);
  }

  @Override
  public void inject(ActivityNovaVistoria activityNovaVistoria) {
    injectActivityNovaVistoria(activityNovaVistoria);
  }

  @Override
  public void inject(ActivityOCRInicial activityOCRInicial) {
    injectActivityOCRInicial(activityOCRInicial);
  }

  @Override
  public void inject(ActivityOrdenaModalidade activityOrdenaModalidade) {
    injectActivityOrdenaModalidade(activityOrdenaModalidade);
  }

  @Override
  public void inject(ActivityReconhecimentoFacial activityReconhecimentoFacial) {
    injectActivityReconhecimentoFacial(activityReconhecimentoFacial);
  }

  @Override
  public void inject(ActivityTabsVistoria activityTabsVistoria) {
    injectActivityTabsVistoria(activityTabsVistoria);
  }

  /**
   * Fragments, tasks, the service and the utility classes follow a one-call pattern: the helper
   * sets a single SharedPreferences member and returns.
   */
  @Override
  public void inject(FragmentDadosDispositivo fragmentDadosDispositivo) {
    injectFragmentDadosDispositivo(fragmentDadosDispositivo);
  }

  @Override
  public void inject(FragmentFinalizarVistoria fragmentFinalizarVistoria) {
    injectFragmentFinalizarVistoria(fragmentFinalizarVistoria);
  }

  @Override
  public void inject(FragmentFotos fragmentFotos) {
    injectFragmentFotos(fragmentFotos);
  }

  @Override
  public void inject(FragmentGerais fragmentGerais) {
    injectFragmentGerais(fragmentGerais);
  }

  @Override
  public void inject(FragmentLocalizacao fragmentLocalizacao) {
    injectFragmentLocalizacao(fragmentLocalizacao);
  }

  @Override
  public void inject(FragmentRede fragmentRede) {
    injectFragmentRede(fragmentRede);
  }

  @Override
  public void inject(AtualizarTask atualizarTask) {
    injectAtualizarTask(atualizarTask);
  }

  @Override
  public void inject(ReenvioVistorias reenvioVistorias) {
    injectReenvioVistorias(reenvioVistorias);
  }

  @Override
  public void inject(ActivityImagem activityImagem) {
    injectActivityImagem(activityImagem);
  }

  /**
   * The body is empty, so the adapter passed in is left as it was and the preferences provider is
   * not consulted.
   */
  @Override
  public void inject(ListaVistoriasAdapter listaVistoriasAdapter) {
  }

  @Override
  public void inject(SendVistoriaTask sendVistoriaTask) {
    injectSendVistoriaTask(sendVistoriaTask);
  }

  @Override
  public void inject(SendVistoriaListTask sendVistoriaListTask) {
    injectSendVistoriaListTask(sendVistoriaListTask);
  }

  /**
   * SessionHelper, FirebaseLog, SharedUtil and ConfiguracoesUtil are filled by passing an existing
   * instance here. Each receives the same cached preferences as the screens.
   */
  @Override
  public void inject(SessionHelper sessionHelper) {
    injectSessionHelper(sessionHelper);
  }

  @Override
  public void inject(FirebaseLog log) {
    injectFirebaseLog(log);
  }

  @Override
  public void inject(SharedUtil sharedUtil) {
    injectSharedUtil(sharedUtil);
  }

  @Override
  public void inject(ConfiguracoesUtil configuracoesUtil) {
    injectConfiguracoesUtil(configuracoesUtil);
  }

  /**
   * Each helper returns the instance it was given, and the public overloads discard that value,
   * since the object is changed in place.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    // The first get() on this component triggers creation, so the preferences are built lazily by
    // whichever inject call comes first, not when build runs.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private ActivitySplash injectActivitySplash(ActivitySplash instance) {
    ActivitySplash_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private ActivityLogin injectActivityLogin(ActivityLogin instance) {
    ActivityLogin_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  /**
   * For screens that go through BaseActivity, the base injector runs first and the subclass
   * injector second. Both get() calls return the same cached object, so the two members refer to
   * one SharedPreferences.
   */
  private ActivityMenu injectActivityMenu(ActivityMenu instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    // After the first call, this second get() only returns the stored value and does not invoke
    // the factory again.
    ActivityMenu_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private ActivityBoroscopio injectActivityBoroscopio(ActivityBoroscopio instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    ActivityBoroscopio_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private ActivityBoroscopioFix injectActivityBoroscopioFix(ActivityBoroscopioFix instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    ActivityBoroscopioFix_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private ActivityCameraV1 injectActivityCameraV1(ActivityCameraV1 instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    ActivityCameraV1_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private ActivityCameraV2 injectActivityCameraV2(ActivityCameraV2 instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    ActivityCameraV2_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private ActivityCameraVLC injectActivityCameraVLC(ActivityCameraVLC instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    ActivityCameraVLC_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private ActivityConfiguracoes injectActivityConfiguracoes(ActivityConfiguracoes instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    ActivityConfiguracoes_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private ActivityEditarImagem injectActivityEditarImagem(ActivityEditarImagem instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    ActivityEditarImagem_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  /**
   * Only the signature is wrapped. Behaviour matches the other two-step screen helpers: base
   * member first, subclass member second.
   */
  private ActivityListaCheckList injectActivityListaCheckList(
      ActivityListaCheckList instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    ActivityListaCheckList_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private ActivityListaInstituicoes injectActivityListaInstituicoes(
      ActivityListaInstituicoes instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    ActivityListaInstituicoes_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private ActivityListaModalidade injectActivityListaModalidade(
      ActivityListaModalidade instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    ActivityListaModalidade_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private ActivityListaPatios injectActivityListaPatios(ActivityListaPatios instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    ActivityListaPatios_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private ActivityListaBlacklist injectActivityListaBlacklist(ActivityListaBlacklist instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    ActivityListaBlacklist_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private ActivityListaVistorias injectActivityListaVistorias(
      ActivityListaVistorias instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    ActivityListaVistorias_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private ActivityMotivoCorrecaoPlaca injectActivityMotivoCorrecaoPlaca(
      ActivityMotivoCorrecaoPlaca instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    ActivityMotivoCorrecaoPlaca_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private ActivityNovaVistoria injectActivityNovaVistoria(ActivityNovaVistoria instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    ActivityNovaVistoria_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  /**
   * Unlike the screen helpers around it, ActivityOCRInicial gets only its own injector, the same
   * as splash and login.
   */
  private ActivityOCRInicial injectActivityOCRInicial(ActivityOCRInicial instance) {
    ActivityOCRInicial_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private ActivityOrdenaModalidade injectActivityOrdenaModalidade(
      ActivityOrdenaModalidade instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    ActivityOrdenaModalidade_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private ActivityReconhecimentoFacial injectActivityReconhecimentoFacial(
      ActivityReconhecimentoFacial instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    ActivityReconhecimentoFacial_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private ActivityTabsVistoria injectActivityTabsVistoria(ActivityTabsVistoria instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    ActivityTabsVistoria_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  /**
   * A fragment receives the object from the same provider as a host activity injected by this
   * component. A preference written through one is then visible through the other, because both
   * hold the same instance.
   */
  private FragmentDadosDispositivo injectFragmentDadosDispositivo(
      FragmentDadosDispositivo instance) {
    FragmentDadosDispositivo_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private FragmentFinalizarVistoria injectFragmentFinalizarVistoria(
      FragmentFinalizarVistoria instance) {
    FragmentFinalizarVistoria_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private FragmentFotos injectFragmentFotos(FragmentFotos instance) {
    FragmentFotos_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private FragmentGerais injectFragmentGerais(FragmentGerais instance) {
    FragmentGerais_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private FragmentLocalizacao injectFragmentLocalizacao(FragmentLocalizacao instance) {
    FragmentLocalizacao_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private FragmentRede injectFragmentRede(FragmentRede instance) {
    FragmentRede_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  /**
   * DoubleCheck synchronizes the first creation. A task injected off the main thread, even if it
   * is the first to call get(), still gets the single cached object rather than a second one.
   */
  private AtualizarTask injectAtualizarTask(AtualizarTask instance) {
    AtualizarTask_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private ReenvioVistorias injectReenvioVistorias(ReenvioVistorias instance) {
    ReenvioVistorias_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  /**
   * ActivityImagem also gets only its own member, with no BaseActivity step.
   */
  private ActivityImagem injectActivityImagem(ActivityImagem instance) {
    ActivityImagem_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private SendVistoriaTask injectSendVistoriaTask(SendVistoriaTask instance) {
    SendVistoriaTask_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private SendVistoriaListTask injectSendVistoriaListTask(SendVistoriaListTask instance) {
    SendVistoriaListTask_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private FirebaseLog injectFirebaseLog(FirebaseLog instance) {
    FirebaseLog_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private SessionHelper injectSessionHelper(SessionHelper instance) {
    SessionHelper_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private SharedUtil injectSharedUtil(SharedUtil instance) {
    SharedUtil_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private ConfiguracoesUtil injectConfiguracoesUtil(ConfiguracoesUtil instance) {
    ConfiguracoesUtil_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  /**
   * appModule is private but readable by the enclosing class, which is how initialize reaches it.
   */
  public static final class Builder {
    private AppModule appModule;

    /**
     * Private, so builders come only from DaggerAppComponent.builder().
     */
    private Builder() {
    }

    /**
     * Calling build twice on one builder yields two components. Each has its own DoubleCheck, so
     * objects injected by different components can hold different preferences instances.
     */
    public AppComponent build() {
      // This catches the case where appModule was never called, since the setter itself already
      // rejects null.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException for a null module, so a bad argument
     * fails here rather than at build. A later call replaces the earlier module, and returning
     * this lets the calls chain.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
