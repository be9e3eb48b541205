/*
 * Holds one photo tied to a CodigoInspecaoMovel. It keeps paths for the original and for an edited
 * image, optional in-memory bytes for both, descriptive text, category and capture-source ids, a
 * hash and several flags. The full constructor copies every value through the setters and turns a
 * null enviada or aplicavel into false. The no-arg constructor leaves all fields at their
 * defaults. getQuantidade counts images across a list, counting each edited file as one more
 * image.
 */
package br.welvanix.branovia.es.model.ServiceModel;

import java.util.List;

public class FotoModel {

    private Long CodFoto;
    private Long CodigoInspecaoMovel;
    private String FilePath;
    private String FilePathImagemEditada;
    private String NomeArquivo;
    private String Descricao;
    private String InformacaoAdicional;
    private String Posicao;
    private int IdFonteCapturaImagem;
    private int IdCategoriaFoto;
    private boolean Enviada;
    private boolean Reenvio;
    private int NumeroAmostra;
    private boolean aplicavel;
    private String HashImagem;
    private byte[] Foto;
    private byte[] FotoEditada;
    private Boolean Reutilizada;
    /**
     * Boolean wrapper that defaults to false and is exposed as getVideo/setVideo. The full
     * constructor never sets it, and setVideo can still store null.
     */
    private Boolean isVideo = false;

    public Boolean getVideo() {
        return isVideo;
    }

    public void setVideo(Boolean video) {
        isVideo = video;
    }

    public FotoModel() {}

    /**
     * The parameters do not follow the field order: filePathImagemEditada comes fourth but is set
     * after idCategoriaFoto. isVideo is not a parameter, so it stays false. codFoto and
     * codigoInspecaoMovel are primitive long here and are boxed into the Long fields, so this
     * constructor never stores null for them.
     */
    public FotoModel(long codFoto, long codigoInspecaoMovel, String filePath, String filePathImagemEditada,
                String descricao, String posicao, int idCategoriaFoto, String informacaoAdicional,
                Boolean enviada, Boolean aplicavel, int idFonteCapturaImagem, boolean reenvio, int numeroAmostra,
                String nomeArquivo, String hashImagem, byte[] foto, byte[] fotoEditada, Boolean reutilizada){
        setCodFoto(codFoto);
        setCodigoInspecaoMovel(codigoInspecaoMovel);
        setfilePath(filePath);
        setDescricao(descricao);
        setPosicao(posicao);
        setIdCategoriaFoto(idCategoriaFoto);
        setFilePathImagemEditada(filePathImagemEditada);
        setInformacaoAdicional(informacaoAdicional);
        // Null-safe unboxing: a null aplicavel or enviada is stored as false. reutilizada, in
        // contrast, is kept as a Boolean and may stay null.
        setAplicavel(aplicavel == null ? false : aplicavel.booleanValue());
        setEnviada(enviada == null ? false : enviada.booleanValue());
        setIdFonteCapturaImagem(idFonteCapturaImagem);
        setReenvio(reenvio);
        setNumeroAmostra(numeroAmostra);
        setNomeArquivo(nomeArquivo);
        setHashImagem(hashImagem);
        setFoto(foto);
        setFotoEditada(fotoEditada);
        setReutilizada(reutilizada);
    }

    public void setCodFoto(Long codFoto) {
        this.CodFoto = codFoto;
    }

    public Long getCodFoto() {
        return CodFoto;
    }

    public void setCodigoInspecaoMovel(Long codigoInspecaoMovel) {
        this.CodigoInspecaoMovel = codigoInspecaoMovel;
    }

    public String getFilePath() {
        return FilePath;
    }

    /**
     * setfilePath and setFilePath both write FilePath; the constructor uses the lowercase-f
     * setter.
     */
    public void setfilePath(String filePath) {
        this.FilePath = filePath;
    }

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String descricao) {
        this.Descricao = descricao;
    }

    public String getPosicao() {
        return Posicao;
    }

    public void setPosicao(String posicao) {
        this.Posicao = posicao;
    }

    public int getIdCategoriaFoto() {
        return IdCategoriaFoto;
    }

    public void setIdCategoriaFoto(int idCategoriaFoto) {
        this.IdCategoriaFoto = idCategoriaFoto;
    }

    public void setFilePathImagemEditada(String FilePathImagemEditada) {
        this.FilePathImagemEditada = FilePathImagemEditada;
    }

    public String getInformacaoAdicional() {
        return InformacaoAdicional;
    }

    public void setInformacaoAdicional(String informacaoAdicional) {
        this.InformacaoAdicional = informacaoAdicional;
    }

    /**
     * getAplicavel and isAplicavel return the same field, as do getEnviada and isEnviada.
     */
    public boolean getAplicavel() {
        return aplicavel;
    }

    public void setAplicavel(boolean aplicavel) {
        this.aplicavel = aplicavel;
    }

    public boolean getEnviada() {
        return Enviada;
    }

    public void setEnviada(boolean enviada) {
        this.Enviada = enviada;
    }

    public void setIdFonteCapturaImagem(int idFonteCapturaImagem) {
        IdFonteCapturaImagem = idFonteCapturaImagem;
    }

    public int getIdFonteCapturaImagem() {
        return IdFonteCapturaImagem;
    }

    public boolean isReenvio() {
        return Reenvio;
    }

    public void setReenvio(boolean reenvio) {
        Reenvio = reenvio;
    }

    public int getNumeroAmostra() {
        return NumeroAmostra;
    }

    public void setNumeroAmostra(int numeroAmostra) {
        NumeroAmostra = numeroAmostra;
    }

    public String getNomeArquivo() {
        return NomeArquivo;
    }

    public void setNomeArquivo(String nomeArquivo) {
        NomeArquivo = nomeArquivo;
    }

    public String getHashImagem() {
        return HashImagem;
    }

    public void setHashImagem(String hashImagem) {
        HashImagem = hashImagem;
    }

    public byte[] getFoto() {
        return Foto;
    }

    public void setFoto(byte[] foto) {
        Foto = foto;
    }

    public byte[] getFotoEditada() {
        return FotoEditada;
    }

    public void setFotoEditada(byte[] fotoEditada) {
        FotoEditada = fotoEditada;
    }

    public Boolean getReutilizada() {
        return Reutilizada;
    }

    public void setReutilizada(Boolean reutilizada) {
        Reutilizada = reutilizada;
    }

    public String getFilePathImagemEditada() {
        return FilePathImagemEditada;
    }

    /**
     * Starts from the list size and adds one for each photo whose edited path is non-empty, so a
     * photo counts once, plus once more if it has an edited copy. Example: three photos, one with
     * FilePathImagemEditada set to a path and two with "", gives 3 + 1 = 4. An empty list gives 0.
     */
    public static Integer getQuantidade(List<FotoModel> listaFotosVistoria) {
        Integer totalFotos = listaFotosVistoria.size();
        for (int i = 0; i < listaFotosVistoria.size(); i++) {
            // Calls equals on the edited path, so every element must carry a non-null value; ""
            // marks a photo with no edited image.
            if (!listaFotosVistoria.get(i).getFilePathImagemEditada().equals("")) {
                totalFotos++;
            }
        }
        return totalFotos;
    }

    public Long getCodigoInspecaoMovel() {
        return CodigoInspecaoMovel;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public boolean isEnviada() {
        return Enviada;
    }

    public boolean isAplicavel() {
        return aplicavel;
    }
}
