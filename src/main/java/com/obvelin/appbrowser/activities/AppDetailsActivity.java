/*
 * Shows the details of one installed package, whose PackageInfo comes from the "packageInfo"
 * intent extra or, after recreation, from saved state. onCreate reads the manifest XML through
 * that package's own asset manager, sets the toolbar title and icon, and fills a ViewPager with
 * seven fragments, six of which take this activity as their package-name source. It also starts a
 * background query that fetches the package again with many detail flags. When that query
 * finishes, it refreshes the title and icon and swaps the progress spinner for the pager. The
 * options menu opens either a package-info dialog or a help page shown in a WebView dialog.
 */
package com.obvelin.appbrowser.activities;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.a.util.Logger;
import com.obvelin.appbrowser.Labeled;
import com.obvelin.appbrowser.R;
import com.obvelin.appbrowser.adapter.PageAdapter;
import com.obvelin.appbrowser.dialog.PackageInfoDialog;
import com.obvelin.appbrowser.fragment.ActivitiesFragment;
import com.obvelin.appbrowser.fragment.InstrumentationsFragment;
import com.obvelin.appbrowser.fragment.ManifestXmlFragment;
import com.obvelin.appbrowser.fragment.PermissionsFragment;
import com.obvelin.appbrowser.fragment.ProvidersFragment;
import com.obvelin.appbrowser.fragment.ReceiversFragment;
import com.obvelin.appbrowser.fragment.ServicesFragment;
import com.obvelin.appbrowser.dump.ApplicationFormatter;
import com.obvelin.appbrowser.dump.DialogFactory;
import com.obvelin.appbrowser.dump.ManifestDumper;
import com.obvelin.appbrowser.dump.PackageInfoDumper;

/**
 * Activity for the displaying the package details for a given package.
 *
 */
public class AppDetailsActivity extends AppCompatActivity implements Labeled
{
    /**
     * Set in onCreate and written back in onSaveInstanceState; getLabel reads its packageName, and
     * both info-dialog entry points pass it on as held at click time.
     */
    private PackageInfo packageInfo;
    /**
     * Holds the seven tab fragments; it is only created on the path where onCreate finds a
     * PackageInfo.
     */
    private PageAdapter pagerAdapter;

    /**
     * Takes the package from the intent extra first and falls back to saved state only when that
     * extra is missing. If the intent has no extras at all, saved state is not consulted and
     * nothing below is set up.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Logger.verbose(">>> AppDetailsActivity::onCreate <<<");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_details);

        final Bundle bundle = getIntent().getExtras();
        if (bundle == null)
        {
            Logger.warn("ADA: Unknown app to show...");
        }
        else
        {
            final PackageManager pm = getPackageManager();
            // The key "packageInfo" is both the extra the caller supplies and the entry
            // onSaveInstanceState writes.
            packageInfo = bundle.getParcelable("packageInfo");

            if (packageInfo == null)
            {
                if (savedInstanceState != null)
                {
                    packageInfo = savedInstanceState.getParcelable("packageInfo");

                    if (packageInfo == null)
                    {
                        Logger.warn("still null... hmm...");
                    }
                }
            }

            if (packageInfo == null)
            {
                // Returning here leaves the title, toolbar, pager and background query all unset.
                return;
            }

            Logger.debug(ApplicationFormatter.describeApplication(packageInfo.applicationInfo));

            AssetManager am = null;
            try
            {
                // Flags 0 give a plain context for the other package, and its AssetManager lets
                // ManifestDumper read that package's manifest. If the package is not found, am
                // stays null and so does xml below.
                am = createPackageContext(packageInfo.packageName, 0).getAssets();
            }
            catch (final PackageManager.NameNotFoundException nnfe)
            {
                Logger.error("Exception creating package context", nnfe);
            }

            String xml = null;
            if (am != null)
            {
                // xml stays null when no package context could be made, and it is handed to the
                // manifest fragment unchanged.
                xml = ManifestDumper.dumpManifest(am);
            }

            final CharSequence label = PackageInfoDumper.getAppLabel(packageInfo, pm);
            final Drawable icon = packageInfo.applicationInfo.loadIcon(pm);

            // onPostExecute runs on the main thread, so it cannot run before this onCreate
            // returns; the toolbar and pager it looks up are in place by then.
            new PackageInfoQueryTask().execute(packageInfo.packageName);

            setTitle(label);

            final Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // The icon comes from the PackageInfo passed in; the background query later replaces
            // the title and logo with values from its own fresh lookup.
            toolbar.setLogo(icon);

            pagerAdapter = new PageAdapter(getSupportFragmentManager());
            final ActivitiesFragment activitiesFragment = new ActivitiesFragment();
            final InstrumentationsFragment instrumentationsFragment = new InstrumentationsFragment();
            final PermissionsFragment permissionsFragment = new PermissionsFragment();
            final ProvidersFragment providersFragment = new ProvidersFragment();
            final ReceiversFragment receiversFragment = new ReceiversFragment();
            final ServicesFragment servicesFragment = new ServicesFragment();
            final ManifestXmlFragment manifestXmlFragment = new ManifestXmlFragment();

            // Six fragments get the package name from this activity through Labeled, while the
            // manifest fragment gets its XML directly.
            activitiesFragment.setPackageNameSource(this);
            instrumentationsFragment.setPackageNameSource(this);
            permissionsFragment.setPackageNameSource(this);
            providersFragment.setPackageNameSource(this);
            receiversFragment.setPackageNameSource(this);
            servicesFragment.setPackageNameSource(this);

            manifestXmlFragment.setXml(xml);

            pagerAdapter.addFragment(activitiesFragment);
            pagerAdapter.addFragment(manifestXmlFragment);
            pagerAdapter.addFragment(servicesFragment);
            pagerAdapter.addFragment(receiversFragment);
            pagerAdapter.addFragment(providersFragment);
            pagerAdapter.addFragment(permissionsFragment);
            pagerAdapter.addFragment(instrumentationsFragment);

            final ViewPager vp = (ViewPager)findViewById(R.id.pager);
            // The adapter is attached only after all seven fragments are added.
            vp.setAdapter(pagerAdapter);

            final PagerTabStrip tabStrip = (PagerTabStrip)findViewById(R.id.pager_title_strip);
            tabStrip.setTabIndicatorColor(Color.parseColor("#73c1d0"));
        }

        Logger.debug("<<< AppDetailsActivity::onCreate >>>");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_app_details, menu);

        // Shows the same dialog as moreDetailsOnClick, using the packageInfo field as it is when
        // the item is clicked.
        menu.findItem(R.id.menu_about).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                PackageInfoDialog.showPackageInfoDialog(AppDetailsActivity.this, packageInfo);
                return true;
            }
        });

        menu.findItem(R.id.menu_help).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                return onHelpItemClick(item);
            }
        });

        return true;
    }

    /**
     * Builds a help dialog whose WebView shows app_details_screen.html from the app's assets, with
     * back and forward buttons that follow the WebView's history. Returns true so the menu click
     * counts as handled.
     */
    public boolean onHelpItemClick(MenuItem item)
    {
        final Dialog dialog = DialogFactory.createDialog(this, R.layout.dialog_help);
        final WebView webView = (WebView)dialog.findViewById(R.id.webViewHelp);

        final Button backButton = (Button)dialog.findViewById(R.id.buttonBack);
        final Button forwardButton = (Button)dialog.findViewById(R.id.buttonForward);

        // Before any page loads there is no history, so both buttons start disabled;
        // onPageFinished below sets them again after each load.
        backButton.setEnabled(webView.canGoBack());
        forwardButton.setEnabled(webView.canGoForward());

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                webView.goBack();
            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                webView.goForward();
            }
        });

        // Set before loadUrl so that the first page's finish already updates the buttons. With a
        // client set, links clicked in the page open inside this WebView, which builds the history
        // the buttons step through.
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                backButton.setEnabled(view.canGoBack());
                forwardButton.setEnabled(view.canGoForward());
            }
        });

        webView.loadUrl("file:///android_asset/app_details_screen.html");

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

        return true;
    }

    /**
     * Provides the package name to the fragments, which use this activity as
     * their data source.
     *
     */
    @Override
    public String getLabel()
    {
        return packageInfo.packageName;
    }

    /**
     * Public handler taking a View; it shows the same package-info dialog as the about menu item.
     */
    public void moreDetailsOnClick(View view)
    {
        PackageInfoDialog.showPackageInfoDialog(this, packageInfo);
    }

    /**
     * Fetches a fuller PackageInfo off the main thread, then shows the pager on the main thread.
     */
    private class PackageInfoQueryTask extends AsyncTask<String, Integer, PackageInfo>
    {
        @Override
        protected PackageInfo doInBackground(String... packageNames)
        {
            return queryPackageInfo(packageNames);
        }

        /**
         * Only the first package name is read, and all detail flags are requested in one call.
         * Returns null when the package cannot be found.
         */
        protected PackageInfo queryPackageInfo(String... packageNames)
        {
            Logger.verbose(">>> AppDetailsActivity.PackageInfoQueryTask::doInBackground");

            PackageInfo pi = null;
            final PackageManager pm = getPackageManager();

            try
            {
                pi = pm.getPackageInfo(
                        packageNames[0],
                        PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES |
                        PackageManager.GET_PROVIDERS | PackageManager.GET_INSTRUMENTATION | PackageManager.GET_SIGNATURES |
                        PackageManager.GET_GIDS | PackageManager.GET_PERMISSIONS | PackageManager.GET_CONFIGURATIONS);
            }
            catch (final PackageManager.NameNotFoundException nnfe)
            {
                Logger.error("Unable to find name: " + packageNames[0], nnfe);
            }

            return pi;
        }

        @Override
        protected void onPostExecute(PackageInfo packageInfo)
        {
            // Runs on the main thread once the background query returns, whether or not it found
            // the package.
            updateViews(packageInfo);
        }

        protected void updateViews(PackageInfo packageInfo)
        {
            Logger.verbose(">>> AppDetailsActivity.PackageInfoQueryTask::onPostExecute");

            // If the query failed, the title and logo keep what onCreate set, but the spinner is
            // still hidden and the pager shown, so a failed query does not leave the spinner on
            // screen.
            if (packageInfo != null)
            {
                final PackageManager pm = getPackageManager();
                final CharSequence appName = PackageInfoDumper.getAppLabel(packageInfo, pm);
                setTitle(appName);

                final Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
                final Drawable d = packageInfo.applicationInfo.loadIcon(pm);
                toolbar.setLogo(d);
            }

            final View progressBar = findViewById(R.id.progressBarSpinner);
            progressBar.setVisibility(View.GONE);

            final View pagerView = findViewById(R.id.pager);
            pagerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This and the other lifecycle overrides below only log and then call the superclass.
     */
    @Override
    public void onDestroy()
    {
        Logger.verbose(">>> AppDetailsActivity::onDestroy <<<");
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        Logger.verbose(">>> AppDetailsActivity::onPause <<<");
        super.onPause();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        Logger.verbose(">>> AppDetailsActivity::onRestoreInstanceState <<<");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        Logger.verbose(">>> AppDetailsActivity::onResume <<<");
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        Logger.verbose(">>> AppDetailsActivity::onSaveInstanceState <<<");
        super.onSaveInstanceState(outState);
        // Stored after super, so that onCreate can recover the package when the intent extra is
        // missing; a null packageInfo is stored as null.
        outState.putParcelable("packageInfo", packageInfo);
    }
}
