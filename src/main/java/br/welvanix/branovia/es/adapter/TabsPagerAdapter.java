package br.welvanix.branovia.es.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import br.welvanix.branovia.es.activity.FragmentCheckList;
import br.welvanix.branovia.es.activity.FragmentFichaTecnica;
import br.welvanix.branovia.es.activity.FragmentFinalizarVistoria;
import br.welvanix.branovia.es.activity.FragmentFotos;
import br.welvanix.branovia.es.activity.FragmentLocalizacao;

/**
 * The five tabs of an inspection in ActivityTabsVistoria. Positions 0..4 must match across getItem,
 * getPageTitle and getCount. Every tab fragment reads the inspection from the hosting activity.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITULOS = {"Ficha técnica", "Checklist", "Fotos", "Localização", "Finalizar"};

    private Context context;

    public TabsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new FragmentFichaTecnica();
            case 1:
                return new FragmentCheckList();
            case 2:
                return new FragmentFotos();
            case 3:
                return new FragmentLocalizacao();
            case 4:
                return new FragmentFinalizarVistoria();
        }

        // A position outside 0..4 gives null. getCount keeps the pager inside that range.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position >= 0 && position < TITULOS.length) {
            return TITULOS[position];
        }
        return "";
    }

    @Override
    public int getCount() {
        return TITULOS.length;
    }
}
