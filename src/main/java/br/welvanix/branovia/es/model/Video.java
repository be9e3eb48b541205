package br.welvanix.branovia.es.model;

import java.util.ArrayList;

/**
 * A video file found in an inspection folder. contem marks the files to keep.
 */
public class Video {

    private String nome;
    private boolean contem;

    public Video(String nome) {
        this.nome = nome;
        this.contem = false;
    }

    /**
     * Keeps only the video files (.mp4) of the list; photos and every other file are left out,
     * because the caller deletes each returned entry it does not keep. A null list gives an empty
     * one.
     */
    public static ArrayList<Video> toList(String[] nomesArquivos) {
        ArrayList<Video> videos = new ArrayList<>();
        if (nomesArquivos == null) {
            return videos;
        }

        for (String nome : nomesArquivos) {
            if (nome != null && nome.toLowerCase().endsWith(".mp4")) {
                videos.add(new Video(nome));
            }
        }
        return videos;
    }

    public String getNome() {
        return nome;
    }

    public boolean isContem() {
        return contem;
    }

    public void setContem(boolean contem) {
        this.contem = contem;
    }
}
