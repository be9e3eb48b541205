package br.welvanix.branovia.es.model.ServiceModel;

/**
 * Body of EnviarFaces: the user's login and the captured faces, one Base64 JPEG per entry. Gson
 * writes the fields as "Login" and "Files".
 */
public class ReconhecimentoFacialModel {

    private String Login;
    private String[] Files;

    public ReconhecimentoFacialModel() {
    }

    public String getLogin() {
        return Login;
    }

    public void setLogin(String login) {
        this.Login = login;
    }

    public String[] getFiles() {
        return Files;
    }

    public void setFiles(String[] files) {
        this.Files = files;
    }
}
