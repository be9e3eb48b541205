package br.com.welvanix.branovia.es.util;

public class CompreensaoUtil {

    /**
     * 1600x1024 gives 80, returned as 75. The result never falls below 30.
     */
    public static int get(int largura, int altura) {

        //Calcula a qualidade pela quantidade de pixels da imagem
        int qualidade = (int) (90.0F - altura * largura / 1.2E07F * 70.0F);
        //se a qualidade ficar abaixo de 35, será 35
        if (qualidade < 35)
            qualidade = 35;
        //subtrai 5 da qualidade
        return qualidade - 5;
    }

}
