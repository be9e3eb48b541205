/*
 * Keeps a stored blacklist of app packages in step with what is installed on the device.
 * getPacotesInstaladosNaoAutorizados first refreshes each entry's installed flag against the
 * PackageManager, then asks DAOBlacklist for the not-permitted entries and returns their names.
 * validarPacotesNaoPermitidosInstalados turns that into a pass only when that list is empty and
 * the company check passes; the other methods clear, insert or read the stored list directly.
 */
package br.welvanix.branovia.es.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import br.welvanix.branovia.es.persistence.DAOBlacklist;
import br.branovia.db.BlackList;

import java.util.ArrayList;
import java.util.List;

public class BlacklistHelper {

    private String TAG = "BlacklistHelper";
    private Context context;
    private SharedPreferences sharedPreferences;

    public BlacklistHelper(Context context, SharedPreferences sharedPreferences) {
        this.context = context;
        this.sharedPreferences = sharedPreferences;
    }

    public void removerBlackList() {
        DAOBlacklist.getInstace(context).deleteAll();

    }

    public void persistsBlacklist(List<BlackList> blackLists) {
        DAOBlacklist.getInstace(context).insertAll(blackLists);
    }

    public List<BlackList> getBlacklist() {
        return DAOBlacklist.getInstace(context).buscarTodos();
    }

    public List<String> getPacotesInstalados() {
        List<String> installedPackage = new ArrayList<>();
        // Flag 0 asks for basic ApplicationInfo only; the result holds the package name of each
        // installed app.
        List<ApplicationInfo> installedApps = context.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo app : installedApps) {
            installedPackage.add(app.packageName);
        }
        return installedPackage;
    }

    /**
     * Each entry is reset to not installed and saved back, even when nothing changed. It becomes
     * installed only when a package name matches case-insensitively and the app is enabled; a
     * disabled app or a failed lookup leaves it false.
     */
    private void atualizaPacotesInstalados() {
        List<BlackList> blackLists = getBlacklist();
        List<String> pacotesInstalados = getPacotesInstalados();
        for (BlackList blackList : blackLists) {
            boolean isInstaled = false;
            blackList.setInstalado(isInstaled);

            for (String pacote : pacotesInstalados) {
                if (blackList.getPacote().equalsIgnoreCase(pacote)) {
                    try {
                        ApplicationInfo app = context.getPackageManager().getApplicationInfo(pacote, 0);
                        if (!app.enabled)
                            break;
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.e(TAG, "atualizaPacotesInstalados: " + e.getMessage());
                        break;
                    }
                    isInstaled = true;
                    blackList.setInstalado(isInstaled);
                    break;
                }
            }
            DAOBlacklist.getInstace(context).edit(blackList);
        }
    }

    public String[] getPacotesInstaladosNaoAutorizados() {

        // The refresh runs first so the DAO query sees current installed flags.
        atualizaPacotesInstalados();

        List<BlackList> blackLists = DAOBlacklist.getInstace(context).buscarTodosNaoPermitidos();

        String[] blackListsNomes = new String[blackLists.size()];

        for (int i = 0; i < blackLists.size(); i++) {
            blackListsNomes[i] = blackLists.get(i).getNome();
        }

        return blackListsNomes;
    }

    public boolean validarPacotesNaoPermitidosInstalados() {

        if (getPacotesInstaladosNaoAutorizados().length == 0 && EmpresaHelper.validaEmpresaSP(sharedPreferences)) {
            return true;
        }
        return false;
    }


}
