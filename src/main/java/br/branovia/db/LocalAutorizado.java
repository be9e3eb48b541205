/*
 * Holds one location record, with its code, name, CNPJ, coordinates, radius, city, pátio type and
 * send time, and adds static helpers that work on lists of these records.
 * deserializeLocaisAutorizados parses JSON into a list. GetPatiosPorVistoria keeps the entries
 * whose pátio type suits a vehicle modality, using the rules in isPatioConforme. OrdenaLocal
 * groups a list by pátio type, and getByCodigo picks one entry by code. getPlacasAutorizadas turns
 * the plate strings held on an entry into AutorizacaoDetran objects tagged with that entry's code.
 */
package br.branovia.db;

import br.welvanix.branovia.es.enumerators.TipoPatioVistoriaEnum;
import br.welvanix.branovia.es.util.NetDateTimeAdapter;
import br.welvanix.branovia.es.util.PatiosHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocalAutorizado {

    private Long id;
    private Integer Codigo;
    private String Nome;
    private String Cnpj;
    private Double Latitude;
    private Double Longitude;
    private Double Raio;
    private String Cidade;
    private Integer TipoPatio;
    private Long TempoEnvio;
    /**
     * No constructor or setter sets this list. Gson fills it by field name in
     * deserializeLocaisAutorizados, and it stays null when the JSON has no such key or the object
     * is built any other way.
     */
    private ArrayList<String> PlacasAutorizadas;

    public LocalAutorizado() {
    }

    public LocalAutorizado(Long id) {
        this.id = id;
    }

    /**
     * Takes every field except PlacasAutorizadas; the DAO rebuilds rows through this constructor,
     * so objects loaded from the database carry no plate list.
     */
    public LocalAutorizado(Long id, Integer Codigo, String Nome, String Cnpj, Double Latitude, Double Longitude, Double Raio, String Cidade, Integer TipoPatio, Long TempoEnvio) {
        this.id = id;
        this.Codigo = Codigo;
        this.Nome = Nome;
        this.Cnpj = Cnpj;
        this.Latitude = Latitude;
        this.Longitude = Longitude;
        this.Raio = Raio;
        this.Cidade = Cidade;
        this.TipoPatio = TipoPatio;
        this.TempoEnvio = TempoEnvio;
    }

    /**
     * Scans the list in order and returns the first entry whose Codigo equals codigoLocal, or null
     * when none does or the list is empty. Codigo is unboxed for the comparison, so each entry
     * checked must have a non-null Codigo.
     */
    public static LocalAutorizado getByCodigo(List<LocalAutorizado> locaisAutorizados, int codigoLocal){

        for(LocalAutorizado local : locaisAutorizados){
            if(local.Codigo == codigoLocal){
                return local;
            }
        }

        return null;
    }

    /**
     * Returns a new list holding, in input order, each patio that isPatioConforme accepts for the
     * modality's pátio type and name; the input list is left unchanged. Each patio needs a
     * non-null TipoPatio and the modality a non-null name, because both are unboxed or lowercased.
     */
    public static List<LocalAutorizado> GetPatiosPorVistoria(List<LocalAutorizado> patios, ModalidadeMovel modalidade){
        List<LocalAutorizado> patiosFiltrados = new ArrayList<LocalAutorizado>();

        for (LocalAutorizado patio : patios)
            if (isPatioConforme(patio.getTipoPatio(),modalidade.getTipoPatio(),modalidade.getNome()))
                patiosFiltrados.add(patio);

        return patiosFiltrados;
    }

    /**
     * REVENDA, PUBLICO and ECV pátios match only when their type equals the modality's and the
     * name is none of: exactly "mera", containing "baixa", or "Mera Sem Motor", all ignoring case.
     * SEGURADORA and FINANCEIRA pátios match when the name is one of those, equals "Preparação
     * Leilão" ignoring case, or the types are equal. For example, a modality named "Baixa" accepts
     * any SEGURADORA pátio whatever its type, but rejects a REVENDA pátio even of the same type.
     * Any other pátio type is rejected.
     */
    private static boolean isPatioConforme(int tipoPatio, int tipoPatioModalidadeMovel, String modalidadeNome){
        boolean possuiMeraOuBaixa = false;
        boolean possuiSemMotor = false;
        possuiMeraOuBaixa = (modalidadeNome.toLowerCase().equals("mera") || modalidadeNome.toLowerCase().contains("baixa"));
        possuiSemMotor = modalidadeNome.toUpperCase().equals("Mera Sem Motor".toUpperCase());

        if((
                tipoPatio == TipoPatioVistoriaEnum.REVENDA.getValue() ||
                tipoPatio == TipoPatioVistoriaEnum.PUBLICO.getValue() ||
                tipoPatio == TipoPatioVistoriaEnum.ECV.getValue())
                && tipoPatio == tipoPatioModalidadeMovel
                && !possuiMeraOuBaixa
                && !possuiSemMotor)
            return true;

        if((
                tipoPatio == TipoPatioVistoriaEnum.SEGURADORA.getValue() ||
                tipoPatio == TipoPatioVistoriaEnum.FINANCEIRA.getValue())
                &&
                (
                        possuiMeraOuBaixa ||
                        possuiSemMotor ||
                        modalidadeNome.toUpperCase().equals("Preparação Leilão".toUpperCase()) ||
                        tipoPatio == tipoPatioModalidadeMovel
                )
                )
            return true;

        return false;
    }

    /**
     * Gson matches JSON keys to the field names exactly as written, so the keys must be
     * capitalized, such as "Codigo" and "PlacasAutorizadas". Any Date values go through
     * NetDateTimeAdapter.
     */
    public static List<LocalAutorizado> deserializeLocaisAutorizados(String jsonLocalAutorizado) {
        Gson gson;
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // LocalAutorizado objects rather than generic maps.
        Type listType = new TypeToken<List<LocalAutorizado>>() {
        }.getType();
        gson = new GsonBuilder().registerTypeAdapter(Date.class, new NetDateTimeAdapter()).create();
        return gson.fromJson(jsonLocalAutorizado, listType);
    }

    /**
     * Groups the locations by the type that PatiosHelper.getTipoPatio reports. Groups follow the
     * order in which each type first appears, and entries inside a group keep input order. For
     * example, types [A, B, A] for l0, l1, l2 give [l0, l2, l1].
     */
    public static List<LocalAutorizado> OrdenaLocal(List<LocalAutorizado> locais) {
        List<TipoPatioVistoriaEnum> patiosOrdenados = new ArrayList<TipoPatioVistoriaEnum>();
        List<LocalAutorizado> locaisOrdenados = new ArrayList<LocalAutorizado>();

        for (LocalAutorizado t : locais) {
            patiosOrdenados.add(PatiosHelper.getTipoPatio(t));
        }

        for (TipoPatioVistoriaEnum tpv : patiosOrdenados) {
            for (LocalAutorizado lo : locais) {
                // Without the contains check, a location whose type occurs more than once in
                // patiosOrdenados would be added again. The check relies on equals, which this
                // class does not override, so it compares object identity.
                if (tpv == PatiosHelper.getTipoPatio(lo) && !locaisOrdenados.contains(lo))
                    locaisOrdenados.add(lo);
            }
        }

        return locaisOrdenados;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getCodigo() {
        return Codigo;
    }

    public void setCodigo(Integer Codigo) {
        this.Codigo = Codigo;
    }

    public String getNome() {
        return Nome;
    }

    public void setNome(String Nome) {
        this.Nome = Nome;
    }

    public String getCnpj() {
        return Cnpj;
    }

    public void setCnpj(String Cnpj) {
        this.Cnpj = Cnpj;
    }

    public Double getLatitude() {
        return Latitude;
    }

    public void setLatitude(Double Latitude) {
        this.Latitude = Latitude;
    }

    public Double getLongitude() {
        return Longitude;
    }

    public void setLongitude(Double Longitude) {
        this.Longitude = Longitude;
    }

    public Double getRaio() {
        return Raio;
    }

    public void setRaio(Double Raio) {
        this.Raio = Raio;
    }

    public String getCidade() {
        return Cidade;
    }

    public void setCidade(String Cidade) {
        this.Cidade = Cidade;
    }


    public Integer getTipoPatio() {
        return TipoPatio;
    }

    public void setTipoPatio(Integer TipoPatio) {
        this.TipoPatio = TipoPatio;
    }

    public Long getTempoEnvio() {
        return TempoEnvio;
    }

    public void setTempoEnvio(Long TempoEnvio) {
        this.TempoEnvio = TempoEnvio;
    }

    /**
     * Creates a new AutorizacaoDetran for each stored plate, with the location code set to this
     * entry's Codigo as text. Both PlacasAutorizadas and Codigo must be non-null, which holds for
     * objects deserialized with those keys but not for objects read through the DAO.
     */
    public ArrayList<AutorizacaoDetran> getPlacasAutorizadas(){

        ArrayList<AutorizacaoDetran> autorizadas = new ArrayList<AutorizacaoDetran>();

        for(String p:this.PlacasAutorizadas){
            AutorizacaoDetran ad = new AutorizacaoDetran();
            ad.setPlaca(p);
            ad.setCodPatio(this.Codigo.toString());
            autorizadas.add(ad);
        }

        return autorizadas;
    }
}
