/*
 * Holds one item with a code, a description and a list of Condicao, and can travel through an
 * Android Parcel together with those conditions. addItem appends a Condicao, creating the list
 * when it is null.
 */
package br.welvanix.branovia.es.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Item implements Parcelable {

    private int CodigoItem;
    private String Descricao;
    /**
     * Stays null until addItem runs or a Parcel supplies a list, and getCondicoes returns the
     * field itself, so callers may receive null.
     */
    private List<Condicao> Condicoes;

    public Item() {
    }

    public int getId() {
        return CodigoItem;
    }

    public void setId(int id) {
        this.CodigoItem = id;
    }

    public List<Condicao> getCondicoes() {
        return Condicoes;
    }

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String descricao) {
        Descricao = descricao;
    }

    public void addItem(Condicao condicao) {
        if (Condicoes == null) {
            Condicoes = new ArrayList<Condicao>();
        }
        Condicoes.add(condicao);
    }

    @Override
    public String toString() {
        return "Item [id=" + CodigoItem + ", descricao="
                + Descricao + "]";
    }

    protected Item(Parcel in) {
        CodigoItem = in.readInt();
        Descricao = in.readString();
        if (in.readByte() == 0x01) {
            Condicoes = new ArrayList<Condicao>();
            in.readList(Condicoes, Condicao.class.getClassLoader());
        } else {
            Condicoes = null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor: code, description, then a marker byte
        // of 0x00 for a null list or 0x01 followed by the list.
        dest.writeInt(CodigoItem);
        dest.writeString(Descricao);
        if (Condicoes == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(Condicoes);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
