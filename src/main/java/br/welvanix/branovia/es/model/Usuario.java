/*
 * Holds a user's Login, Senha, Nome, CypherLogin, an ExpiraVistoria flag, a list of EmpresaUsuario
 * entries and a thumbnail image as bytes. saveMiniaturaUsuario writes those bytes unchanged to a
 * file named imagemUsuario.jpg. The static getMiniaturaUsuario decodes the file at the thumbnail
 * path back into a Bitmap through GlideBitmapFactory. Nothing in the class sets Nome,
 * ExpiraVistoria or ImagemUsuarioMiniatura, so they are filled from outside, such as by
 * deserialization.
 */
package br.welvanix.branovia.es.model;

import android.graphics.Bitmap;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.util.GetPath;

import com.glidebitmappool.GlideBitmapFactory;
import com.glidebitmappool.GlideBitmapPool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class Usuario implements Serializable {
    private String Login;
    private String Nome;
    private String Senha;
    private String CypherLogin;
    private boolean ExpiraVistoria;

    public List<EmpresaUsuario> UsuarioEmpresas;
    private byte[] ImagemUsuarioMiniatura;

    public Usuario(String login, String password) {
        setLogin(login);
        setPassword(password);
    }

    public Usuario() { }

    public String getLogin() {
        return Login;
    }
    public void setLogin(String login) {
        this.Login = login;
    }

    /**
     * Alias that stores the value in Senha through setSenha.
     */
    public void setPassword(String password) {
        setSenha(password);
    }

    public void setSenha(String senha) {
        this.Senha = senha;
    }
    public String getSenha() {
        return Senha;
    }

    public String getNome() {
        return Nome;
    }

    public String getCypherLogin() {
        return CypherLogin;
    }

    public void setCypherLogin(String cypherLogin) {
        CypherLogin = cypherLogin;
    }

    public byte[] getImagemUsuarioMiniatura() {
        return  ImagemUsuarioMiniatura;
    }

    /**
     * First removes any existing file at the thumbnail path, so with null bytes the method only
     * deletes. When bytes exist, it writes them to imagemUsuario.jpg under getBranoViaPath. I/O
     * errors are printed and swallowed, so callers get no signal that writing failed.
     */
    public void saveMiniaturaUsuario(ApplicationContext applicationContext) {
        //apaga o antigo
        File miniaturaUsuario = new File(GetPath.getBranoViaImagemUsuarioMiniatura(applicationContext), "");
        if(miniaturaUsuario.exists()){
            miniaturaUsuario.delete();
        }

        if(getImagemUsuarioMiniatura() != null) {
            // The path is built by string concatenation, so getBranoViaPath's result must end with
            // a separator for the file to land inside that directory.
            File mediaFile = new File(GetPath.getBranoViaPath(applicationContext) + "imagemUsuario.jpg");

            try {
                FileOutputStream fos = new FileOutputStream(mediaFile.getPath());

                fos.write(ImagemUsuarioMiniatura);
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static Bitmap getMiniaturaUsuario(ApplicationContext applicationContext) {
        Bitmap bm = null;
        File file = new File(GetPath.getBranoViaImagemUsuarioMiniatura(applicationContext), "");
        // File.length returns 0 for a missing file as well as an empty one, so both cases skip
        // decoding and the method returns null.
        if(file.length() > 0)
            bm = GlideBitmapFactory.decodeFile(file.getAbsolutePath());
        if(bm == null) return null;
        return bm;
    }

    public boolean isExpiraVistoria() {
        return ExpiraVistoria;
    }

    /**
     * Prints Senha as *** when it is set and as null otherwise. Nome, ExpiraVistoria,
     * UsuarioEmpresas and the thumbnail are left out.
     */
    @Override
    public String toString() {
        return "Usuario{" +
                "Senha='" + (Senha == null ? null : "***") + '\'' +
                ", Login='" + Login + '\'' +
                ", CypherLogin='" + CypherLogin + '\'' +

                '}';
    }
}
