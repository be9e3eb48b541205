/*
 * Holds a company linked to the user, with latitude, longitude, radius, CodigoOrgao, state, city
 * and name. It converts lists of these to and from JSON through Gson with NetDateTimeAdapter
 * registered for Date. Both methods build the same Gson setup, so the output of one can be read
 * back by the other.
 */
package br.welvanix.branovia.es.model;

import br.welvanix.branovia.es.util.NetDateTimeAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class EmpresaUsuario implements Serializable {

    public Double Latitude;
    public Double Longitude;
    public Float Raio;
    public Integer CodigoOrgao;
    private String UF;
    private int CodigoEmpresa;
    private String Cidade;
    private String NomeEmpresa;

    public int getCodigoEmpresa() {
        return CodigoEmpresa;
    }

    public String getCidade() {
        return Cidade;
    }

    public String getUF() {
        return UF;
    }

    public String getNomeEmpresa() {
        return NomeEmpresa;
    }

    public String getCodigoOrgao() {
        // String.valueOf on the boxed Integer gives its digits, so 42 becomes "42". A null
        // CodigoOrgao becomes the text "null".
        return String.valueOf(this.CodigoOrgao);
    }

    public static String serializeUsuarioPortalEmpresa(List<EmpresaUsuario> e) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new NetDateTimeAdapter());
        Gson gson = gsonBuilder.create();
        return gson.toJson(e);
    }

    /**
     * The TypeToken keeps the List<EmpresaUsuario> element type, which Gson needs to build
     * EmpresaUsuario objects rather than generic maps.
     */
    public static List<EmpresaUsuario> deserializeUsuarioPortalEmpresa(String json) {
        List<EmpresaUsuario> empresa = null;
        Type collectionType = new TypeToken<List<EmpresaUsuario>>(){}.getType();
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new NetDateTimeAdapter());
        Gson gson = gsonBuilder.create();

        empresa = gson.fromJson(json, collectionType);
        return empresa;
    }
}
