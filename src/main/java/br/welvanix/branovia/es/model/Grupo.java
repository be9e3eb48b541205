/*
 * Holds one group with a code, a description and a list of Item, and can travel through an Android
 * Parcel together with its items. addItem creates the list on first use. The Parcel code writes a
 * marker byte so that both a null list and a present list survive the round trip.
 */
package br.welvanix.branovia.es.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Grupo implements Parcelable {
    private int CodigoGrupo;
    private String Descricao;
    private ArrayList<Item> Itens;

    public Grupo() {
    }

    public int getId() {
        return CodigoGrupo;
    }

    public void setId(int id) {
        this.CodigoGrupo = id;
    }

    public ArrayList<Item> getItens() {
        return Itens;
    }

    public void setItens(ArrayList<Item> itens) {
        this.Itens = itens;
    }

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String descricao) {
        Descricao = descricao;
    }

    /**
     * Creates the list lazily, so a group with no items keeps Itens null and getItens returns null
     * until the first add.
     */
    public void addItem(Item item) {
        if (Itens == null) {
            Itens = new ArrayList<Item>();
        }
        Itens.add(item);
    }

    @Override
    public String toString() {
        return "GRUPO [id=" + CodigoGrupo + ", descricao="
                + Descricao + "]";
    }

    protected Grupo(Parcel in) {
        CodigoGrupo = in.readInt();
        Descricao = in.readString();
        // The marker written by writeToParcel decides this branch: 0x01 means a list follows and
        // is read with Item's class loader, while 0x00 leaves Itens null.
        if (in.readByte() == 0x01) {
            Itens = new ArrayList<Item>();
            in.readList(Itens, Item.class.getClassLoader());
        } else {
            Itens = null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(CodigoGrupo);
        dest.writeString(Descricao);
        if (Itens == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(Itens);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Grupo> CREATOR = new Creator<Grupo>() {
        @Override
        public Grupo createFromParcel(Parcel in) {
            return new Grupo(in);
        }

        @Override
        public Grupo[] newArray(int size) {
            return new Grupo[size];
        }
    };
}
