/*
 * Supplies three settings tabs to a FragmentPagerAdapter: device data, general and network. Each
 * tab's fragment is created on its first request and kept in a field, so repeated getItem calls
 * for a position return the same instance. Tab titles come from string resources.
 */
package br.welvanix.branovia.es.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import br.welvanix.branovia.es.R;
import br.welvanix.branovia.es.activity.FragmentDadosDispositivo;
import br.welvanix.branovia.es.activity.FragmentGerais;
import br.welvanix.branovia.es.activity.FragmentRede;

public class ConfiguracoesPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private SharedPreferences sharedPreferences;
    private FragmentDadosDispositivo fragmentDadosDispositivo;
    private FragmentGerais fragmentGerais;
    private FragmentRede fragmentRede;

    public ConfiguracoesPagerAdapter(FragmentManager fm, Context context, SharedPreferences sharedPreferences){
        super(fm);
        this.context = context;
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0, 1 and 2 map to device data, general and network; any other position returns
        // null.
        switch (position){
            case 0:
                if (fragmentDadosDispositivo == null)
                    fragmentDadosDispositivo = new FragmentDadosDispositivo();

                return fragmentDadosDispositivo;
            case 1:

                if (fragmentGerais == null)
                    fragmentGerais = new FragmentGerais();

                return fragmentGerais;
            case 2:
                if (fragmentRede == null)
                    fragmentRede = new FragmentRede();

                return fragmentRede;
        }

        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Uses the same position order as getItem; an unknown position gets an empty title.
        switch (position){
            case 0:
                return context.getString(R.string.aba_dadosdispositivo);
            case 1:
                return context.getString(R.string.aba_gerais);
            case 2:
                return context.getString(R.string.aba_rede);
        }

        return "";
    }


    @Override
    public int getCount() {
        // Must match the three cases handled in getItem and getPageTitle.
        return 3;
    }

}
