/*
 * Holds settings that Gson reads from JSON: a date-time string, a set of per-type minute counts
 * and one delivery flag. Each field is bound to its JSON key by SerializedName, so renaming a Java
 * field keeps the mapping, while editing the annotation string changes which key is read. There
 * are no setters, and each getter returns the stored value unchanged.
 */
package br.welvanix.branovia.es.model;

import com.google.gson.annotations.SerializedName;

/**
 * The class never assigns its own fields, so an instance from the implicit no-arg constructor
 * returns 0, false and null until Gson fills it.
 */
public class Configuracoes {
    /**
     * DataHora is kept as the raw string. No date adapter or parsing is applied to it.
     */
    @SerializedName("DataHora")
    private String dataHora;
    /**
     * A key missing from the JSON leaves its int at 0. A zero here can mean the key was not sent
     * as well as zero minutes.
     */
    @SerializedName("MinutosEmissaoLaudoESConcessionaria")
    private int minutosEmissaoLaudoESConcessionaria;
    @SerializedName("MinutosEmissaoLaudoES")
    private int minutosEmissaoLaudoES;
    @SerializedName("MinutosEmissaoLaudoSP")
    private int minutosEmissaoLaudoSP;
    @SerializedName("MinutosEmissaoLaudoSPDelivery")
    private int minutosEmissaoLaudoSPDelivery;
    @SerializedName("MinutosEmissaoLaudoSPFinanceira")
    private int minutosEmissaoLaudoSPFinanceira;
    @SerializedName("MinutosEmissaoLaudoSPSeguradora")
    private int minutosEmissaoLaudoSPSeguradora;
    @SerializedName("MinutosEmissaoLaudoSPPatioPublico")
    private int minutosEmissaoLaudoSPPatioPublico;
    @SerializedName("MinutosEmissaoLaudoSISCSV")
    private int minutosEmissaoLaudoSISCSV;
    @SerializedName("MinutosEmissaoLaudoMS")
    private int minutosEmissaoLaudoMS;
    @SerializedName("MinutosEmissaoLaudoSCLV")
    private int minutosEmissaoLaudoSCLV;
    @SerializedName("MinutosEmissaoLaudoSPConcessionaria")
    private int minutosEmissaoLaudoSPConcessionaria;
    @SerializedName("MinutosEmissaoLaudoSPVeiculoPesado")
    private int minutosEmissaoLaudoSPVeiculoPesado;
    /**
     * MinutosEmissaoCSVExterno and MinutosEmissaoCSV are separate keys matched by exact name, so a
     * payload carrying only one leaves the other at 0.
     */
    @SerializedName("MinutosEmissaoCSVExterno")
    private int minutosEmissaoCSVExterno;
    @SerializedName("MinutosEmissaoCSV")
    private int minutosEmissaoCSV;

    @SerializedName("MinutosEmissaoCPSV")
    private int minutosEmissaoCPSV;

    @SerializedName("MinutosEmissaoCVC")
    private int minutosEmissaoCVC;

    /**
     * If PermiteDeliveryECV is absent, this reads as false, the Java default.
     */
    @SerializedName("PermiteDeliveryECV")
    private boolean permiteDeliveryECV;

    /**
     * Every field has exactly one getter and no setter. The getters are listed in a different
     * order from the fields, so search by key name when adding one.
     */
    public int getMinutosEmissaoCPSV() {
        return minutosEmissaoCPSV;
    }

    public int getMinutosEmissaoCVC() {
        return minutosEmissaoCVC;
    }

    public boolean isPermiteDeliveryECV() {
        return permiteDeliveryECV;
    }

    public int getMinutosEmissaoLaudoESConcessionaria() {
        return minutosEmissaoLaudoESConcessionaria;
    }

    public int getMinutosEmissaoLaudoSP() {
        return minutosEmissaoLaudoSP;
    }

    public int getMinutosEmissaoLaudoSPVeiculoPesado() {
        return minutosEmissaoLaudoSPVeiculoPesado;
    }

    public int getMinutosEmissaoLaudoSPSeguradora() {
        return minutosEmissaoLaudoSPSeguradora;
    }

    public int getMinutosEmissaoLaudoSCLV() {
        return minutosEmissaoLaudoSCLV;
    }

    public int getMinutosEmissaoLaudoMS() {
        return minutosEmissaoLaudoMS;
    }

    public int getMinutosEmissaoLaudoSPConcessionaria() {
        return minutosEmissaoLaudoSPConcessionaria;
    }

    public int getMinutosEmissaoLaudoSISCSV() {
        return minutosEmissaoLaudoSISCSV;
    }

    /**
     * Returns null when DataHora is absent, since a String field has no other default.
     */
    public String getDataHora() {
        return dataHora;
    }

    public int getMinutosEmissaoCSVExterno() {
        return minutosEmissaoCSVExterno;
    }

    public int getMinutosEmissaoLaudoES() {
        return minutosEmissaoLaudoES;
    }

    public int getMinutosEmissaoLaudoSPPatioPublico() {
        return minutosEmissaoLaudoSPPatioPublico;
    }

    public int getMinutosEmissaoLaudoSPDelivery() {
        return minutosEmissaoLaudoSPDelivery;
    }

    public int getMinutosEmissaoCSV() {
        return minutosEmissaoCSV;
    }

    /**
     * Like the other minute getters, this returns the raw int, so a negative value from the JSON
     * comes back unchanged.
     */
    public int getMinutosEmissaoLaudoSPFinanceira() {
        return minutosEmissaoLaudoSPFinanceira;
    }

}
