/*
 * Holds one photo record tied to a Vistoria by CodVistoria, with file paths, a description,
 * coordinates, flags and optional image bytes for the photo and an edited copy. Instances are
 * plain mutable beans, filled through the constructors or setters. Two static helpers sit beside
 * them: one removes the files of a vistoria's folder on disk, and one turns a JSON array into a
 * list of these records with Gson. Field names are capitalized, and Gson matches JSON keys to them
 * exactly as written.
 */
package br.branovia.db;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.util.GetPath;
import br.welvanix.branovia.es.util.NetDateTimeAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class Foto {

    /**
     * Boxed so it can be null; the no-argument constructor and the constructor without an id leave
     * it null.
     */
    private Long id;
    private String NomeArquivo;
    private String Caminho;
    private String CaminhoEditada;
    private String Descricao;
    private Integer NumeroAmostra;
    private String InformacaoAdicional;
    /**
     * Primitive fields (CodCategoria, CodVistoria, Enviada, VeiculoPesado) fall back to 0 or false
     * when never set. The boxed Integer and Boolean fields stay null instead, so callers of those
     * getters must handle null.
     */
    private int CodCategoria;
    private long CodVistoria;
    private String Latitude;
    private String Longitude;
    private Boolean Aplicavel;
    private Boolean MinimaResolucao;
    private Boolean UtilizaBoroscopio;
    private Boolean UtilizaCameraIP;
    private Boolean Reenvio;
    private boolean Enviada;
    private String Hash;
    /**
     * Raw image bytes. The getters and setters pass the same array reference in and out, so
     * changing a returned array changes this object's data.
     */
    private byte[] Foto;
    private byte[] FotoEditada;
    private Integer FonteCapturaImagem;
    private Boolean Reutilizada;
    /**
     * Not a parameter of the full constructor, so it stays false unless setVeiculoPesado is called
     * or the JSON read by deserializeFotos sets it.
     */
    private boolean VeiculoPesado;

    /**
     * Gson calls this no-argument constructor before writing fields from JSON, so any field absent
     * from the JSON keeps its default here: null, 0 or false.
     */
    public Foto() {
    }

    public Foto(Long id) {
        this.id = id;
    }

    /**
     * Takes every stored field except VeiculoPesado, in declaration order. The boxed parameters
     * accept null, while CodCategoria, CodVistoria and Enviada need real values.
     */
    public Foto(Long id, String NomeArquivo, String Caminho, String CaminhoEditada, String Descricao, Integer NumeroAmostra, String InformacaoAdicional, int CodCategoria, long CodVistoria, String Latitude, String Longitude, Boolean Aplicavel, Boolean MinimaResolucao, Boolean UtilizaBoroscopio, Boolean UtilizaCameraIP, Boolean Reenvio, boolean Enviada, String Hash, byte[] Foto, byte[] FotoEditada, Integer FonteCapturaImagem, Boolean Reutilizada) {
        this.id = id;
        this.NomeArquivo = NomeArquivo;
        this.Caminho = Caminho;
        this.CaminhoEditada = CaminhoEditada;
        this.Descricao = Descricao;
        this.NumeroAmostra = NumeroAmostra;
        this.InformacaoAdicional = InformacaoAdicional;
        this.CodCategoria = CodCategoria;
        this.CodVistoria = CodVistoria;
        this.Latitude = Latitude;
        this.Longitude = Longitude;
        this.Aplicavel = Aplicavel;
        this.MinimaResolucao = MinimaResolucao;
        this.UtilizaBoroscopio = UtilizaBoroscopio;
        this.UtilizaCameraIP = UtilizaCameraIP;
        this.Reenvio = Reenvio;
        this.Enviada = Enviada;
        this.Hash = Hash;
        this.Foto = Foto;
        this.FotoEditada = FotoEditada;
        this.FonteCapturaImagem = FonteCapturaImagem;
        this.Reutilizada = Reutilizada;
    }

    /**
     * Removes the files in the folder GetPath gives for the vistoria, then the folder itself. Only
     * direct children are deleted, and a subfolder that still holds files cannot be removed by
     * File.delete, in which case the folder stays as well. No result of delete() is checked, so
     * the method returns the same way whether anything was removed or not.
     */
    public static void deleteVistoriaFolder(ApplicationContext applicationContext, Vistoria vistoria) {
        String vp = GetPath.getVistoriaPath(vistoria, applicationContext);

        File dir = new File(vp);
        // When the path is not a directory, the loop is skipped and the delete below acts on
        // whatever the path names, such as a plain file, or does nothing if nothing exists there.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
        }

        // File.delete removes a directory only once it is empty, which is why the children are
        // deleted first.
        dir.delete();
    }

    /**
     * Expects a JSON array whose objects use the capitalized field names as keys. For example, an
     * object with NomeArquivo a.jpg and CodVistoria 7 gives a Foto with those two values, Enviada
     * false and every boxed field null.
     */
    public static List<Foto> deserializeFotos(String json) {
        // The anonymous TypeToken subclass keeps the List<Foto> element type, which erasure would
        // otherwise lose, so Gson builds Foto objects rather than generic maps.
        Type collectionType = new TypeToken<List<Foto>>() {}.getType();
        // A new Gson is built on each call, and the NetDateTimeAdapter registration decides how
        // Gson reads any value of type Date.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new NetDateTimeAdapter())
                .create();
        return gson.fromJson(json, collectionType);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNomeArquivo() {
        return NomeArquivo;
    }

    public void setNomeArquivo(String NomeArquivo) {
        this.NomeArquivo = NomeArquivo;
    }

    public String getCaminho() {
        return Caminho;
    }

    public void setCaminho(String Caminho) {
        this.Caminho = Caminho;
    }

    public String getCaminhoEditada() {
        return CaminhoEditada;
    }

    public void setCaminhoEditada(String CaminhoEditada) {
        this.CaminhoEditada = CaminhoEditada;
    }

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String Descricao) {
        this.Descricao = Descricao;
    }

    public Integer getNumeroAmostra() {
        return NumeroAmostra;
    }

    public void setNumeroAmostra(Integer NumeroAmostra) {
        this.NumeroAmostra = NumeroAmostra;
    }

    public String getInformacaoAdicional() {
        return InformacaoAdicional;
    }

    public void setInformacaoAdicional(String InformacaoAdicional) {
        this.InformacaoAdicional = InformacaoAdicional;
    }

    public int getCodCategoria() {
        return CodCategoria;
    }

    public void setCodCategoria(int CodCategoria) {
        this.CodCategoria = CodCategoria;
    }

    public long getCodVistoria() {
        return CodVistoria;
    }

    public void setCodVistoria(long CodVistoria) {
        this.CodVistoria = CodVistoria;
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

    public Boolean getAplicavel() {
        return Aplicavel;
    }

    public void setAplicavel(Boolean Aplicavel) {
        this.Aplicavel = Aplicavel;
    }

    public Boolean getMinimaResolucao() {
        return MinimaResolucao;
    }

    public void setMinimaResolucao(Boolean MinimaResolucao) {
        this.MinimaResolucao = MinimaResolucao;
    }

    public Boolean getUtilizaBoroscopio() {
        return UtilizaBoroscopio;
    }

    public void setUtilizaBoroscopio(Boolean UtilizaBoroscopio) {
        this.UtilizaBoroscopio = UtilizaBoroscopio;
    }

    public Boolean getUtilizaCameraIP() {
        return UtilizaCameraIP;
    }

    public void setUtilizaCameraIP(Boolean UtilizaCameraIP) {
        this.UtilizaCameraIP = UtilizaCameraIP;
    }

    public Boolean getReenvio() {
        return Reenvio;
    }

    public void setReenvio(Boolean Reenvio) {
        this.Reenvio = Reenvio;
    }

    public boolean getEnviada() {
        return Enviada;
    }

    public void setEnviada(boolean Enviada) {
        this.Enviada = Enviada;
    }

    public String getHash() {
        return Hash;
    }

    public void setHash(String Hash) {
        this.Hash = Hash;
    }

    public byte[] getFoto() {
        return Foto;
    }

    public void setFoto(byte[] Foto) {
        this.Foto = Foto;
    }

    public byte[] getFotoEditada() {
        return FotoEditada;
    }

    public void setFotoEditada(byte[] FotoEditada) {
        this.FotoEditada = FotoEditada;
    }

    public Integer getFonteCapturaImagem() {
        return FonteCapturaImagem;
    }

    public void setFonteCapturaImagem(Integer FonteCapturaImagem) {
        this.FonteCapturaImagem = FonteCapturaImagem;
    }

    public Boolean getReutilizada() {
        return Reutilizada;
    }

    public void setReutilizada(Boolean Reutilizada) {
        this.Reutilizada = Reutilizada;
    }

    public boolean isVeiculoPesado() {
        return VeiculoPesado;
    }

    /**
     * The parameter name starts in lower case, so the bare VeiculoPesado on the left is the field.
     */
    public void setVeiculoPesado(boolean veiculoPesado) {
        VeiculoPesado = veiculoPesado;
    }
}
