/*
 * Describes a device record as JSON fields: codes, ChaveAcesso, hardware and system details,
 * network share settings, a camera kit code and a CameraPanoramica string array.
 * deserializeEmpresaDispositivo builds one record from a JSON object using the field names as
 * keys, with NetDateTimeAdapter registered for any Date. Some fields have setters, such as Nome,
 * Modelo and SistemaOperacional, so a record can also be filled locally. Others, such as Ativo or
 * CodigoEmpresa, have only getters and arrive through deserialization. toString prints every
 * field, including those with no accessor.
 */
package br.welvanix.branovia.es.model.ServiceModel;

import br.welvanix.branovia.es.util.NetDateTimeAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Arrays;
import java.util.Date;

public class DispositivoModel {

    private int Codigo;
    private int CodigoEmpresa;
    private String ChaveAcesso;
    private boolean Ativo;
    private String Nome;
    private String Modelo;
    private String SistemaOperacional;
    /**
     * These five strings start as "" rather than null. The class has an implicit no-arg
     * constructor, so Gson runs these initializers, and a JSON object without, say, a "Memoria"
     * key leaves it as "". Memoria, EnderecoIP, VersaoCaptura and VersaoCertificados have no
     * getter or setter in this class.
     */
    private String Memoria = "";
    private String EnderecoIP = "";
    private String VersaoCaptura = "";
    private String VersaoCertificados = "";
    private String VersaoMobile = "";
    /**
     * Stays null when absent from the JSON; toString then prints it as "null" through
     * Arrays.toString.
     */
    private String[] CameraPanoramica;

    /**
     * DominioRede, UsuarioRede, SenhaRede and DiretorioCompartilhado have getters but no setters,
     * so only JSON fills them.
     */
    private String DominioRede;
    private String UsuarioRede;
    private String SenhaRede;
    private String DiretorioCompartilhado;

    private String Processador;
    /**
     * Explicitly false, which is the same as the boolean default; the JSON key
     * PermiteInspecaoMovel overrides it.
     */
    private boolean PermiteInspecaoMovel = false;

    /**
     * Integer wrapper, like VersionSdk, so null keeps an absent key distinct from a real 0.
     */
    private Integer CodKitCamera;

    private Integer VersionSdk;

    public static DispositivoModel deserializeEmpresaDispositivo(String text) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new NetDateTimeAdapter())
                .create();

        // Expects a single JSON object, not an array. Empty text yields null.
        return gson.fromJson(text,  DispositivoModel.class);
    }

    public void setCodigo(int Codigo){
        this.Codigo = Codigo;
    }

    public void setChaveAcesso(String chaveAcesso){
        this.ChaveAcesso = chaveAcesso ;
    }

    public void setNome(String nome){
        this.Nome =  nome;
    }

    public void setModelo(String modelo){
        this.Modelo =  modelo;
    }

    public void setSistemaOperacional(String sistemaOperacional){
        this.SistemaOperacional = sistemaOperacional;
    }

    public void setProcessador(String processador){
        this.Processador = processador;
    }

    public String getChaveAcesso() {
        return ChaveAcesso;
    }

    public boolean isAtivo() {
        return Ativo;
    }

    public String getNome() {
        return Nome;
    }

    public String getModelo() {
        return Modelo;
    }

    public String getVersaoMobile() {
        return VersaoMobile;
    }

    public void setVersaoMobile(String versaoMobile) {
        VersaoMobile = versaoMobile;
    }

    public int getCodigoEmpresa() {
        return CodigoEmpresa;
    }

    public String[] getCameraPanoramica() {
        return CameraPanoramica;
    }

    public boolean isPermiteInspecaoMovel() {
        return PermiteInspecaoMovel;
    }

    public String getDiretorioCompartilhado() {
        return DiretorioCompartilhado;
    }

    public String getUsuarioRede() {
        return UsuarioRede;
    }

    public String getSenhaRede() {
        return SenhaRede;
    }

    public String getDominioRede() {
        return DominioRede;
    }

    public int getCodigo() {
        return Codigo;
    }

    public Integer getCodKitCamera() {
        return CodKitCamera;
    }

    public Integer getVersionSdk() {
        return VersionSdk;
    }

    public void setVersionSdk(Integer versionSdk) {
        VersionSdk = versionSdk;
    }

    /**
     * Lists every field, including the four with no accessors, so this is the only place in the
     * class where their values surface. VersionSdk is printed inside quotes even though it is an
     * Integer.
     */
    @Override
    public String toString() {
        return "DispositivoModel{" +
                "Codigo=" + Codigo +
                ", CodigoEmpresa=" + CodigoEmpresa +
                ", ChaveAcesso='" + ChaveAcesso + '\'' +
                ", Ativo=" + Ativo +
                ", Nome='" + Nome + '\'' +
                ", Modelo='" + Modelo + '\'' +
                ", VersionSdk='" + VersionSdk + '\'' +
                ", SistemaOperacional='" + SistemaOperacional + '\'' +
                ", Memoria='" + Memoria + '\'' +
                ", EnderecoIP='" + EnderecoIP + '\'' +
                ", VersaoCaptura='" + VersaoCaptura + '\'' +
                ", VersaoCertificados='" + VersaoCertificados + '\'' +
                ", Processador='" + Processador + '\'' +
                ", VersaoMobile='" + VersaoMobile + '\'' +
                ", PermiteInspecaoMovel=" + PermiteInspecaoMovel +
                ", DiretorioCompartilhado='" + DiretorioCompartilhado + '\'' +
                ", DominioRede='" + DominioRede + '\'' +
                ", UsuarioRede='" + UsuarioRede + '\'' +
                ", SenhaRede='" + SenhaRede + '\'' +
                ", CodKitCamera=" + CodKitCamera +
                ", CameraPanoramica=" + Arrays.toString(CameraPanoramica) +

                '}';
    }

}
