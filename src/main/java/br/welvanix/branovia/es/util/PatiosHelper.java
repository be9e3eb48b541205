/*
 * Decides whether the device is close enough to an inspection yard, and keeps the local table of
 * authorized yards filled from the server. Yards cached through DAOLocalAutorizado, or the
 * company's own point from EmpresaUsuario, are compared with a Location using Location.distanceTo,
 * which measures in meters, against a radius. validaPosicaoFoto ties these checks together: it
 * picks a rule by inspection type and reads the current position from GPSHelper. The near-yard
 * checks see only what a getPatiosAutorizados call stored, so an empty table finds no yard.
 */
package br.welvanix.branovia.es.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.Log;

import br.welvanix.branovia.es.IAsyncTaskCompleted;
import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.api.HeaderRetrofit;
import br.welvanix.branovia.es.api.LocaisAutorizadosApi;
import br.welvanix.branovia.es.enumerators.TipoPatioVistoriaEnum;
import br.welvanix.branovia.es.enumerators.TipoVistoriaEnum;
import br.welvanix.branovia.es.model.EmpresaUsuario;
import br.welvanix.branovia.es.model.ServiceModel.RetornoWS;
import br.welvanix.branovia.es.persistence.DAOAutorizacaoDetran;
import br.welvanix.branovia.es.persistence.DAOLocalAutorizado;
import br.branovia.db.AutorizacaoDetran;
import br.branovia.db.LocalAutorizado;
import br.branovia.db.ModalidadeMovel;
import br.branovia.db.Vistoria;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PatiosHelper {

    /**
     * Returns the cached yards whose distance from myLocation is within the yard radius,
     * inclusive; a null location yields an empty list. The radius grows by 10% when the modality's
     * validation code is "E": a 200 m radius becomes 220 m, so a device 215 m away passes.
     * parametroModalidadeMovel and its validation code must be non-null, because equals is called
     * on the code once per yard.
     */
    public static List<LocalAutorizado> getAllNearMe(Context context, Location myLocation, ModalidadeMovel parametroModalidadeMovel){

    	if(myLocation != null) {
			List<LocalAutorizado> LocaisGeolocalizados = new ArrayList<>();
			DAOLocalAutorizado daoPatios = DAOLocalAutorizado.getInstace(context);

			List<LocalAutorizado> locaisAutorizados = daoPatios.buscarTodos();

			for (LocalAutorizado patio : locaisAutorizados) {

				// Only latitude and longitude are set here; the provider string plays no part in
				// distanceTo.
				Location PatioAutorizadoLocation = new Location("");
				PatioAutorizadoLocation.setLatitude(patio.getLatitude());
				PatioAutorizadoLocation.setLongitude(patio.getLongitude());

				float distance = myLocation.distanceTo(PatioAutorizadoLocation);

				double Raio = patio.getRaio();

				if (parametroModalidadeMovel.getValidacaoGeoPosicao().equals("E")) { //Acrescentar 10% ao raio caso a modalidadeMovel = E
					Raio = Raio * (1.10f);
				}

				if (distance <= Raio) {
					LocaisGeolocalizados.add(patio);
				}
			}

			return LocaisGeolocalizados;
		}
		else{
			return new ArrayList<LocalAutorizado>();
		}
	}

	/**
	 * True only when the tracker's coordinates are strictly closer than the company radius. A
	 * missing radius defaults to 500 m and is written back into empresaAtual, so later checks on
	 * that same object also see 500.
	 */
	public static boolean isPatioAutorizadoVistoriaFixa(GPSTracker ObjGPS, EmpresaUsuario empresaAtual) {
		Location myLocation = new Location("");
		myLocation.setLatitude(ObjGPS.getLatitude());
		myLocation.setLongitude(ObjGPS.getLongitude());
		Location PatioLocation = new Location("");
		PatioLocation.setLatitude(empresaAtual.Latitude);
		PatioLocation.setLongitude(empresaAtual.Longitude);
		float distance = myLocation.distanceTo(PatioLocation);

		if(empresaAtual.Raio == null)
			empresaAtual.Raio = (float) 500.00;

		if (distance < empresaAtual.Raio) {
			return true;
		}
		else
			return false;
	}

	/**
	 * Same check for a Location, but a null location returns false instead of failing. With the
	 * 500 m default, a device 499 m away passes and one exactly 500 m away does not.
	 */
	public static boolean isPatioAutorizadoVistoriaFixa(Location location, EmpresaUsuario empresaAtual) {
		if(location != null) {
			Location PatioLocation = new Location("");
			PatioLocation.setLatitude(empresaAtual.Latitude);
			PatioLocation.setLongitude(empresaAtual.Longitude);
			float distance = location.distanceTo(PatioLocation);

			if (empresaAtual.Raio == null)
				empresaAtual.Raio = (float) 500.00;

			if (distance < empresaAtual.Raio)
				return true;
		}
		return false;
	}

	/**
	 * True only for the twelve inspection type codes listed; any other code returns false.
	 */
	public static boolean isVistoriaMovel(int codTipoinspecao){
		if(codTipoinspecao == TipoVistoriaEnum.VISTORIA_MERA.getValue()
				|| codTipoinspecao == TipoVistoriaEnum.VISTORIA_MERA_SEM_MOTOR.getValue()
				|| codTipoinspecao == TipoVistoriaEnum.VISTORIA_REVENDA.getValue()
				|| codTipoinspecao == TipoVistoriaEnum.VISTORIA_SEGURADORA.getValue()
				|| codTipoinspecao == TipoVistoriaEnum.VISTORIA_FINANCEIRA.getValue()
				|| codTipoinspecao == TipoVistoriaEnum.VISTORIA_PUBLICO.getValue()
				|| codTipoinspecao == TipoVistoriaEnum.VISTORIA_PESADO.getValue()
				|| codTipoinspecao == TipoVistoriaEnum.VISTORIA_PESADO4A9.getValue()
				|| codTipoinspecao == TipoVistoriaEnum.VISTORIA_PROCEDIMENTO_ADMINISTRATIVO.getValue()
				|| codTipoinspecao == TipoVistoriaEnum.VISTORIA_PREPARACAO_LEILAO.getValue()
				|| codTipoinspecao == TipoVistoriaEnum.VISTORIA_CIDADE_SEM_ECV.getValue()
				|| codTipoinspecao == TipoVistoriaEnum.VISTORIA_BAIXA_PERMANENTE.getValue())
			return true;
		else
			return false;
	}

	/**
	 * Linear search over the enum for the constant whose value equals the yard's type code. It
	 * returns null when none matches, so callers must handle null.
	 */
	public static TipoPatioVistoriaEnum getTipoPatio(LocalAutorizado patioAtual){
		for (TipoPatioVistoriaEnum tpve: TipoPatioVistoriaEnum.values()) {
			if(tpve.getValue() == patioAtual.getTipoPatio())
				return tpve;
		}

		return null;
	}

	/**
	 * Asynchronous fetch. With isClientRefresh both local tables are wiped first, which forces the
	 * download; otherwise the server is queried only when no yards are cached. The listener never
	 * fires when the cache was already filled; a network failure or an error while storing the
	 * reply reports false.
	 */
	public static void getPatiosAutorizados(final Context context, final SharedPreferences sharedPreferences, boolean isClientRefresh, final IAsyncTaskCompleted listener) {

    	if(isClientRefresh) {
			DAOLocalAutorizado.getInstace(context).deleteAll();
			DAOAutorizacaoDetran.getInstace(context).deleteAll();
		}

    	List<LocalAutorizado> locaisAutorizados = DAOLocalAutorizado.getInstace(context).buscarTodos();

		if (locaisAutorizados.size() == 0) {
			// A missing company id is sent as "-1", and a missing base URL reaches HeaderRetrofit
			// as an empty string.
			String baseUrl = sharedPreferences.getString("baseURL", "");

			Retrofit retrofit = new HeaderRetrofit().headerRetrofit(baseUrl);
			LocaisAutorizadosApi locaisAutorizadosApi = retrofit.create(LocaisAutorizadosApi.class);

			try {
				String idEmpresa = String.valueOf(sharedPreferences.getInt("empresaSelecionada", -1));
				Call<RetornoWS> call = locaisAutorizadosApi.BuscarLocaisAutorizados(idEmpresa);

				// enqueue returns at once, and the listener is told later from one of the two
				// callbacks.
				call.enqueue(new Callback<RetornoWS>() {

					@Override
					public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {

						RetornoWS dadosLocais = response.body();
						boolean existsLocalAutorizado = false;

						// Only a non-null body with return code 200 is stored. Any other reply,
						// including an HTTP error whose body is null, reports false.
						if (dadosLocais != null && dadosLocais.getCodRetorno() == 200) {
							try {
								// The payload is turned back into text with toString and then
								// parsed. A parse or insert failure is logged and leaves
								// existsLocalAutorizado false.
								List<LocalAutorizado> locaisAutorizados =
										LocalAutorizado.deserializeLocaisAutorizados(dadosLocais.getData().toString());

								DAOLocalAutorizado.getInstace(context).inserirLocaisAutorizados(locaisAutorizados);

								existsLocalAutorizado = true;
							} catch (Exception e) {
								Log.e("BuscarPatiosResponse", ExceptionHelper.StackTraceToString(e));
							}
						}

						if(listener != null)
							listener.onTaskCompleted(existsLocalAutorizado);

					}

					@Override
					public void onFailure(Call<RetornoWS> call, Throwable throwable) {
						Log.e("BuscarPatiosFailure", ExceptionHelper.StackTraceToString(throwable));
						if(listener != null)
							listener.onTaskCompleted(false);
					}
				});

			}catch (Exception ex){
				// An exception while building or queuing the request is only logged, and the
				// listener is not called in that case.
				Log.e("getPatiosAutorizados", ExceptionHelper.StackTraceToString(ex));
			}
		}

	}

	/**
	 * Blocking variant: call.execute() waits for the reply on the calling thread, so it should run
	 * off the main thread. On return code 200 it clears the AutorizacaoDetran table and inserts
	 * the downloaded yards. It returns the server reply, or null when the body is null, or the
	 * empty RetornoWS below when an exception comes before the reply arrives.
	 */
	public static RetornoWS getPatiosAutorizados(final Context context, final SharedPreferences sharedPreferences) {
		RetornoWS data = new RetornoWS();
		try {
			String baseUrl = sharedPreferences.getString("baseURL", "");
			Retrofit retrofit = new HeaderRetrofit().headerRetrofit(baseUrl);

			LocaisAutorizadosApi locaisAutorizadosApi = retrofit.create(LocaisAutorizadosApi.class);
			String idEmpresa = String.valueOf(sharedPreferences.getInt("empresaSelecionada", -1));
			Call<RetornoWS> call = locaisAutorizadosApi.BuscarLocaisAutorizados(idEmpresa);

			data = call.execute().body();
			if(data != null) {
				if (data.getCodRetorno() == 200){
					DAOAutorizacaoDetran.getInstace(context).deleteAll();
					List<LocalAutorizado> locaisAutorizados = LocalAutorizado.deserializeLocaisAutorizados(data.getData().toString());
					DAOLocalAutorizado.getInstace(context).inserirLocaisAutorizados(locaisAutorizados);
				}
				return data;
			}
		}
		catch (Exception ex){
			Log.e("getPatiosAutorizados", ExceptionHelper.StackTraceToString(ex));
		}
		return data;
	}

	/**
	 * Finds the yard a plate is authorized for and reports through Listener before returning. The
	 * listener gets a resource message string (no authorization, authorization without a yard, or
	 * too far away) or the LocalAutorizado itself when in range, so the receiver must check the
	 * argument's type.
	 */
	public static void getPatioAutorizacaoEspecial(String Placa, Location myLocation, Context context, IAsyncTaskCompleted Listener){
		List<AutorizacaoDetran> listaAutorizacoes = DAOAutorizacaoDetran.getInstace(context).buscarTodos();
		int codigoPatio = 0;

		for(AutorizacaoDetran autorizado: listaAutorizacoes){
			// Plates are compared exactly and the first match wins. getCodPatio must hold an
			// integer string, or parseInt throws.
			if(autorizado.getPlaca().equals(Placa)) {
				codigoPatio = Integer.parseInt(autorizado.getCodPatio());
				break;
			}
		}

		// Zero also means "not found", so a stored yard code of 0 is reported as no authorization.
		if(codigoPatio == 0){
			Listener.onTaskCompleted(context.getString(R.string.msg_erro_nenhuma_autorizacao));
			return;
		}
		else{
			LocalAutorizado LocalAutorizadoSelect = null;
			List<LocalAutorizado> locaisAutorizados = DAOLocalAutorizado.getInstace(context).buscarTodos();

			for (LocalAutorizado patio : locaisAutorizados) {
				if(patio.getCodigo() == codigoPatio) {
					LocalAutorizadoSelect = patio;
					break;
				}
			}

			if(LocalAutorizadoSelect == null){
				Listener.onTaskCompleted(context.getString(R.string.msg_erro_autorizacao_sem_patio));
				return;
			}
			else{
				Location PatioAutorizadoLocation = new Location("");

				PatioAutorizadoLocation.setLatitude(LocalAutorizadoSelect.getLatitude());
				PatioAutorizadoLocation.setLongitude(LocalAutorizadoSelect.getLongitude());

				float distance = myLocation.distanceTo(PatioAutorizadoLocation);
				// Unlike getAllNearMe, the plain radius is used here with no 10% extension, and
				// the boundary is inclusive.
				double Raio = LocalAutorizadoSelect.getRaio();

				if (distance <= Raio){
					//Patio hábil para realizar vistorias
					Listener.onTaskCompleted(LocalAutorizadoSelect);
					return;
				}
				else{
					Listener.onTaskCompleted(context.getString(R.string.msg_erro_local_autorizado));
					return;
				}
			}
		}
	}

	//#region Validar Posição

	public static boolean validaPosicaoFotoDelivery(EmpresaUsuario empresaAtual) {
		// True when the current location is null or lies outside the company radius.
		return !PatiosHelper.isPatioAutorizadoVistoriaFixa(GPSHelper.getInstance().getLocation(),
				empresaAtual);
	}

	/**
	 * Types VISTORIA and VISTORIA_PESADO4A9 pass when within the company radius; otherwise they
	 * fall through to the near-yard check in the else branch. PESADO, PROCEDIMENTO_ADMINISTRATIVO,
	 * AUTORIZADODETRAN and TREINAMENTO always pass. Every other type passes only when the
	 * inspection's yard code is among the cached yards near the current location.
	 */
	public static boolean validaPosicaoFoto(Context context, Vistoria vistoria, ModalidadeMovel modalidadeMovel, EmpresaUsuario empresaAtual) {
		boolean validoPosicao = false;

		if((vistoria.getTipoVistoria() == TipoVistoriaEnum.VISTORIA.getValue() || vistoria.getTipoVistoria() == TipoVistoriaEnum.VISTORIA_PESADO4A9.getValue())
				&& PatiosHelper.isPatioAutorizadoVistoriaFixa(GPSHelper.getInstance().getLocation(), empresaAtual)){
			return true;
		}
		else if(vistoria.getTipoVistoria() == TipoVistoriaEnum.VISTORIA_PESADO.getValue()
				|| vistoria.getTipoVistoria() == TipoVistoriaEnum.VISTORIA_PROCEDIMENTO_ADMINISTRATIVO.getValue()
				|| vistoria.getTipoVistoria() == TipoVistoriaEnum.AUTORIZADODETRAN.getValue()
				|| vistoria.getTipoVistoria() == TipoVistoriaEnum.TREINAMENTO.getValue()) {
			return true;
		}
		else{
			List<LocalAutorizado> locaisNoRaio = PatiosHelper.getAllNearMe(context, GPSHelper.getInstance().getLocation(), modalidadeMovel);

			if (locaisNoRaio != null && locaisNoRaio.size() > 0) {
				for (LocalAutorizado local : locaisNoRaio) {
					// The loop stops at the first match, or at once when the inspection has no
					// yard code, so a null code leaves the result false.
					if (!validoPosicao && vistoria.getCodLocalAutorizado() != null){
						validoPosicao = vistoria.getCodLocalAutorizado().equals(local.getCodigo());
					}
					else
						break;
				}
			}
			return validoPosicao;
		}
	}

	//endregion

}
