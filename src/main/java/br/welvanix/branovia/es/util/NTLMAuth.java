package br.welvanix.branovia.es.util;

import jcifs.smb.NtlmPasswordAuthentication;

/**
 * SMB location and NTLM credentials of the shared folder configured for the device. The share
 * "\\host\pasta" becomes "smb://host/pasta/"; an inspection goes into a sub-folder named like its
 * local folder, "Vistoria_<id>_<placa>_<chassi>_<OS>/".
 */
public class NTLMAuth {

    private static final String PREFIXO_CHECKLIST = "CheckListVistoria_";

    private DadosRede dadosRede;
    private NtlmPasswordAuthentication auth;

    public NTLMAuth(DadosRede dadosRede) {
        this.dadosRede = dadosRede;
        this.auth = new NtlmPasswordAuthentication(dadosRede.getDominioRede(), dadosRede.getUsuarioPC(), dadosRede.getSenhaUsuario());
    }

    public NtlmPasswordAuthentication getAuth() {
        return auth;
    }

    /**
     * The shared folder as an smb URL, ending with "/". Throws when no folder is configured.
     */
    public String getNetworkPath() throws Exception {
        String diretorio = dadosRede.getDiretorioCompartilhado();
        if (diretorio.startsWith("smb:")) {
            return diretorio;
        }
        return "smb:" + (diretorio.startsWith("//") ? "" : "//") + diretorio;
    }

    /**
     * The inspection's folder on the share, ending with "/". Its name comes from the executed
     * checklist file "CheckListVistoria_<identificacao>.xml" given when sending.
     */
    public String getNetworkPathVistoria() throws Exception {
        String checklist = dadosRede.getArquivoXMLChecklistExecutado();
        if (checklist == null || checklist.trim().isEmpty()) {
            throw new Exception("Arquivo de checklist da vistoria não informado.");
        }

        String identificacao = checklist.trim();
        if (identificacao.toLowerCase().endsWith(".xml")) {
            identificacao = identificacao.substring(0, identificacao.length() - 4);
        }
        if (identificacao.startsWith(PREFIXO_CHECKLIST)) {
            identificacao = identificacao.substring(PREFIXO_CHECKLIST.length());
        }

        return getNetworkPath() + "Vistoria_" + identificacao + "/";
    }
}
