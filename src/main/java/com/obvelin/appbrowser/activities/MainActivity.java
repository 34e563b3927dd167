/*
 * Lists installed packages and opens AppDetailsActivity for the one tapped. onCreate starts
 * PackageInfoQueryService, whose result comes back two ways: as a local broadcast, received only
 * between onResume and onPause, and through the service's static getPackageInfos, which is read on
 * each resume so results that finished while paused still appear. Both routes feed
 * updatePackageList, which creates the adapter on the first data and resets its contents
 * afterwards. The search view filters that adapter on each keystroke, a menu item cycles its sort,
 * and the first visible row and its offset are kept across recreation.
 */
package com.obvelin.appbrowser.activities;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.a.util.Logger;
import com.common.util.crash.CrashHandler;
import com.obvelin.appbrowser.R;
import com.obvelin.appbrowser.adapter.PackageInfoAdapter;
import com.obvelin.appbrowser.broadcast.PackageInfoBroadcast;
import com.obvelin.appbrowser.services.PackageInfoQueryService;

/**
 * The main activity for this application.
 *
 */
public class MainActivity extends AppCompatActivity
{
    /**
     * Found once in onCreate and then used directly by onResume and onSaveInstanceState.
     */
    private ListView listView;
    /**
     * Null until the first package list arrives; search and sort return early until then.
     */
    private PackageInfoAdapter packageListAdapter;
    /**
     * Built in onCreate, before the first onResume registers it, so it is not null at
     * registration.
     */
    private BroadcastReceiver packageInfoReceiver;
    /**
     * Scroll position taken in onSaveInstanceState, read back in onCreate and reapplied in onResume.
     * Without saved state both start at 0, so the first resume scrolls to the top.
     */
    private int listFirstPosition;
    /**
     * Pixel distance from the list's top padding to the first visible row's top; it is negative
     * when that row is partly scrolled off.
     */
    private int listTopOffset;

    @Override
    public void onPause()
    {
        logEnter("MainActivity::onPause()");
        super.onPause();
        // While unregistered, broadcasts are missed; onResume makes up for this by reading the
        // service's cached result.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(packageInfoReceiver);
        logExit("MainActivity::onPause()");
    }

    @Override
    public void onResume()
    {
        logEnter("MainActivity::onResume()");
        super.onResume();
        // Only local broadcasts with this action reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(packageInfoReceiver,
                new IntentFilter("com.obvelin.appbrowser.broadcasts.PackageInfoQueryComplete"));

        // Non-null once the service has a result; updating from it covers results that arrived
        // while the receiver was unregistered.
        if (PackageInfoQueryService.getPackageInfos() != null)
        {
            updatePackageList(PackageInfoQueryService.getPackageInfos());
        }

        // Runs on every resume. For example, with 12 and 32 saved, row 12 is placed 32 pixels
        // below the top padding.
        listView.setSelectionFromTop(listFirstPosition, listTopOffset);
        logExit("MainActivity::onResume()");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        logEnter("MainActivity::onCreate()");
        super.onCreate(savedInstanceState);

        CrashHandler.install();

        if (savedInstanceState != null)
        {
            // Values written by onSaveInstanceState; without saved state, both fields stay 0.
            listFirstPosition = savedInstanceState.getInt("PLF.index");
            listTopOffset = savedInstanceState.getInt("PLF.top");
        }

        packageInfoReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                logEnter("MainActivity::broadcastReceiver::onReceive()");
                // Takes the same path as the cached result in onResume.
                final PackageInfo[] pis = PackageInfoBroadcast.extractPackageInfos(intent);
                updatePackageList(pis);
                logExit("MainActivity::broadcastReceiver::onReceive()");
            }
        };

        setContentView(R.layout.activity_main);

        final Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.drawable.ic_launcher);

        listView = (ListView)findViewById(R.id.listViewMain);
        // Runs on every creation, including recreation, and the result arrives through the
        // receiver or the cache.
        refreshPackages();

        logExit("MainActivity::onCreate()");
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        logEnter("MainActivity::onSaveInstanceState()");
        super.onSaveInstanceState(outState);

        // The offset is the first child's top minus the list's top padding: a child top of 40 with
        // padding 8 gives t = 32. With no children, t stays 0.
        final View savedView = listView.getChildAt(0);
        final int currentFirst = listView.getFirstVisiblePosition();
        int t = 0;
        if (savedView != null)
        {
            t = savedView.getTop() - listView.getPaddingTop();
        }

        outState.putInt("PLF.index", currentFirst);
        outState.putInt("PLF.top", t);

        // Also kept in the fields, so a resume without recreation reapplies this position.
        listFirstPosition = currentFirst;
        listTopOffset = t;
        logExit("MainActivity::onSaveInstanceState()");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        logEnter("MainActivity::onCreateOptionsMenu");
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        final MenuItem menuItem = menu.findItem(R.id.menu_sort_name);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                return onSortByNameClick(item);
            }
        });

        final MenuItem menuItemHelp = menu.findItem(R.id.menu_help);
        menuItemHelp.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                return onHelpMenuClick(item);
            }
        });

        final MenuItem menuItemAbout = menu.findItem(R.id.menu_about);
        menuItemAbout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                return onAboutMenuClick(item);
            }
        });

        final SearchManager searchManager = (SearchManager)getSystemService(SEARCH_SERVICE);

        final MenuItem menuSearch = menu.findItem(R.id.menu_search);
        logDebug("search: " + menuSearch);
        logDebug("search.getActionView(): " + menuSearch.getActionView());
        final SearchView searchView = (SearchView)menuSearch.getActionView();
        logDebug("searchView: " + searchView);

        final ComponentName cn = getComponentName();
        logDebug("cn: " + cn);

        // Uses the searchable configuration for this activity's component, and
        // setIconifiedByDefault(false) keeps the field expanded instead of collapsed to an icon.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(cn));
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextChange(String newText)
            {
                Logger.debug(">>> MainActivity::OQTL::onQueryTextChange -> query: " + newText);
                // Filters on every keystroke. Submit only reattaches the adapter. Before the first
                // result there is no list to filter.
                if (packageListAdapter == null) return true;
                packageListAdapter.filter(newText);
                refreshListAfterAdapterChanged();
                Logger.debug("<<< MainActivity::OQTL::onQueryTextChange -> query: " + newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query)
            {
                Logger.debug(">>> MainActivity::OQTL::onQueryTextSubmit -> query: " + query);
                // Submitting adds no filtering; the text was already applied by onQueryTextChange.
                refreshListAfterAdapterChanged();
                Logger.debug("<<< MainActivity::OQTL::onQueryTextSubmit -> query: " + query);
                return true;
            }
        });

        logExit("MainActivity::onCreateOptionsMenu");
        return true;
    }

    private void refreshPackages()
    {
        logEnter("MainActivity::refreshPackages()");
        // Starting a running service delivers another start command rather than a second instance;
        // the list waits for the broadcast or the cached result.
        final Intent intent = new Intent(MainActivity.this, PackageInfoQueryService.class);
        startService(intent);
        logExit("MainActivity::refreshPackages()");
    }

    private void updatePackageList(PackageInfo[] packageInfos)
    {
        logEnter("MainActivity::updatePackages()");

        // The first data creates the adapter; later data, from another broadcast or from the cache
        // on each resume, replaces its contents through resetInfos.
        if (packageListAdapter == null)
        {
            Logger.debug("Creating adapter...");
            packageListAdapter = new PackageInfoAdapter(MainActivity.this, getPackageManager(), packageInfos);
        }
        else
        {
            Logger.debug("Updating adapter...");
            packageListAdapter.resetInfos(packageInfos);
        }

        Logger.debug("Setting adapter...");
        // The adapter is attached again on every update, so the list rebuilds its rows from the
        // new contents.
        listView.setAdapter(packageListAdapter);

        // Hides the spinner and shows the list on the first data; later calls repeat this with no
        // visible change.
        findViewById(R.id.progressBarSpinner).setVisibility(View.GONE);
        findViewById(R.id.listViewMain).setVisibility(View.VISIBLE);

        // The listener is replaced on every update and reads from the adapter at click time.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Logger.verbose("onItemClick: " + parent + ", " + view + ", " + position + ", " + id);

                if (parent == listView)
                {
                    Logger.debug("YAY");
                }

                // Takes the item at the clicked position in the adapter's current contents; the
                // "packageInfo" extra is the key AppDetailsActivity reads.
                final PackageInfo pi = (PackageInfo)packageListAdapter.getItem(position);
                final Intent intent = new Intent(MainActivity.this, AppDetailsActivity.class);
                intent.putExtra("packageInfo", pi);
                startActivity(intent);
            }
        });

        logExit("MainActivity::updatePackages()");
    }

    /**
     * Sort the package/app list by name.
     */
    public boolean onSortByNameClick(MenuItem item)
    {
        logEnter("MainActivity::menuSortNameClick");
        // Before the first result there is no list to sort.
        if (packageListAdapter == null) return true;
        // cycleSort changes the adapter's order, and its return value becomes this menu item's
        // icon.
        item.setIcon(packageListAdapter.cycleSort());

        final ListView listView = (ListView)findViewById(R.id.listViewMain);

        // Fast scroll and the scrolling cache are switched off while the same adapter is attached
        // again, then switched back on, so the rows are rebuilt in the new order.
        // refreshListAfterAdapterChanged repeats this sequence for search.
        listView.setFastScrollEnabled(false);
        listView.setScrollingCacheEnabled(false);
        listView.setAdapter(packageListAdapter);
        listView.setFastScrollEnabled(true);
        listView.setScrollingCacheEnabled(true);

        logExit("MainActivity::menuSortNameClick");
        return true;
    }

    /**
     * Shared by both search callbacks after the adapter's contents change.
     */
    private void refreshListAfterAdapterChanged()
    {
        logVerbose(">>> BRLF::refreshListAfterAdapterChanged <<<");
        final ListView listView = (ListView)findViewById(R.id.listViewMain);

        listView.setFastScrollEnabled(false);
        listView.setScrollingCacheEnabled(false);
        listView.setAdapter(packageListAdapter);
        listView.setFastScrollEnabled(true);
        listView.setScrollingCacheEnabled(true);

        logVerbose("<<< BRLF::refreshListAfterAdapterChanged >>>");
    }

    /**
     * Show the help dialog.
     */
    public boolean onHelpMenuClick(MenuItem item)
    {
        logEnter("MainActivity::menuHelpOnClick");

        final Dialog dialog = createBasicDialog(R.layout.dialog_help, R.id.textViewVersion);
        final WebView webView = (WebView)dialog.findViewById(R.id.webViewHelp);
        // Loads main_screen.html from the app's assets into the help dialog.
        webView.loadUrl("file:///android_asset/main_screen.html");

        final Button backButton = (Button)dialog.findViewById(R.id.buttonBack);
        final Button forwardButton = (Button)dialog.findViewById(R.id.buttonForward);

        backButton.setEnabled(webView.canGoBack());
        forwardButton.setEnabled(webView.canGoForward());
        // The navigation buttons are hidden, so only the close button remains; their enabled state
        // is still set but cannot be seen.
        backButton.setVisibility(View.GONE);
        forwardButton.setVisibility(View.GONE);

        final Button closeButton = (Button)dialog.findViewById(R.id.buttonClose);
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });

        dialog.show();

        logExit("MainActivity::menuHelpOnClick");

        return true;
    }

    private Dialog createBasicDialog(int layoutId, int versionViewId)
    {
        logEnter("MainActivity::createBasicDialog");

        final Dialog dialog = new Dialog(this);
        // The no-title feature has to be requested before setContentView, and a touch outside the
        // dialog closes it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        dialog.setCanceledOnTouchOutside(true);

        try
        {
            final TextView versionLabel = (TextView)dialog.findViewById(versionViewId);
            // Reads this app's own version name with flags 0; if the lookup fails, the label keeps
            // its layout text.
            final PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);

            versionLabel.setText(pi.versionName);
        }
        catch (final PackageManager.NameNotFoundException nnfe)
        {
            Logger.error("Cannot get the version information", nnfe);
        }

        logExit("MainActivity::createBasicDialog");
        return dialog;
    }

    /**
     * Show the about dialog.
     */
    public boolean onAboutMenuClick(MenuItem item)
    {
        logEnter("MainActivity::menuAboutOnClick");

        final Dialog dialog = createBasicDialog(R.layout.dialog_about, R.id.textViewVersion);
        dialog.setTitle(R.string.about);

        final Button rateItButton = (Button)dialog.findViewById(R.id.buttonRateIt);
        rateItButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Logger.verbose("rateItButton::onClick");

                final String appPackageName = "com.obvelin.appbrowser";
                // The market URI opens the store listing for this app's package; if no app can
                // handle it, the exception is logged. The dialog is dismissed in both cases.
                final Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + appPackageName));
                try
                {
                    startActivity(marketIntent);
                }
                catch (final ActivityNotFoundException anfe)
                {
                    Logger.error("No app can open the store page", anfe);
                }
                dialog.dismiss();
            }
        });

        final Button closeButton = (Button)dialog.findViewById(R.id.buttonClose);
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Logger.verbose("closeButton::onClick");
                dialog.dismiss();
            }
        });

        dialog.show();

        logExit("MainActivity::menuAboutOnClick");

        return true;
    }

    /**
     * Logging helpers. logEnter, logExit and logVerbose write at verbose level, and logDebug at
     * debug level.
     */
    private void logEnter(String message)
    {
        // For example, "MainActivity::onPause()" is logged as ">>> MainActivity::onPause() <<<";
        // logExit reverses the arrows.
        logVerbose(">>> " + message + " <<<");
    }

    private void logExit(String message)
    {
        logVerbose("<<< " + message + " >>>");
    }

    private void logDebug(String message)
    {
        Logger.debug(message);
    }

    private void logVerbose(String message)
    {
        Logger.verbose(message);
    }
}
