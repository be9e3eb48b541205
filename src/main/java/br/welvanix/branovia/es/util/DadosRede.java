/*
 * Holds network share settings unpacked from a positional Object array. Slots 0 to 3 are the share
 * folder, domain, user and password as strings. When sending, slot 4 is the executed-checklist
 * file name; otherwise slots 4 and 5 are string arrays of checklist and photo-category XML files.
 * Getters trim the strings, and the folder getter also normalizes separators.
 */
package br.welvanix.branovia.es.util;

public class DadosRede {

    private String diretorioCompartilhado;
    private String dominioRede;
    private String usuarioPC;
    private String senhaUsuario;
    private String[] arquivosXMLChecklist;
    private String[] arquivosXMLCategoriasFoto;
    private String arquivoXMLChecklistExecutado;

    /**
     * Wrong element types throw ClassCastException, and an array that is too short throws
     * ArrayIndexOutOfBoundsException; the non-send case needs six elements.
     */
    public DadosRede(Object[] dados, boolean isSend) {
        setDiretorioCompartilhado((String) dados[0]);
        setDominioRede((String) dados[1]);
        setUsuarioPC((String) dados[2]);
        setSenhaUsuario((String) dados[3]);

        if (isSend) {
            setArquivoXMLChecklistExecutado((String) dados[4]);
        }

        if (!isSend) {
            setArquivosXMLChecklist((String[]) dados[4]);
            setArquivosXMLCategoriasFoto((String[]) dados[5]);
        }
    }

    public String getDiretorioCompartilhado() throws Exception {
        if (this.diretorioCompartilhado == null) {
            throw new Exception("Diretorio compartilhado não foi configurado.");
        }

        // Backslashes become forward slashes, and the trimmed value is stored back so later calls
        // skip this step; " \\srv\pasta " yields "//srv/pasta/".
        if (this.diretorioCompartilhado.contains("\\")) {
            setDiretorioCompartilhado(this.diretorioCompartilhado.trim().replace("\\", "/"));
        }

        // A slash is appended on every call, even when the value already ends with one, so "a/"
        // becomes "a//".
        return (this.diretorioCompartilhado.trim() + "/");
    }

    public void setDiretorioCompartilhado(String diretorioCompartilhado) {
        this.diretorioCompartilhado = diretorioCompartilhado;
    }

    /**
     * Throws NullPointerException if the domain is null; the user and password getters behave the
     * same way.
     */
    public String getDominioRede() {
        return dominioRede.trim();
    }

    public void setDominioRede(String dominioRede) {
        this.dominioRede = dominioRede;
    }

    public String getUsuarioPC() {
        return usuarioPC.trim();
    }

    public void setUsuarioPC(String usuarioPC) {
        this.usuarioPC = usuarioPC;
    }

    public String getSenhaUsuario() {
        return senhaUsuario.trim();
    }

    public void setSenhaUsuario(String senhaUsuario) {
        this.senhaUsuario = senhaUsuario;
    }

    /**
     * On the send path the constructor never sets this or the categories array, so both are null.
     */
    public String[] getArquivosXMLChecklist() {
        return arquivosXMLChecklist;
    }

    public void setArquivosXMLChecklist(String[] arquivosXMLChecklist) {
        this.arquivosXMLChecklist = arquivosXMLChecklist;
    }

    public String[] getArquivosXMLCategoriasFoto() {
        return arquivosXMLCategoriasFoto;
    }

    public void setArquivosXMLCategoriasFoto(String[] arquivosXMLCategoriasFoto) {
        this.arquivosXMLCategoriasFoto = arquivosXMLCategoriasFoto;
    }

    public String getArquivoXMLChecklistExecutado() {
        return arquivoXMLChecklistExecutado;
    }

    public void setArquivoXMLChecklistExecutado(String arquivoXMLChecklistExecutado) {
        this.arquivoXMLChecklistExecutado = arquivoXMLChecklistExecutado;
    }

}
