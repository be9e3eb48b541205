/*
 * Holds one inspection record as a mutable bean and turns JSON text into a list of such records.
 * deserializeOrdemServico builds a Gson instance with NetDateTimeAdapter for Date values. Gson
 * creates each object through the no-argument constructor and then writes its fields, so the JSON
 * keys must match the field names exactly as spelled here. isVistoriaMovel is a pure check over
 * TipoVistoriaEnum values and touches no instance state. The getters and setters read and write
 * fields with no validation, except that four String getters replace a null field with an empty
 * string and keep it.
 */
package br.branovia.db;

import br.welvanix.branovia.es.enumerators.TipoVeiculoConsultadoEnum;
import br.welvanix.branovia.es.enumerators.TipoVistoriaEnum;
import br.welvanix.branovia.es.util.NetDateTimeAdapter;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

/**
 * Every field is a wrapper, array or reference type, so an unset value reads as null rather than
 * zero or false. A caller that unboxes an Integer, Long, Double or Boolean getter into a primitive
 * gets a NullPointerException when the value is missing.
 */
public class Vistoria {

    /**
     * Together with grupos, this is one of only two lowercase field names; with no naming policy
     * on the Gson builder, it is read from a JSON key spelled exactly id.
     */
    private Long id;
    /**
     * Gson matches JSON keys to these field names case-sensitively. Renaming any field, even only
     * its case, stops deserializeOrdemServico from filling it.
     */
    private Integer CodInspecaoMovelUGC;
    private Integer CodModalidadeMovel;
    private String Placa;
    private String Chassi;
    private String Renavam;
    private String OS;
    private Integer CodEmpresa;
    private Integer CodLocalAutorizado;
    private Integer CodConsultaVeiculo;
    private Integer TipoPatioVistoriaMovel;
    private String MarcaModelo;
    private String Especie;
    private String TipoVeiculo;
    private String Carrocaria;
    private String CategoriaVeiculo;
    private String Combustivel;
    private String Cor;
    private Integer AnoFabricacao;
    private Integer AnoModelo;
    private Integer Cilindradas;
    private Integer Potencia;
    private Integer Passageiros;
    private Double CMT;
    private Double CapacidadeCarga;
    private Double PBT;
    private Long TempoValidadeEnvio;
    private Integer Status;
    private Integer TipoVistoria;
    private Integer CodVistoriaMovel;
    /**
     * These two fields are read by NetDateTimeAdapter during deserialization, not by Gson's
     * built-in date parsing.
     */
    private Date DataInicio;
    private Date DataFim;
    private String Latitude;
    private String Longitude;
    private String LatitudeLocal;
    private String LongitudeLocal;
    private String LoginUsuario;
    private Boolean AutorizaLocaisVistoriaMovel;
    /**
     * Binary payloads are held by reference: getters return and setters keep the very same array,
     * so changing that array elsewhere changes this record. Without a custom adapter, Gson reads
     * each one from a JSON array of numbers.
     */
    private byte[] FaceInicio;
    private byte[] FaceFim;
    private byte[] BiometriaFim;
    private byte[] ImagemOCR;
    private String PlacaOCR;
    private String ErroEnvioVistoriaMovel;
    private Integer ProgressoEnvio;
    private Double TamanhoPacote;
    private String IdsReconhecimentoFacial;
    private Integer StatusReconhecimentoFacial;
    private Integer EmpresaDispositivo;
    private Integer CodInstituicao;
    private Integer FormaEnvio;
    private Integer TipoConsulta;
    private Integer MotivoCorrecao;
    private Boolean ReenvioCompleto;
    private Integer CodInspecaoReutilizada;
    private Integer Eixos;
    private String Restricoes;
    private Integer PlacaMercosul;



    /**
     * Gson builds the elements as Foto objects, and any Date inside them also goes through
     * NetDateTimeAdapter, because the adapter is registered on the whole Gson instance.
     */
    private List<Foto> Fotos;

    /**
     * Gson fills this from the constant's name in the JSON. Neither this field nor grupos is a
     * parameter of the full constructor, so both stay null there until their setters run.
     */
    private TipoVeiculoConsultadoEnum TipoVeiculoConsultado;
    private String grupos;


    /**
     * Gson uses this constructor to create each element and then writes the fields directly, so
     * every field starts null and fields absent from the JSON stay null.
     */
    public Vistoria() {
    }

    /**
     * Builds a record that carries only its id, with every other field left null.
     */
    public Vistoria(Long id) {
        this.id = id;
    }

    /**
     * Copies each argument into the field of the same name; Fotos, TipoVeiculoConsultado and
     * grupos are not parameters and stay null. Many adjacent parameters share the type Integer or
     * String, so passing two of them in swapped order compiles without any error.
     */
    public Vistoria(Long id,
                    Integer CodInspecaoMovelUGC,
                    Integer CodModalidadeMovel,
                    String Placa,
                    String Chassi,
                    String Renavam,
                    String OS,
                    Integer CodEmpresa,
                    Integer CodLocalAutorizado,
                    Integer CodConsultaVeiculo,
                    Integer TipoPatioVistoriaMovel,
                    String MarcaModelo,
                    String Especie,
                    String TipoVeiculo,
                    String Carrocaria,
                    String CategoriaVeiculo,
                    String Combustivel,
                    String Cor,
                    Integer AnoFabricacao,
                    Integer AnoModelo,
                    Integer Cilindradas,
                    Integer Potencia,
                    Integer Passageiros,
                    Double CMT,
                    Double CapacidadeCarga,
                    Double PBT,
                    Long TempoValidadeEnvio,
                    Integer Status,
                    Integer TipoVistoria,
                    Integer CodVistoriaMovel,
                    Date DataInicio,
                    Date DataFim,
                    String Latitude,
                    String Longitude,
                    String LatitudeLocal,
                    String LongitudeLocal,
                    String LoginUsuario,
                    Boolean AutorizaLocaisVistoriaMovel,
                    byte[] FaceInicio,
                    byte[] FaceFim,
                    byte[] BiometriaFim,
                    byte[] ImagemOCR,
                    String PlacaOCR,
                    String ErroEnvioVistoriaMovel,
                    Integer ProgressoEnvio,
                    Double TamanhoPacote,
                    String IdsReconhecimentoFacial,
                    Integer StatusReconhecimentoFacial,
                    Integer EmpresaDispositivo,
                    Integer CodInstituicao,
                    Integer FormaEnvio,
                     Integer TipoConsulta,
                     Integer MotivoCorrecao,
                     Boolean ReenvioCompleto,
                     Integer CodInspecaoReutilizada,
                     Integer Eixos,
                     String Restricoes,
                     Integer PlacaMercosul

                     ) {
        // Each parameter shadows the field with the same name, so every assignment here needs
        // this.
        this.id = id;
        this.CodInspecaoMovelUGC = CodInspecaoMovelUGC;
        this.CodModalidadeMovel = CodModalidadeMovel;
        this.Placa = Placa;
        this.Chassi = Chassi;
        this.Renavam = Renavam;
        this.OS = OS;
        this.CodEmpresa = CodEmpresa;
        this.CodLocalAutorizado = CodLocalAutorizado;
        this.CodConsultaVeiculo = CodConsultaVeiculo;
        this.TipoPatioVistoriaMovel = TipoPatioVistoriaMovel;
        this.MarcaModelo = MarcaModelo;
        this.Especie = Especie;
        this.TipoVeiculo = TipoVeiculo;
        this.Carrocaria = Carrocaria;
        this.CategoriaVeiculo = CategoriaVeiculo;
        this.Combustivel = Combustivel;
        this.Cor = Cor;
        this.AnoFabricacao = AnoFabricacao;
        this.AnoModelo = AnoModelo;
        this.Cilindradas = Cilindradas;
        this.Potencia = Potencia;
        this.Passageiros = Passageiros;
        this.CMT = CMT;
        this.CapacidadeCarga = CapacidadeCarga;
        this.PBT = PBT;
        this.TempoValidadeEnvio = TempoValidadeEnvio;
        this.Status = Status;
        this.TipoVistoria = TipoVistoria;
        this.CodVistoriaMovel = CodVistoriaMovel;
        this.DataInicio = DataInicio;
        this.DataFim = DataFim;
        this.Latitude = Latitude;
        this.Longitude = Longitude;
        this.LatitudeLocal = LatitudeLocal;
        this.LongitudeLocal = LongitudeLocal;
        this.LoginUsuario = LoginUsuario;
        this.AutorizaLocaisVistoriaMovel = AutorizaLocaisVistoriaMovel;
        this.FaceInicio = FaceInicio;
        this.FaceFim = FaceFim;
        this.BiometriaFim = BiometriaFim;
        this.ImagemOCR = ImagemOCR;
        this.PlacaOCR = PlacaOCR;
        this.ErroEnvioVistoriaMovel = ErroEnvioVistoriaMovel;
        this.ProgressoEnvio = ProgressoEnvio;
        this.TamanhoPacote = TamanhoPacote;
        this.IdsReconhecimentoFacial = IdsReconhecimentoFacial;
        this.StatusReconhecimentoFacial = StatusReconhecimentoFacial;
        this.EmpresaDispositivo = EmpresaDispositivo;
        this.CodInstituicao = CodInstituicao;
        this.FormaEnvio = FormaEnvio;
        this.TipoConsulta = TipoConsulta;
        this.MotivoCorrecao = MotivoCorrecao;
        this.ReenvioCompleto = ReenvioCompleto;
        this.CodInspecaoReutilizada = CodInspecaoReutilizada;
        this.Eixos = Eixos;
        this.Restricoes = Restricoes;
        this.PlacaMercosul = PlacaMercosul;
    }

    /**
     * Parses a JSON array text into Vistoria objects, building a new Gson on each call so no
     * parser state is shared between calls. "[]" yields an empty list, a null input yields null
     * rather than a list, and malformed JSON makes Gson throw JsonSyntaxException.
     */
    public static List<Vistoria> deserializeOrdemServico(String ordens) {
        // The anonymous TypeToken subclass keeps the generic List<Vistoria> type that erasure
        // would otherwise drop. Without it, Gson would build generic maps instead of Vistoria
        // elements.
        Type type = new TypeToken<List<Vistoria>>() {
        }.getType();
        // Registering the adapter for Date.class makes it handle DataInicio, DataFim and any
        // nested Date, while every other field uses Gson's default reflection mapping.
        return new GsonBuilder().registerTypeAdapter(Date.class, new NetDateTimeAdapter()).create().fromJson(ordens, type);
    }

    /**
     * Returns true only for the twelve constants listed and false for every other TipoVistoriaEnum
     * value; for example, VISTORIA_MERA gives true and any constant not named here gives false. A
     * null argument throws NullPointerException, because equals is called on it. A constant later
     * added to the enum counts as false until it is listed here.
     */
    public static boolean isVistoriaMovel(TipoVistoriaEnum tipoVistoria) {

        // equals on enum constants compares identity, so the chain stops at the first match and
        // the order of the terms does not change the result.
        return (tipoVistoria.equals(TipoVistoriaEnum.VISTORIA_REVENDA)
                || tipoVistoria.equals(TipoVistoriaEnum.VISTORIA_SEGURADORA)
                || tipoVistoria.equals(TipoVistoriaEnum.VISTORIA_FINANCEIRA)
                || tipoVistoria.equals(TipoVistoriaEnum.VISTORIA_PUBLICO)
                || tipoVistoria.equals(TipoVistoriaEnum.VISTORIA_PESADO)
                || tipoVistoria.equals(TipoVistoriaEnum.VISTORIA_PESADO4A9)
                || tipoVistoria.equals(TipoVistoriaEnum.VISTORIA_CIDADE_SEM_ECV)
                || tipoVistoria.equals(TipoVistoriaEnum.VISTORIA_MERA)
                || tipoVistoria.equals(TipoVistoriaEnum.VISTORIA_PROCEDIMENTO_ADMINISTRATIVO)
                || tipoVistoria.equals(TipoVistoriaEnum.VISTORIA_PREPARACAO_LEILAO)
                || tipoVistoria.equals(TipoVistoriaEnum.VISTORIA_MERA_SEM_MOTOR)
                || tipoVistoria.equals(TipoVistoriaEnum.VISTORIA_BAIXA_PERMANENTE)

                );
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getCodInspecaoMovelUGC() {
        return CodInspecaoMovelUGC;
    }

    public void setCodInspecaoMovelUGC(Integer CodInspecaoMovelUGC) {
        this.CodInspecaoMovelUGC = CodInspecaoMovelUGC;
    }

    public Integer getCodModalidadeMovel() {
        return CodModalidadeMovel;
    }

    public void setCodModalidadeMovel(Integer CodModalidadeMovel) {
        this.CodModalidadeMovel = CodModalidadeMovel;
    }

    /**
     * Replaces a null plate with an empty string and stores it, so after this call the field
     * itself is no longer null. A later setPlaca(null) restores null only until the next read.
     */
    public String getPlaca() {

        if (Placa == null) Placa = "";
        return Placa;
    }

    public void setPlaca(String Placa) {
        this.Placa = Placa;
    }

    /**
     * Same null-to-empty rule as getPlaca, with the result written back into the field.
     */
    public String getChassi() {

        if (Chassi == null) Chassi = "";
        return Chassi;
    }

    public void setChassi(String Chassi) {
        this.Chassi = Chassi;
    }

    /**
     * Same rule for Renavam: a record whose JSON lacked this key reads as an empty string here,
     * while the field stays null until this getter first runs.
     */
    public String getRenavam() {
        if (Renavam == null) Renavam = "";
        return Renavam;
    }

    public void setRenavam(String Renavam) {
        this.Renavam = Renavam;
    }

    /**
     * This getter and the three above never return null, so callers may use their results without
     * a null check.
     */
    public String getOS() {
        if (OS == null) OS = "";
        return OS;
    }

    public void setOS(String OS) {
        this.OS = OS;
    }

    public Integer getCodEmpresa() {
        return CodEmpresa;
    }

    public void setCodEmpresa(Integer CodEmpresa) {
        this.CodEmpresa = CodEmpresa;
    }

    public Integer getCodLocalAutorizado() {
        return CodLocalAutorizado;
    }

    public void setCodLocalAutorizado(Integer CodLocalAutorizado) {
        this.CodLocalAutorizado = CodLocalAutorizado;
    }

    public Integer getCodConsultaVeiculo() {
        return CodConsultaVeiculo;
    }

    public void setCodConsultaVeiculo(Integer CodConsultaVeiculo) {
        this.CodConsultaVeiculo = CodConsultaVeiculo;
    }

    public Integer getTipoPatioVistoriaMovel() {
        return TipoPatioVistoriaMovel;
    }

    public void setTipoPatioVistoriaMovel(Integer TipoPatioVistoriaMovel) {
        this.TipoPatioVistoriaMovel = TipoPatioVistoriaMovel;
    }

    /**
     * Unlike the four getters above, this getter and every remaining String getter return null
     * when the field was never set.
     */
    public String getMarcaModelo() {
        return MarcaModelo;
    }

    public void setMarcaModelo(String MarcaModelo) {
        this.MarcaModelo = MarcaModelo;
    }

    public String getEspecie() {
        return Especie;
    }

    public void setEspecie(String Especie) {
        this.Especie = Especie;
    }

    public String getTipoVeiculo() {
        return TipoVeiculo;
    }

    public void setTipoVeiculo(String TipoVeiculo) {
        this.TipoVeiculo = TipoVeiculo;
    }

    public String getCarrocaria() {
        return Carrocaria;
    }

    public void setCarrocaria(String Carrocaria) {
        this.Carrocaria = Carrocaria;
    }

    public String getCategoriaVeiculo() {
        return CategoriaVeiculo;
    }

    public void setCategoriaVeiculo(String CategoriaVeiculo) {
        this.CategoriaVeiculo = CategoriaVeiculo;
    }

    public Integer getEixos() {
        return Eixos;
    }

    /**
     * The parameter is lowercase, so the bare Eixos names the field. Renaming the parameter to
     * Eixos would turn this line into a self-assignment that leaves the field unchanged.
     */
    public void setEixos(Integer eixos) {
        Eixos = eixos;
    }

    public String getCombustivel() {
        return Combustivel;
    }

    public void setCombustivel(String Combustivel) {
        this.Combustivel = Combustivel;
    }

    public String getCor() {
        return Cor;
    }

    public void setCor(String Cor) {
        this.Cor = Cor;
    }

    public Integer getAnoFabricacao() {
        return AnoFabricacao;
    }

    public void setAnoFabricacao(Integer AnoFabricacao) {
        this.AnoFabricacao = AnoFabricacao;
    }

    public Integer getAnoModelo() {
        return AnoModelo;
    }

    public void setAnoModelo(Integer AnoModelo) {
        this.AnoModelo = AnoModelo;
    }

    public Integer getCilindradas() {
        return Cilindradas;
    }

    public void setCilindradas(Integer Cilindradas) {
        this.Cilindradas = Cilindradas;
    }

    public Integer getPotencia() {
        return Potencia;
    }

    public void setPotencia(Integer Potencia) {
        this.Potencia = Potencia;
    }

    public Integer getPassageiros() {
        return Passageiros;
    }

    public void setPassageiros(Integer Passageiros) {
        this.Passageiros = Passageiros;
    }

    public Double getCMT() {
        return CMT;
    }

    public void setCMT(Double CMT) {
        this.CMT = CMT;
    }

    public Double getCapacidadeCarga() {
        return CapacidadeCarga;
    }

    public void setCapacidadeCarga(Double CapacidadeCarga) {
        this.CapacidadeCarga = CapacidadeCarga;
    }

    public Double getPBT() {
        return PBT;
    }

    public void setPBT(Double PBT) {
        this.PBT = PBT;
    }

    public Long getTempoValidadeEnvio() {
        return TempoValidadeEnvio;
    }

    public void setTempoValidadeEnvio(Long TempoValidadeEnvio) {
        this.TempoValidadeEnvio = TempoValidadeEnvio;
    }

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer Status) {
        this.Status = Status;
    }

    /**
     * Returns the raw Integer code, while isVistoriaMovel takes a TipoVistoriaEnum, so a caller
     * must turn this code into a constant before that check.
     */
    public Integer getTipoVistoria() {
        return TipoVistoria;
    }

    public void setTipoVistoria(Integer TipoVistoria) {
        this.TipoVistoria = TipoVistoria;
    }

    public Integer getCodVistoriaMovel() {
        return CodVistoriaMovel;
    }

    public void setCodVistoriaMovel(Integer CodVistoriaMovel) {
        this.CodVistoriaMovel = CodVistoriaMovel;
    }

    public Date getDataInicio() {
        return DataInicio;
    }

    public void setDataInicio(Date DataInicio) {
        this.DataInicio = DataInicio;
    }

    public Date getDataFim() {
        return DataFim;
    }

    public void setDataFim(Date DataFim) {
        this.DataFim = DataFim;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String Latitude) {
        this.Latitude = Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String Longitude) {
        this.Longitude = Longitude;
    }

    public String getLatitudeLocal() {
        return LatitudeLocal;
    }

    public void setLatitudeLocal(String LatitudeLocal) {
        this.LatitudeLocal = LatitudeLocal;
    }

    public String getLongitudeLocal() {
        return LongitudeLocal;
    }

    public void setLongitudeLocal(String LongitudeLocal) {
        this.LongitudeLocal = LongitudeLocal;
    }

    public String getLoginUsuario() {
        return LoginUsuario;
    }

    public void setLoginUsuario(String LoginUsuario) {
        this.LoginUsuario = LoginUsuario;
    }

    /**
     * A null here means the flag was never set; using the result directly in an if statement
     * unboxes it and throws NullPointerException.
     */
    public Boolean getAutorizaLocaisVistoriaMovel() {
        return AutorizaLocaisVistoriaMovel;
    }

    public void setAutorizaLocaisVistoriaMovel(Boolean AutorizaLocaisVistoriaMovel) {
        this.AutorizaLocaisVistoriaMovel = AutorizaLocaisVistoriaMovel;
    }

    public byte[] getFaceInicio() {
        return FaceInicio;
    }

    public void setFaceInicio(byte[] FaceInicio) {
        this.FaceInicio = FaceInicio;
    }

    public byte[] getFaceFim() {
        return FaceFim;
    }

    public void setFaceFim(byte[] FaceFim) {
        this.FaceFim = FaceFim;
    }

    public byte[] getBiometriaFim() {
        return BiometriaFim;
    }

    public void setBiometriaFim(byte[] BiometriaFim) {
        this.BiometriaFim = BiometriaFim;
    }

    public byte[] getImagemOCR() {
        return ImagemOCR;
    }

    public void setImagemOCR(byte[] ImagemOCR) {
        this.ImagemOCR = ImagemOCR;
    }

    public String getPlacaOCR() {
        return PlacaOCR;
    }

    public void setPlacaOCR(String PlacaOCR) {
        this.PlacaOCR = PlacaOCR;
    }

    public String getErroEnvioVistoriaMovel() {
        return ErroEnvioVistoriaMovel;
    }

    public void setErroEnvioVistoriaMovel(String ErroEnvioVistoriaMovel) {
        this.ErroEnvioVistoriaMovel = ErroEnvioVistoriaMovel;
    }

    public Integer getProgressoEnvio() {
        return ProgressoEnvio;
    }

    public void setProgressoEnvio(Integer ProgressoEnvio) {
        this.ProgressoEnvio = ProgressoEnvio;
    }

    public Double getTamanhoPacote() {
        return TamanhoPacote;
    }

    public void setTamanhoPacote(Double TamanhoPacote) {
        this.TamanhoPacote = TamanhoPacote;
    }

    public String getIdsReconhecimentoFacial() {
        return IdsReconhecimentoFacial;
    }

    public void setIdsReconhecimentoFacial(String IdsReconhecimentoFacial) {
        this.IdsReconhecimentoFacial = IdsReconhecimentoFacial;
    }

    public Integer getStatusReconhecimentoFacial() {
        return StatusReconhecimentoFacial;
    }

    public void setStatusReconhecimentoFacial(Integer StatusReconhecimentoFacial) {
        this.StatusReconhecimentoFacial = StatusReconhecimentoFacial;
    }

    public Integer getEmpresaDispositivo() {
        return EmpresaDispositivo;
    }

    public void setEmpresaDispositivo(Integer EmpresaDispositivo) {
        this.EmpresaDispositivo = EmpresaDispositivo;
    }

    public Integer getCodInstituicao() {
        return CodInstituicao;
    }

    public void setCodInstituicao(Integer CodInstituicao) {
        this.CodInstituicao = CodInstituicao;
    }

    public Integer getFormaEnvio() {
        return FormaEnvio;
    }

    public void setFormaEnvio(Integer FormaEnvio) {
        this.FormaEnvio = FormaEnvio;
    }

    public Integer getTipoConsulta() {
        return TipoConsulta;
    }

    public void setTipoConsulta(Integer TipoConsulta) {
        this.TipoConsulta = TipoConsulta;
    }

    public Integer getMotivoCorrecao() {
        return MotivoCorrecao;
    }

    public void setMotivoCorrecao(Integer MotivoCorrecao) {
        this.MotivoCorrecao = MotivoCorrecao;
    }

    public Boolean getReenvioCompleto() {
        return ReenvioCompleto;
    }

    public void setReenvioCompleto(Boolean ReenvioCompleto) {
        this.ReenvioCompleto = ReenvioCompleto;
    }

    public Integer getCodInspecaoReutilizada() {
        return CodInspecaoReutilizada;
    }

    public void setCodInspecaoReutilizada(Integer CodInspecaoReutilizada) {
        this.CodInspecaoReutilizada = CodInspecaoReutilizada;
    }

    /**
     * Returns null, not an empty list, when no Fotos were set or present in the JSON. The list
     * returned is the stored one, so adding to it changes this record.
     */
    public List<Foto> getFotos() {
        return Fotos;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in this record.
     */
    public void setFotos(List<Foto> fotos) {
        Fotos = fotos;
    }

    public String getGrupos() {
        return grupos;
    }

    public void setGrupos(String grupos) {
        this.grupos = grupos;
    }

    public TipoVeiculoConsultadoEnum getTipoVeiculoConsultado() {
        return TipoVeiculoConsultado;
    }

    /**
     * Same bare-field assignment as setEixos, which works only because the parameter name starts
     * lowercase.
     */
    public void setTipoVeiculoConsultado(TipoVeiculoConsultadoEnum tipoVeiculoConsultado) {
        TipoVeiculoConsultado = tipoVeiculoConsultado;
    }

    public String getRestricoes() {
        return Restricoes;
    }

    /**
     * Same lowercase-parameter pattern as setEixos; a parameter named Restricoes would shadow the
     * field.
     */
    public void setRestricoes(String restricoes) {
        Restricoes = restricoes;
    }

    public Integer getPlacaMercosul() {
        return PlacaMercosul;
    }

    /**
     * Same pattern again: the bare PlacaMercosul on the left is the field, distinct from the
     * lowercase parameter.
     */
    public void setPlacaMercosul(Integer placaMercosul) {
        PlacaMercosul = placaMercosul;
    }

}
