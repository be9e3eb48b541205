/*
 * Decides whether the device's position allows an inspection by comparing Android Location
 * distances, in meters, against the radius of stored authorized yards or of the user's company.
 * Yards are kept in a local table through DAOLocalAutorizado. That table is filled from the
 * LocaisAutorizadosApi service, either asynchronously with a listener or by a blocking call.
 * Special authorizations by plate live in DAOAutorizacaoDetran. validaPosicaoFoto ties these
 * together: some fixed inspection types check the company radius, some types pass outright, and
 * the rest must match a nearby stored yard.
 */
package br.com.welvanix.branovia.es.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.Log;

import br.com.welvanix.branovia.es.IAsyncTaskCompleted;
import br.com.welvanix.branovia.es.R;
import br.com.welvanix.branovia.es.api.HeaderRetrofit;
import br.com.welvanix.branovia.es.api.LocaisAutorizadosApi;
import br.com.welvanix.branovia.es.enumerators.TipoPatioVistoriaEnum;
import br.com.welvanix.branovia.es.enumerators.TipoVistoriaEnum;
import br.com.welvanix.branovia.es.model.EmpresaUsuario;
import br.com.welvanix.branovia.es.model.ServiceModel.RetornoWS;
import br.com.welvanix.branovia.es.persistence.DAOAutorizacaoDetran;
import br.com.welvanix.branovia.es.persistence.DAOLocalAutorizado;
import br.com.branovia.db.AutorizacaoDetran;
import br.com.branovia.db.LocalAutorizado;
import br.com.branovia.db.ModalidadeMovel;
import br.com.branovia.db.Vistoria;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PatiosHelper {

    /**
     * Returns every stored yard whose radius contains the given position, using an inclusive test;
     * a null position gives an empty list, not null. When the modality's geo-validation flag is
     * "E", each radius is widened by ten percent, so a yard with radius 200 accepts points up to
     * about 220 meters away.
     */
    public static List<LocalAutorizado> getAllNearMe(Context context, Location location, ModalidadeMovel modalidadeMovel) {
        List<LocalAutorizado> patiosProximos = new ArrayList<>();
        if (location != null) {
            //Recuperando todos locais autorizados do banco de dados para listar somente os válidos de acordo com e localização da vistoria
            for (LocalAutorizado localAutorizado : DAOLocalAutorizado.getInstace(context).buscarTodos()) {
                // This Location only holds the yard's coordinates so that distanceTo can measure
                // from the inspection position.
                Location locationDestino = new Location("");
                locationDestino.setLatitude(localAutorizado.getLatitude());
                locationDestino.setLongitude(localAutorizado.getLongitude());
                float distancia = location.distanceTo(locationDestino);
                double raio = localAutorizado.getRaio();
                if (modalidadeMovel.getValidacaoGeoPosicao().equals("E")) {
                    raio = raio * 1.1f;
                }
                if (distancia <= raio)
                    patiosProximos.add(localAutorizado);
            }
        }

        return patiosProximos;
    }

    /**
     * Checks the GPS tracker's current reading against the company's coordinates. The test is
     * strict, so a point exactly on the radius is rejected.
     */
    public static boolean isPatioAutorizadoVistoriaFixa(GPSTracker gpsTracker, EmpresaUsuario empresaUsuario){
        Location origem = new Location("");
        origem.setLatitude(gpsTracker.getLatitude());
        origem.setLongitude(gpsTracker.getLongitude());


        Location destino = new Location("");
        destino.setLatitude(empresaUsuario.Latitude);
        destino.setLongitude(empresaUsuario.Longitude);

        float distância = origem.distanceTo(destino);

        // A missing radius is set to 500 on the passed object itself, so later callers holding the
        // same EmpresaUsuario see 500 rather than null.
        if(empresaUsuario.Raio == null) empresaUsuario.Raio = 500f;

		return distância < empresaUsuario.Raio;
    }

    /**
     * Same check starting from a Location; a null location returns false instead of being
     * measured.
     */
    public static boolean isPatioAutorizadoVistoriaFixa(Location origem, EmpresaUsuario empresaUsuario){
            if(origem != null) {
                Location destino = new Location("");
                destino.setLatitude(empresaUsuario.Latitude);
                destino.setLongitude(empresaUsuario.Longitude);

                float distância = origem.distanceTo(destino);

                if (empresaUsuario.Raio == null) empresaUsuario.Raio = 500f;

                return distância < empresaUsuario.Raio;
            } else return false;
    }


    /**
     * True only for the listed inspection types, compared by their numeric value; any other value
     * gives false, including one that matches no TipoVistoriaEnum constant.
     */
    public static boolean isVistoriaMovel(int tipoVistoria) {
        return (tipoVistoria == TipoVistoriaEnum.VISTORIA_MERA.getValue() ||
                tipoVistoria == TipoVistoriaEnum.VISTORIA_MERA_SEM_MOTOR.getValue() ||
                tipoVistoria == TipoVistoriaEnum.VISTORIA_REVENDA.getValue() ||
                tipoVistoria == TipoVistoriaEnum.VISTORIA_SEGURADORA.getValue() ||
                tipoVistoria == TipoVistoriaEnum.VISTORIA_FINANCEIRA.getValue() ||
                tipoVistoria == TipoVistoriaEnum.VISTORIA_PUBLICO.getValue() ||
                tipoVistoria == TipoVistoriaEnum.VISTORIA_PESADO.getValue() ||
                tipoVistoria == TipoVistoriaEnum.VISTORIA_PESADO4A9.getValue() ||
                tipoVistoria == TipoVistoriaEnum.VISTORIA_PROCEDIMENTO_ADMINISTRATIVO.getValue() ||
                tipoVistoria == TipoVistoriaEnum.VISTORIA_PREPARACAO_LEILAO.getValue() ||
                tipoVistoria == TipoVistoriaEnum.VISTORIA_CIDADE_SEM_ECV.getValue() ||
                tipoVistoria == TipoVistoriaEnum.VISTORIA_BAIXA_PERMANENTE.getValue());
    }

    /**
     * Linear scan of the enum for the value matching the yard's stored type; returns null when
     * none matches, so callers must handle null.
     */
    public static TipoPatioVistoriaEnum getTipoPatio(LocalAutorizado localAutorizado){
        for (TipoPatioVistoriaEnum item : TipoPatioVistoriaEnum.values()) {
            if(item.getValue() == localAutorizado.getTipoPatio())
                return item;
        }
        return null;
    }

    /**
     * Asynchronous refresh of the yard table. With renovaBanco, both the yard table and the
     * special-authorization table are emptied first. The service is then called only if the yard
     * table is empty, so when the table is filled and renovaBanco is false, nothing happens and
     * the listener is never called.
     */
    public static void getPatiosAutorizados(Context context, SharedPreferences sharedPreferences, boolean renovaBanco, IAsyncTaskCompleted listener) {
        if(renovaBanco){
            DAOLocalAutorizado.getInstace(context).deleteAll();
            DAOAutorizacaoDetran.getInstace(context).deleteAll();
        }

        if (DAOLocalAutorizado.getInstace(context).buscarTodos().size() == 0) {
            final HeaderRetrofit headerRetrofit = new HeaderRetrofit();
            final Retrofit retrofit = headerRetrofit.headerRetrofit(sharedPreferences.getString("baseURL", ""));
            final LocaisAutorizadosApi locaisAutorizadosApi = retrofit.create(LocaisAutorizadosApi.class);

            try {
                // The selected company id is sent as text; with no stored selection, "-1" is sent.
                Call<RetornoWS> call = locaisAutorizadosApi.BuscarLocaisAutorizados(String.valueOf(sharedPreferences.getInt("empresaSelecionada", -1)));

                call.enqueue(new Callback<RetornoWS>() {
                    @Override
                    public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
                        RetornoWS retornoWS = response.body();
                        // The listener receives false for an empty body, a code other than 200, or
                        // a parse or insert error, and true only after the rows were inserted.
                        boolean sucesso = false;
                        if (retornoWS != null && retornoWS.getCodRetorno() == 200){
                            try {
                                List<LocalAutorizado> locaisAutorizados = LocalAutorizado.deserializeLocaisAutorizados(retornoWS.getData().toString());
                                DAOLocalAutorizado.getInstace(context).inserirLocaisAutorizados(locaisAutorizados);
                                sucesso = true;
                            } catch (Exception e) {
                                Log.e("BuscarPatiosResponse", ExceptionHelper.StackTraceToString(e));
                            }
                        }
                        if(listener != null) listener.onTaskCompleted(sucesso);
                    }

                    @Override
                    public void onFailure(Call<RetornoWS> call, Throwable t) {
                        Log.e("BuscarPatiosFailure", ExceptionHelper.StackTraceToString(t));
                    }
                });
            } catch (Exception exception) {
                Log.e("getPatiosAutorizados", exception.getMessage());
            }
        }
    }

    /**
     * Blocking variant: execute() runs on the calling thread, so this must not be called from the
     * main thread. Returns null when the body is empty, and an empty RetornoWS if an exception is
     * thrown.
     */
    public static RetornoWS getPatiosAutorizados(Context context, SharedPreferences sharedPreferences) {
        RetornoWS retornoWS = new RetornoWS();
        try {
            final HeaderRetrofit headerRetrofit = new HeaderRetrofit();
            final Retrofit retrofit = headerRetrofit.headerRetrofit(sharedPreferences.getString("baseURL", ""));
            final LocaisAutorizadosApi locaisAutorizadosApi = retrofit.create(LocaisAutorizadosApi.class);

            Call<RetornoWS> call = locaisAutorizadosApi.BuscarLocaisAutorizados(String.valueOf(sharedPreferences.getInt("empresaSelecionada", -1)));
            retornoWS = call.execute().body();
            if (retornoWS != null && retornoWS.getCodRetorno() == 200){
                List<LocalAutorizado> locaisAutorizados = LocalAutorizado.deserializeLocaisAutorizados(retornoWS.getData().toString());
                // Rows are inserted without clearing the existing yard rows first; after a
                // successful insert, the special-authorization table is emptied.
                DAOLocalAutorizado.getInstace(context).inserirLocaisAutorizados(locaisAutorizados);
                DAOAutorizacaoDetran.getInstace(context).deleteAll();
            }
        } catch (Exception exception) {
            retornoWS = new RetornoWS();
            Log.e("getPatiosAutorizados", exception.getMessage());
        }
        return retornoWS;
    }

    /**
     * Resolves the yard granted to a plate by a special authorization and checks that the given
     * position lies within that yard's radius. Each return path fires the callback once, with
     * either an error message string or, on success, the LocalAutorizado itself, so the listener
     * must check the type it receives.
     */
    public static void getPatioAutorizacaoEspecial(String placaDestino, Location locationDestino, Context context, IAsyncTaskCompleted onIAsyncTaskCompleted) {
        // Zero marks "no authorization found". An authorization whose yard code parses to 0 is
        // treated the same way, and a non-numeric code makes parseInt throw.
        int codPatio = 0;
//    Autorizacao
        for (AutorizacaoDetran autorizacaoDetran : DAOAutorizacaoDetran.getInstace(context).buscarTodos()){
            // Only the first authorization stored for the plate is used.
            if(autorizacaoDetran.getPlaca().equals(placaDestino)){
                codPatio = Integer.parseInt(autorizacaoDetran.getCodPatio());
                break;
            }
        }

        if(codPatio == 0){
            onIAsyncTaskCompleted.onTaskCompleted(context.getString(R.string.msg_erro_nenhuma_autorizacao));
            return;
        }

        LocalAutorizado patioAutorizado = null;
        for (LocalAutorizado localAutorizado : DAOLocalAutorizado.getInstace(context).buscarTodos()){
            if(localAutorizado.getCodigo() == codPatio){
                patioAutorizado = localAutorizado;
                break;
            }
        }

        if(patioAutorizado == null){
            onIAsyncTaskCompleted.onTaskCompleted(context.getString(R.string.msg_erro_autorizacao_sem_patio));
            return;
        }

        Location locationPatioAutorizado = new Location("");
        locationPatioAutorizado.setLatitude(patioAutorizado.getLatitude());
        locationPatioAutorizado.setLongitude(patioAutorizado.getLongitude());

        float distance = locationDestino.distanceTo(locationPatioAutorizado);

        // Unlike getAllNearMe, no ten percent widening applies here, and a distance equal to the
        // radius passes.
        if(distance > patioAutorizado.getRaio()){
            onIAsyncTaskCompleted.onTaskCompleted(context.getString(R.string.msg_erro_local_autorizado));
            return;
        }

        onIAsyncTaskCompleted.onTaskCompleted(patioAutorizado);
    }

    /**
     * Inverted test: true when the current position is outside the company radius, and also when
     * there is no location, since the overload returns false for null.
     */
    public static boolean validaPosicaoFotoDelivery(EmpresaUsuario empresaSelecionada){
        return !isPatioAutorizadoVistoriaFixa(GPSHelper.getInstance().getLocation(), empresaSelecionada);
    }

    /**
     * Three cases by inspection type. VISTORIA and VISTORIA_PESADO4A9 pass when inside the company
     * radius. The types in the second branch pass with no position check. Every other case,
     * including those two types outside the radius, must have the inspection's stored yard code
     * among the yards near the current position.
     */
    public static boolean validaPosicaoFoto(Context context, Vistoria vistoriaPrincipal, ModalidadeMovel modalidadeMovelParticular, EmpresaUsuario empresaSelecionada) {
        if ((vistoriaPrincipal.getTipoVistoria() == TipoVistoriaEnum.VISTORIA.getValue() ||
                vistoriaPrincipal.getTipoVistoria() == TipoVistoriaEnum.VISTORIA_PESADO4A9.getValue())
                && isPatioAutorizadoVistoriaFixa(GPSHelper.getInstance().getLocation(), empresaSelecionada)) {
            return true;
        } else if (vistoriaPrincipal.getTipoVistoria() == TipoVistoriaEnum.VISTORIA_PESADO.getValue() ||
                vistoriaPrincipal.getTipoVistoria() == TipoVistoriaEnum.VISTORIA_PROCEDIMENTO_ADMINISTRATIVO.getValue() ||
                vistoriaPrincipal.getTipoVistoria() == TipoVistoriaEnum.AUTORIZADODETRAN.getValue() ||
                vistoriaPrincipal.getTipoVistoria() == TipoVistoriaEnum.TREINAMENTO.getValue()) {
            // LIBERAR!
            return true;
        } else {
            // With no location this list is empty and the result is false.
            List<LocalAutorizado> locaisAutorizado = getAllNearMe(context, GPSHelper.getInstance().getLocation(), modalidadeMovelParticular);
            boolean encontrouLocal = false;
            if (locaisAutorizado != null) {
                if (locaisAutorizado.size() > 0) {
                    for (LocalAutorizado localAutorizado : locaisAutorizado) {
                        //Verifica se foi encontrado o local
                        //Verifica se o local autorizado foi encontrado do armazenamento local do android
                        if (!encontrouLocal && vistoriaPrincipal.getCodLocalAutorizado() != null) {
                            encontrouLocal = vistoriaPrincipal.getCodLocalAutorizado().equals(localAutorizado.getCodigo());
                        } else {
                            break;
                        }
                    }
                }
            }
            return encontrouLocal;
        }
    }

}
