/*
 * Holds one condition with a code, a type, a description and a marcado flag, and can travel
 * through an Android Parcel. writeToParcel and the Parcel constructor must handle the fields in
 * the same order (code, type, description, flag), because a Parcel is read back strictly in
 * sequence.
 */
package br.welvanix.branovia.es.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Condicao implements Parcelable {
    private int CodigoCondicao;
    private int TipoCondicao;
    private String Descricao;
    private boolean marcado;

    /**
     * Sets all four fields. getId and setId read and write CodigoCondicao, and getTipo and setTipo
     * read and write TipoCondicao.
     */
    public Condicao(int _CodigoCondicao, int _TipoCondicao, String _Descricao, boolean _Marcado) {
        CodigoCondicao = _CodigoCondicao;
        TipoCondicao = _TipoCondicao;
        Descricao = _Descricao;
        marcado = _Marcado;
    }

    public int getId() {
        return CodigoCondicao;
    }

    public void setTipo(int Tipo) {
        this.TipoCondicao = Tipo;
    }

    public int getTipo() {
        return TipoCondicao;
    }

    public void setId(int id) {
        this.CodigoCondicao = id;
    }

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String descricao) {
        Descricao = descricao;
    }

    public boolean isMarcado() {
        return marcado;
    }

    public void setMarcado(boolean marcado) {
        this.marcado = marcado;
    }

    @Override
    public String toString() {
        return "Condicao [id=" + CodigoCondicao + ", tipoCondicao="
                + TipoCondicao + ", descricao=" + Descricao + ", marcado="
                + marcado + "]";
    }

    protected Condicao(Parcel in) {
        CodigoCondicao = in.readInt();
        TipoCondicao = in.readInt();
        Descricao = in.readString();
        // The flag travels as a byte: writeToParcel writes 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        marcado = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(CodigoCondicao);
        dest.writeInt(TipoCondicao);
        dest.writeString(Descricao);
        dest.writeByte((byte) (marcado ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field to rebuild Condicao objects, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<Condicao> CREATOR = new Creator<Condicao>() {
        @Override
        public Condicao createFromParcel(Parcel in) {
            return new Condicao(in);
        }

        @Override
        public Condicao[] newArray(int size) {
            return new Condicao[size];
        }
    };
}
