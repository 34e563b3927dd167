/*
 * Runs on the IntentService worker thread: for each intent it lists the installed packages, then
 * re-fetches each one with its activities, receivers, services, providers, instrumentation and
 * permissions. If that fails, it falls back to a lookup with no flags, and skips the package if
 * that also fails. The collected array goes into a static field read through getPackageInfos, then
 * is sent in a local broadcast. Readers of that field see null before the first query finishes and
 * while any query runs.
 */
package com.obvelin.appbrowser.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;

import com.a.util.Logger;
import com.obvelin.appbrowser.broadcast.PackageInfoBroadcast;

import java.util.ArrayList;
import java.util.List;

public class PackageInfoQueryService extends IntentService {

    private static PackageInfo[] packageInfos;

    public PackageInfoQueryService() {
        // The name is given to the worker thread that runs onHandleIntent.
        super("PackageInfoQueryService");
    }

    private void log(String msg) {
        Logger.debug(msg);
    }

    public static PackageInfo[] getPackageInfos() {
        return packageInfos;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        log(">>> PackageInfoQueryService :: onHandleIntent <<<");

        // always re-query
        packageInfos = null;

        // use arraylist as the ammount of packages varies depending
        // on success
        List<PackageInfo> packages = new ArrayList<>();

        // query each package individually by name and catch the exceptions
        for(PackageInfo installed : getPackageManager().getInstalledPackages(0)) {
            try {
                // Catching Exception rather than only NameNotFoundException means any failure
                // leads to the flag-free retry.
                packages.add(getPackageManager().getPackageInfo(installed.packageName,
                        PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES |
                        PackageManager.GET_PROVIDERS | PackageManager.GET_INSTRUMENTATION | PackageManager.GET_PERMISSIONS));

            } catch(Exception e) {
                Logger.error("Runtime exception: " + installed.packageName, e);
                // retry without any extra flags
                try {
                    packages.add(getPackageManager().getPackageInfo(installed.packageName, 0));
                } catch (Exception e2) {
                    Logger.error("I give up. Inner exception: " + installed.packageName, e2);
                }
            }
        }

        log("Results: " + packages.size());

        // With no successful lookups this stores an empty array, not null.
        packageInfos = packages.toArray(new PackageInfo[packages.size()]);

        LocalBroadcastManager.getInstance(this).sendBroadcast(PackageInfoBroadcast.buildQueryCompleteIntent(packageInfos));

        log("<<< PackageInfoQueryService :: onHandleIntent >>>");
    }
}
