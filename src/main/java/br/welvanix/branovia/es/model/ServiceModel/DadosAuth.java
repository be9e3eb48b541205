/*
 * Read-only holder for four strings taken from the JSON keys Token, Expires, ServerDate and
 * AppVersion. The dates stay raw strings and are never parsed. Nothing in the class sets these
 * fields, so a field-level deserializer such as Gson fills them.
 */
package br.welvanix.branovia.es.model.ServiceModel;

import com.google.gson.annotations.SerializedName;

public class DadosAuth {

    @SerializedName("AppVersion")
    private String AppVersion;

    @SerializedName("Expires")
    private String Expires;

    @SerializedName("ServerDate")
    private String ServerDate;

    @SerializedName("Token")
    private String Token;

    public String getToken() {
        return Token;
    }

    public String getExpires() {
        return Expires;
    }

    public String getServerDate() {
        return ServerDate;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    @Override
    public String toString() {
        return "DadosAuth{" +
                "Token='" + Token + '\'' +
                ", Expires=" + Expires +
                ", ServerDate=" + ServerDate +
                ", AppVersion='" + AppVersion + '\'' +
                '}';
    }
}
