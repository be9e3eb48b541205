/*
 * Holds one photo row, with its file paths, capture flags, location strings and optional raw image
 * bytes, as read and written through FotoDao. The path helpers build a fixed folder from
 * CodVistoria and a modalidade string, then add a file name made from the date part of a text
 * date, CodCategoria and NumeroAmostra. The static helpers remove a Vistoria's folder from storage
 * and turn a JSON array into Foto objects with Gson.
 */
package br.com.branovia.db;

import br.com.welvanix.branovia.es.util.GetPath;
import br.com.welvanix.branovia.es.util.NetDateTimeAdapter;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class Foto {

    private Long id;
    private String NomeArquivo;
    private String Caminho;
    private String CaminhoEditada;
    private String Descricao;
    private Integer NumeroAmostra;
    private String InformacaoAdicional;
    /**
     * CodCategoria and CodVistoria are primitives that default to 0, so a Foto built without them
     * yields paths such as "Vistoria_0_...".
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
    /**
     * Enviada is primitive and defaults to false, while the Boolean flags above can be null.
     */
    private boolean Enviada;
    private String Hash;
    /**
     * These hold the image contents in memory apart from the Caminho paths, and both can be null.
     */
    private byte[] Foto;
    private byte[] FotoEditada;
    private Integer FonteCapturaImagem;
    private Boolean Reutilizada;

    /**
     * VeiculoPesado is not among the full constructor's parameters, so it stays false unless
     * setVeiculoPesado is called.
     */
    private boolean VeiculoPesado;

    public Foto() {
    }

    public Foto(Long id) {
        this.id = id;
    }

    /**
     * The parameters are in column order for the generated DAO, so adding a column means changing
     * this signature to match.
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

    /**
     * Entries are removed only one level deep. A directory can be deleted only when it is empty,
     * so the folder itself goes last.
     */
    public static void deleteVistoriaFolder(Vistoria vistoria){
        File vistoriaDir = new File(GetPath.getVistoriaPath(vistoria));

        //Delete all files in the folder from external storage
        if (vistoriaDir.isDirectory())
        {
            String[] children = vistoriaDir.list();
            for (int i = 0; i < children.length; i++)
            {
                new File(vistoriaDir, children[i]).delete();
            }
        }

        //Delete the folder
        vistoriaDir.delete();
    }

    // Fixed folder on the device storage for the inspection's images
    private String getFolderImagens(String modalidade){
        // The root is a literal and does not go through GetPath. Example: CodVistoria 42 and
        // modalidade "A" give "/storage/emulated/0/branovia/Vistoria_42_A__/".
        return "/storage/emulated/0/branovia/"+
                "Vistoria_"+CodVistoria+"_"+modalidade+"__/";
    }

    public boolean isVeiculoPesado() {
        return VeiculoPesado;
    }

    public void setVeiculoPesado(boolean veiculoPesado) {
        VeiculoPesado = veiculoPesado;
    }

    /**
     * Uses the same folder as the images, for example ".../Vistoria_42_A__/video.mp4".
     */
    public String getCaminhoVideo(String modalidade){ return getFolderImagens(modalidade) + "video.mp4"; }

    public String getCaminhoImagem(String modalidade,String VistoriaData)
    {
        return getFolderImagens(modalidade)+getNomeArquivoImagem(modalidade, VistoriaData);
    }

    private String getNomeArquivoImagem(String modalidade, String VistoriaData){
        // Only the text before the first space is kept, after slashes turn into dashes. With
        // CodVistoria 42, modalidade "A", VistoriaData "a/b c", CodCategoria 5 and NumeroAmostra
        // 2, the result is "42_A___a-b_5_2.jpg". A null NumeroAmostra appears as the text "null",
        // and VistoriaData must be non-null.
        return CodVistoria + "_" + modalidade + "___" + VistoriaData.replace('/','-').split(" ")[0] + "_" + CodCategoria + "_" + getNumeroAmostra() + ".jpg";
    }

    public String getCaminhoImagemEditada(String modalidade, String VistoriaData)
    {
        // The edited image sits beside the original with a "cropped_" prefix, so the example above
        // becomes "cropped_42_A___a-b_5_2.jpg".
        return getFolderImagens(modalidade)+"cropped_"+getNomeArquivoImagem(modalidade, VistoriaData);
    }

    /**
     * Gson matches JSON keys to field names exactly by default, so keys must read like
     * "NomeArquivo" or "CodVistoria" to fill these fields.
     */
    public  static List<Foto> deserializeFotos (String fotoList) {

        // The anonymous TypeToken subclass keeps the generic List<Foto> type that erasure would
        // otherwise lose, so Gson builds Foto elements.
        Type collectionType = new TypeToken<List<Foto>>() {
        }.getType();

        // A new Gson is built on each call, with NetDateTimeAdapter handling any Date values
        // during parsing.
        return new GsonBuilder().registerTypeAdapter(Date.class,
                new NetDateTimeAdapter()).create().fromJson(fotoList, collectionType);
    }

}
