/*
 * Dagger component that hands one shared SharedPreferences object to the app's activities,
 * fragments, background tasks, the ReenvioVistorias service and several utility classes. Callers
 * first chain builder().appModule(module).build(), then call inject(target) on each object that
 * needs preferences. Building stores, in a single field, a DoubleCheck-wrapped provider made from
 * the module's preferences factory. Every public inject method forwards to a private helper that
 * reads that provider and passes the result to the target type's MembersInjector, which sets the
 * target's field. Because the provider caches its first result, every target injected by the same
 * component receives the same object.
 */
package br.com.welvanix.branovia.es;

import android.content.SharedPreferences;

import br.com.welvanix.branovia.es.activity.ActivityBoroscopio;
import br.com.welvanix.branovia.es.activity.ActivityBoroscopio_MembersInjector;
import br.com.welvanix.branovia.es.activity.ActivityCameraV1;
import br.com.welvanix.branovia.es.activity.ActivityCameraV1_MembersInjector;
import br.com.welvanix.branovia.es.activity.ActivityCameraV2;
import br.com.welvanix.branovia.es.activity.ActivityCameraV2_MembersInjector;
import br.com.welvanix.branovia.es.activity.ActivityCameraVLC;
import br.com.welvanix.branovia.es.activity.ActivityCameraVLC_MembersInjector;
import br.com.welvanix.branovia.es.activity.ActivityConfiguracoes;
import br.com.welvanix.branovia.es.activity.ActivityConfiguracoes_MembersInjector;
import br.com.welvanix.branovia.es.activity.ActivityEditarImagem;
import br.com.welvanix.branovia.es.activity.ActivityEditarImagem_MembersInjector;
import br.com.welvanix.branovia.es.activity.ActivityImagem;
import br.com.welvanix.branovia.es.activity.ActivityImagem_MembersInjector;
import br.com.welvanix.branovia.es.activity.ActivityListaBlacklist;
import br.com.welvanix.branovia.es.activity.ActivityListaBlacklist_MembersInjector;
import br.com.welvanix.branovia.es.activity.ActivityListaCheckList;
import br.com.welvanix.branovia.es.activity.ActivityListaCheckList_MembersInjector;
import br.com.welvanix.branovia.es.activity.ActivityListaInstituicoes;
import br.com.welvanix.branovia.es.activity.ActivityListaInstituicoes_MembersInjector;
import br.com.welvanix.branovia.es.activity.ActivityListaModalidade;
import br.com.welvanix.branovia.es.activity.ActivityListaModalidade_MembersInjector;
import br.com.welvanix.branovia.es.activity.ActivityListaPatios;
import br.com.welvanix.branovia.es.activity.ActivityListaPatios_MembersInjector;
import br.com.welvanix.branovia.es.activity.ActivityListaVistorias;
import br.com.welvanix.branovia.es.activity.ActivityListaVistorias_MembersInjector;
import br.com.welvanix.branovia.es.activity.ActivityLogin;
import br.com.welvanix.branovia.es.activity.ActivityLogin_MembersInjector;
import br.com.welvanix.branovia.es.activity.ActivityMenu;
import br.com.welvanix.branovia.es.activity.ActivityMenu_MembersInjector;
import br.com.welvanix.branovia.es.activity.ActivityMotivoCorrecaoPlaca;
import br.com.welvanix.branovia.es.activity.ActivityMotivoCorrecaoPlaca_MembersInjector;
import br.com.welvanix.branovia.es.activity.ActivityNovaVistoria;
import br.com.welvanix.branovia.es.activity.ActivityNovaVistoria_MembersInjector;
import br.com.welvanix.branovia.es.activity.ActivityOCRInicial;
import br.com.welvanix.branovia.es.activity.ActivityOCRInicial_MembersInjector;
import br.com.welvanix.branovia.es.activity.ActivityOrdenaModalidade;
import br.com.welvanix.branovia.es.activity.ActivityOrdenaModalidade_MembersInjector;
import br.com.welvanix.branovia.es.activity.ActivityReconhecimentoFacial;
import br.com.welvanix.branovia.es.activity.ActivityReconhecimentoFacial_MembersInjector;
import br.com.welvanix.branovia.es.activity.ActivitySplash;
import br.com.welvanix.branovia.es.activity.ActivitySplash_MembersInjector;
import br.com.welvanix.branovia.es.activity.ActivityTabsVistoria;
import br.com.welvanix.branovia.es.activity.ActivityTabsVistoria_MembersInjector;
import br.com.welvanix.branovia.es.activity.BaseActivity;
import br.com.welvanix.branovia.es.activity.BaseActivity_MembersInjector;
import br.com.welvanix.branovia.es.activity.FragmentDadosDispositivo;
import br.com.welvanix.branovia.es.activity.FragmentDadosDispositivo_MembersInjector;
import br.com.welvanix.branovia.es.activity.FragmentFinalizarVistoria;
import br.com.welvanix.branovia.es.activity.FragmentFinalizarVistoria_MembersInjector;
import br.com.welvanix.branovia.es.activity.FragmentFotos;
import br.com.welvanix.branovia.es.activity.FragmentFotos_MembersInjector;
import br.com.welvanix.branovia.es.activity.FragmentGerais;
import br.com.welvanix.branovia.es.activity.FragmentGerais_MembersInjector;
import br.com.welvanix.branovia.es.activity.FragmentLocalizacao;
import br.com.welvanix.branovia.es.activity.FragmentLocalizacao_MembersInjector;
import br.com.welvanix.branovia.es.activity.FragmentRede;
import br.com.welvanix.branovia.es.activity.FragmentRede_MembersInjector;
import br.com.welvanix.branovia.es.adapter.ListaVistoriasAdapter;
import br.com.welvanix.branovia.es.service.ReenvioVistorias;
import br.com.welvanix.branovia.es.service.ReenvioVistorias_MembersInjector;
import br.com.welvanix.branovia.es.tasks.AtualizarTask;
import br.com.welvanix.branovia.es.tasks.AtualizarTask_MembersInjector;
import br.com.welvanix.branovia.es.tasks.SendVistoriaListTask;
import br.com.welvanix.branovia.es.tasks.SendVistoriaListTask_MembersInjector;
import br.com.welvanix.branovia.es.tasks.SendVistoriaTask;
import br.com.welvanix.branovia.es.tasks.SendVistoriaTask_MembersInjector;
import br.com.welvanix.branovia.es.util.ConfiguracoesUtil;
import br.com.welvanix.branovia.es.util.ConfiguracoesUtil_MembersInjector;
import br.com.welvanix.branovia.es.util.FirebaseLog;
import br.com.welvanix.branovia.es.util.FirebaseLog_MembersInjector;
import br.com.welvanix.branovia.es.util.SessionHelper;
import br.com.welvanix.branovia.es.util.SessionHelper_MembersInjector;
import br.com.welvanix.branovia.es.util.SharedUtil;
import br.com.welvanix.branovia.es.util.SharedUtil_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Set once in initialize and read by every private inject helper. The factory behind it is not
   * called until the first get(), so the preferences are created on the first injection rather
   * than when the component is built.
   */
  private Provider<SharedPreferences> providePreferencesProvider;

  /**
   * Reached only through Builder.build, which has already rejected a missing AppModule, so
   * initialize can read builder.appModule without a null check.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Starting point for every component. The returned Builder has no module yet, and build fails
   * until appModule is called with a non-null value.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Runs once per component, from the constructor. It only wires providers and does not create any
   * preferences itself.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // DoubleCheck makes the provider a lazy singleton for this component. The first get() asks the
    // module's factory for the preferences and stores the result, and every later get() returns
    // that stored object, so an activity and a fragment injected minutes apart still share one
    // instance.
    this.providePreferencesProvider =
        DoubleCheck.provider(AppModule_ProvidePreferencesFactory.create(builder.appModule));
  }

  /**
   * Each public inject method is a one-line forward to a matching private helper, and the helper's
   * return value is dropped. The target's preferences field is filled only inside this call, so
   * code in the target that reads that field must run after inject.
   */
  @Override
  public void inject(BaseActivity activity) {
    injectBaseActivity(activity);
  }

  @Override
  public void inject(ActivitySplash activity) {
    injectActivitySplash(activity);
  }

  /**
   * ActivityLogin gets only its own injector call, like ActivitySplash, ActivityOCRInicial and
   * ActivityImagem; most other activity helpers below make two calls.
   */
  @Override
  public void inject(ActivityLogin activity) {
    injectActivityLogin(activity);
  }

  @Override
  public void inject(ActivityMenu activity) {
    injectActivityMenu(activity);
  }

  @Override
  public void inject(ActivityBoroscopio activity) {
    injectActivityBoroscopio(activity);
  }

  @Override
  public void inject(ActivityCameraV1 activity) {
    injectActivityCameraV1(activity);
  }

  @Override
  public void inject(ActivityCameraV2 activity) {
    injectActivityCameraV2(activity);
  }

  @Override
  public void inject(ActivityCameraVLC activity) {
    injectActivityCameraVLC(activity);
  }

  @Override
  public void inject(ActivityConfiguracoes activity) {
    injectActivityConfiguracoes(activity);
  }

  @Override
  public void inject(ActivityEditarImagem activity) {
    injectActivityEditarImagem(activity);
  }

  @Override
  public void inject(ActivityListaBlacklist activity) {
    injectActivityListaBlacklist(activity);
  }

  @Override
  public void inject(ActivityListaCheckList activity) {
    injectActivityListaCheckList(activity);
  }

  @Override
  public void inject(ActivityListaInstituicoes activity) {
    injectActivityListaInstituicoes(activity);
  }

  @Override
  public void inject(ActivityListaModalidade activity) {
    injectActivityListaModalidade(activity);
  }

  @Override
  public void inject(ActivityListaPatios activity) {
    injectActivityListaPatios(activity);
  }

  @Override
  public void inject(ActivityListaVistorias activity) {
    injectActivityListaVistorias(activity);
  }

  @Override
  public void inject(ActivityMotivoCorrecaoPlaca activity) {
    injectActivityMotivoCorrecaoPlaca(activity);
  }

  @Override
  public void inject(ActivityNovaVistoria activity) {
    injectActivityNovaVistoria(activity);
  }

  @Override
  public void inject(ActivityOCRInicial activity) {
    injectActivityOCRInicial(activity);
  }

  @Override
  public void inject(ActivityOrdenaModalidade activity) {
    injectActivityOrdenaModalidade(activity);
  }

  @Override
  public void inject(ActivityReconhecimentoFacial activity) {
    injectActivityReconhecimentoFacial(activity);
  }

  @Override
  public void inject(ActivityTabsVistoria activity) {
    injectActivityTabsVistoria(activity);
  }

  @Override
  public void inject(FragmentDadosDispositivo fragment) {
    injectFragmentDadosDispositivo(fragment);
  }

  @Override
  public void inject(FragmentFinalizarVistoria fragment) {
    injectFragmentFinalizarVistoria(fragment);
  }

  @Override
  public void inject(FragmentFotos fragment) {
    injectFragmentFotos(fragment);
  }

  @Override
  public void inject(FragmentGerais fragment) {
    injectFragmentGerais(fragment);
  }

  @Override
  public void inject(FragmentLocalizacao fragment) {
    injectFragmentLocalizacao(fragment);
  }

  @Override
  public void inject(FragmentRede fragment) {
    injectFragmentRede(fragment);
  }

  /**
   * Tasks, the ReenvioVistorias service and the utility classes are injected the same way as the
   * activities. When one component injects both, code outside the screens reads the same
   * SharedPreferences object the screens use.
   */
  @Override
  public void inject(AtualizarTask task) {
    injectAtualizarTask(task);
  }

  @Override
  public void inject(ReenvioVistorias service) {
    injectReenvioVistorias(service);
  }

  /**
   * Overloads are chosen by the argument's static type, not its runtime class. A target held in a
   * variable whose declared type is another type from this list runs that type's helper instead of
   * its own.
   */
  @Override
  public void inject(ActivityImagem activity) {
    injectActivityImagem(activity);
  }

  @Override
  public void inject(SendVistoriaTask task) {
    injectSendVistoriaTask(task);
  }

  @Override
  public void inject(SendVistoriaListTask task) {
    injectSendVistoriaListTask(task);
  }

  @Override
  public void inject(FirebaseLog log) {
    injectFirebaseLog(log);
  }

  @Override
  public void inject(SessionHelper session) {
    injectSessionHelper(session);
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
   * Keeps the AppComponent contract for the adapter. Calling it never touches the provider, so it
   * does not trigger creation of the preferences.
   */
  @Override
  public void inject(ListaVistoriasAdapter listaVistoriasAdapter) {
    // No members are injected into the adapter.
  }

  /**
   * Fills only the field handled by BaseActivity's injector and returns the same instance it was
   * given; inject(BaseActivity) ignores that return value.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  /**
   * A single call: only ActivitySplash's own injector runs, so this component sets no field
   * through BaseActivity's injector for this type.
   */
  private ActivitySplash injectActivitySplash(ActivitySplash instance) {
    ActivitySplash_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private ActivityLogin injectActivityLogin(ActivityLogin instance) {
    ActivityLogin_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  /**
   * Two calls in a row, BaseActivity's injector first and then the activity's own. Each call makes
   * a separate get(), but DoubleCheck returns the cached object both times, so the two fields end
   * up holding the same SharedPreferences. The same two-call order repeats for every activity
   * helper below except ActivityOCRInicial and ActivityImagem.
   */
  private ActivityMenu injectActivityMenu(ActivityMenu instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    ActivityMenu_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private ActivityBoroscopio injectActivityBoroscopio(ActivityBoroscopio instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    ActivityBoroscopio_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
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

  private ActivityListaBlacklist injectActivityListaBlacklist(
      ActivityListaBlacklist instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    ActivityListaBlacklist_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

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
   * Like ActivitySplash and ActivityLogin, only the activity's own injector runs here, with no
   * BaseActivity injector call before it.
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
   * Each fragment helper makes one call, to the fragment's own injector. The object it passes is
   * the same cached preferences that the activities receive from this component.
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
   * Same single-call pattern, for the background task. DoubleCheck locks around the first
   * creation, so a task injected on a worker thread and an activity injected on the main thread
   * still get one instance, even if both trigger the first get() at once.
   */
  private AtualizarTask injectAtualizarTask(AtualizarTask instance) {
    AtualizarTask_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  /**
   * The service receives the preferences through its own injector only and shares the cached
   * object with the activities and tasks injected by this component.
   */
  private ReenvioVistorias injectReenvioVistorias(ReenvioVistorias instance) {
    ReenvioVistorias_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  /**
   * ActivityImagem is the fourth activity with a single injector call; no BaseActivity injector
   * runs for it here.
   */
  private ActivityImagem injectActivityImagem(ActivityImagem instance) {
    ActivityImagem_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  /**
   * SendVistoriaTask and SendVistoriaListTask get the same cached preferences, so a value one of
   * them writes through the shared object is read back by the other from that same object.
   */
  private SendVistoriaTask injectSendVistoriaTask(SendVistoriaTask instance) {
    SendVistoriaTask_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private SendVistoriaListTask injectSendVistoriaListTask(SendVistoriaListTask instance) {
    SendVistoriaListTask_MembersInjector.injectSharedPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  /**
   * The utility helpers follow the single-call pattern. Once injected, FirebaseLog, SessionHelper,
   * SharedUtil and ConfiguracoesUtil all hold the component's one SharedPreferences object.
   */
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
   * Collects the one module the component needs. Its constructor is private, so instances come
   * only from DaggerAppComponent.builder().
   */
  public static final class Builder {
    /**
     * Null until appModule is called; build checks this field and refuses to create a component
     * while it is still null.
     */
    private AppModule appModule;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws a NullPointerException right here on a null module, so the
     * error points at the caller instead of at build. Calling this again replaces the earlier
     * module, and it returns this so the calls can be chained.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Each call creates a fresh component with its own DoubleCheck cache, so two components built
     * from one Builder do not share a cached preferences object through that cache.
     */
    public AppComponent build() {
      if (appModule == null) {
        // Thrown when build is called without appModule. The message is AppModule's canonical name
        // followed by "must be set".
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }
  }
}
