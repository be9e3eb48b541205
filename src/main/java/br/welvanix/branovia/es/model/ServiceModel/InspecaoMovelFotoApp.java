/*
 * Flat record of one photo whose public fields are bound to lowerCamel JSON keys such as
 * codInspecaoMovel, foto or reuso through @SerializedName. Unlike FotoModel, it holds Foto and
 * FotoEditada as Strings, and it carries extra flags such as ProcessouEditada and NaoPossuiImagem.
 */
package br.welvanix.branovia.es.model.ServiceModel;

import com.google.gson.annotations.SerializedName;

public class InspecaoMovelFotoApp {

    @SerializedName("codBinarioImagem")
    public int CodBinarioImagem;

    @SerializedName("codBinarioImagemEditada")
    public int CodBinarioImagemEditada;

    @SerializedName("codInspecaoMovel")
    public int CodInspecaoMovel;

    @SerializedName("codCategoriaFoto")
    public int CodCategoriaFoto;

    @SerializedName("codFonteCapturaImagem")
    public int CodFonteCapturaImagem;

    @SerializedName("descricao")
    public String Descricao;

    @SerializedName("hashImagem")
    public String HashImagem;

    @SerializedName("foto")
    public String Foto;

    @SerializedName("fotoEditada")
    public String FotoEditada;

    @SerializedName("processouEditada")
    public boolean ProcessouEditada;

    @SerializedName("informacaoAdicional")
    public String InformacaoAdicional;

    @SerializedName("nomeArquivo")
    public String NomeArquivo;

    @SerializedName("naoPossuiImagem")
    public boolean NaoPossuiImagem;

    /**
     * Aplicavel, Reenvio and Reuso are Boolean wrappers, so they stay null when the key is
     * missing. The primitive booleans and ints fall back to false and 0 in that case.
     */
    @SerializedName("aplicavel")
    public Boolean Aplicavel;

    @SerializedName("numeroAmostra")
    public int NumeroAmostra;

    @SerializedName("posicao")
    public String Posicao;

    @SerializedName("reenvio")
    public Boolean Reenvio;

    @SerializedName("reuso")
    public Boolean Reuso;

}
