/*
 * Shows a swipe-refreshable list of sections fetched through ServerCalls, with a navigation drawer
 * for policy, no-ads purchase, contact, rating, more-apps and share actions. onCreate looks up
 * views in SetupNavigation, then SetupData builds the adapter over arrayList and starts the first
 * fetch. Results come back through OnLoadData or OnFailedLoad. A stored purchase flag, copied into
 * ConfigApp.AdAvailable, decides whether the banner and the in-list ad rows appear, and
 * onProductPurchased sets that flag once the no-ads product is bought.
 */
package com.brimevel.ricos;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brimevel.ricos.activities.PolicyActivity;
import com.brimevel.ricos.activities.ShareActivity;
import com.brimevel.ricos.adapters.SectionListAdapter;
import com.brimevel.ricos.api.ServerCalls;
import com.brimevel.ricos.models.Section;
import com.brimevel.ricos.utils.ConfigApp;
import com.orm.SugarContext;
import com.stepstone.apprating.AppRatingDialog;
import com.stepstone.apprating.listener.RatingDialogListener;

import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends AppCompatActivity implements
        ServerCalls.ResponseSecitons, BillingProcessor.IBillingHandler
        , NavigationView.OnNavigationItemSelectedListener
        , RatingDialogListener {
    /**
     * Activity-private preferences, held in a static field and reassigned on every onCreate; the
     * boolean key sdadsasd records whether the no-ads product was bought.
     */
    public static SharedPreferences preferences;

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private Toolbar toolbar;

    private BillingProcessor bp;
    /**
     * Backing list shared with adaptersection; it is cleared and refilled in place and never
     * reassigned, so the adapter always sees the same instance.
     */
    private ArrayList<Section> arrayList = new ArrayList<>();
    private RecyclerView list_recylcer;
    private SectionListAdapter adaptersection;
    private LottieAnimationView anim_loading;
    public static NativeBannerAd nativeBannerAd;
    public static NativeBannerAd nativeBannerSection;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Index in the next loaded batch where OnLoadData inserts an ad row; it grows by
     * ConfigApp.native_frecuency after each insert and is reset to 1 only by the swipe-refresh
     * listener.
     */
    private int nextAdPosition = 1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Sugar ORM context opened by SugarContext.init in onCreate.
        SugarContext.terminate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        preferences = getPreferences(MODE_PRIVATE);
        anim_loading = findViewById(R.id.loading_anim);

        // Read before SetupNavigation and SetupData, which both branch on this flag; this activity
        // reads the stored value only here, so a purchase made now takes effect the next time the
        // activity is created.
        ConfigApp.AdAvailable = preferences.getBoolean("sdadsasd", false);
        // Must run before SetupData, because it looks up list_recylcer, which SetupData then
        // configures.
        SetupNavigation();
        SetupData();

        // Billing client with this activity as its handler; the no-ads menu item uses it to start
        // a purchase.
        bp = new BillingProcessor(this, getString(R.string.app_google_key), this);
        SugarContext.init(this);

        refreshLayout = findViewById(R.id.swipe);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the list and restarts the fetch; OnLoadData or OnFailedLoad turns the
                // refresh spinner off again.
                arrayList.clear();
                ServerCalls.CallToSections(MainActivity.this, MainActivity.this);
                // Restarts ad placement so the first ad row goes at index 1 of the reloaded batch.
                nextAdPosition = 1;
                adaptersection.notifyDataSetChanged();

            }
        });
    }

    private void SetupData() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        list_recylcer.setLayoutManager(linearLayoutManager);
        adaptersection = new SectionListAdapter(this, arrayList);
        list_recylcer.setAdapter(adaptersection);

        // First fetch; results arrive in OnLoadData or OnFailedLoad on this activity.
        ServerCalls.CallToSections(this, this);

        // Debug-build ad mode follows the test_ad boolean resource.
        AdSettings.setDebugBuild(getResources().getBoolean(R.bool.test_ad));
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.native_banner_ad));
        nativeBannerAd.loadAd();

        nativeBannerSection = new NativeBannerAd(this, getString(R.string.native_banner_section));
        nativeBannerSection.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Redraws the whole list once the section ad has loaded, rebinding every visible
                // row.
                adaptersection.notifyDataSetChanged();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeBannerSection.loadAd();

    }

    /**
     * Retry path from the failure dialog; unlike the refresh listener, it shows the loading
     * animation and leaves nextAdPosition unchanged.
     */
    void ReloadData() {
        arrayList.clear();
        ServerCalls.CallToSections(MainActivity.this, MainActivity.this);
        anim_loading.setVisibility(View.VISIBLE);
    }


    private void SetupNavigation() {
        toolbar = findViewById(R.id.toolbar);
        navigationView = findViewById(R.id.navig);
        drawerLayout = findViewById(R.id.drawer);
        list_recylcer = findViewById(R.id.list_vd);
        // With_buy chooses which of the two drawer menus is inflated.
        if (ConfigApp.With_buy)
            navigationView.inflateMenu(R.menu.menu_navi);
        else
            navigationView.inflateMenu(R.menu.menu_navi_ads);

        navigationView.setNavigationItemSelectedListener(this);

        toolbar.setTitle(getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white_title));

        // The toolbar becomes the action bar only when none is set yet.
        if (getSupportActionBar() == null)
            this.setSupportActionBar(toolbar);

        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.close, R.string.open);

        // Syncs the hamburger icon with the current drawer state, then registers the toggle so it
        // follows open and close events.
        actionBarDrawerToggle.syncState();
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        // The banner is created and added only while the no-ads flag is false; otherwise
        // banner_container stays empty.
        if (!ConfigApp.AdAvailable) {

            AdView adView = new AdView(this);

            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getString(R.string.banner_ad_id));

            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest ad = builder.build();
            adView.loadAd(ad);

            LinearLayout linearLayout = findViewById(R.id.banner_container);

            linearLayout.addView(adView);

        }
    }

    /**
     * Inserts ad rows into the fetched batch, appends the batch to arrayList and redraws. The loop
     * re-reads secs.size(), so inserted rows lengthen it. Example with native_frecuency 3 and
     * sections A to E: at i=1 an ad goes before B (next becomes 4), and at i=4 another goes before
     * D (next becomes 7), giving A, ad, B, C, ad, D, E. An empty batch adds nothing but still
     * stops the spinner and hides the animation.
     */
    @Override
    public void OnLoadData(ArrayList<Section> secs) {
        if (secs.size() > 0) {
            for (int i = 0; i < secs.size(); i++) {
                // Insert an ad section at every other position while ads are enabled
                if (!secs.get(i).isAd() && i == nextAdPosition) {
                    // With the no-ads flag set, no row is inserted and nextAdPosition does not
                    // advance.
                    if (!ConfigApp.AdAvailable) {
                        Section section = new Section();
                        section.setAd(true);
                        // Each ad row gets its background type from ConfigApp.GetRandom.
                        section.setTypeBackground(ConfigApp.GetRandom());
                        secs.add(i, section);
                        nextAdPosition = nextAdPosition + ConfigApp.native_frecuency;
                    }
                }
            }
            arrayList.addAll(secs);
            adaptersection.notifyDataSetChanged();

        }
        refreshLayout.setRefreshing(false);
        anim_loading.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter's CloseAll runs and the list is redrawn on both resume and pause.
        adaptersection.CloseAll();
        adaptersection.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adaptersection.CloseAll();
        adaptersection.notifyDataSetChanged();
    }


    @Override
    public void OnFailedLoad(String messa) {

        // Retry reloads with the loading animation shown; Exit finishes the activity.
        ConfigApp.getDialogWithNegative(this,
                getString(R.string.no_internet_info_c),
                getString(R.string.bad_connection),
                getString(R.string.retry), getString(R.string.exit)
                , new ConfigApp.ClickDialogListener() {
                    @Override
                    public void OnPositive() {
                        ReloadData();
                    }

                    @Override
                    public void OnNegative() {
                        finish();
                    }
                });
        // The spinner and animation stop right away, whichever button the user picks.
        refreshLayout.setRefreshing(false);
        anim_loading.setVisibility(View.GONE);
    }

    @Override
    public void onBillingInitialized() {
    }


    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        // Only the no-ads product sets the flag; commit writes it synchronously before returning.
        if (productId.equals(getString(R.string.noads_item1))) {
            Toast.makeText(this, "Comprado!", Toast.LENGTH_SHORT).show();
            preferences.edit().putBoolean("sdadsasd", true).commit();
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        // Shows only the numeric error code; the Throwable is not used.
        Toast.makeText(this, "Error: " + errorCode, Toast.LENGTH_SHORT).show();
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Item ids not matched by any case do nothing.
        switch (item.getItemId()) {
            case R.id.policy:
                startActivity(new Intent(this, PolicyActivity.class));
                break;
            case R.id.noads:
                // Starts the purchase flow; the outcome arrives in onProductPurchased or
                // onBillingError.
                bp.purchase(this, getString(R.string.noads_item1));
                break;
            case R.id.contact:
                Intent emailIntent = new Intent(
                        Intent.ACTION_SENDTO, Uri.parse("mailto:support@mail.example"));
                // Opens an email draft to support with a fixed subject from resources.
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.want_course));
                startActivity(emailIntent);
                break;
            case R.id.rateapp:
                // Rating dialog preset to 2 stars with a comment box. It cannot be dismissed by
                // touching outside or pressing back, and its buttons report to the
                // RatingDialogListener methods below.
                new AppRatingDialog.Builder()
                        .setPositiveButtonText(getString(R.string.submit))
                        .setNegativeButtonText(" ")
                        .setNeutralButtonText(getString(R.string.cancel))
                        .setNoteDescriptions(Arrays.asList(getString(R.string.one_star),
                                getString(R.string.two_star),
                                getString(R.string.three_star),
                                getString(R.string.four_star),
                                getString(R.string.five_star)))
                        .setDefaultRating(2)
                        .setTitle(getString(R.string.rateapp))
                        .setDescription(getString(R.string.rate_info))
                        .setCommentInputEnabled(true)
                        .setDefaultComment(getString(R.string.rate_mess))
                        .setStarColor(R.color.yellow)
                        .setNoteDescriptionTextColor(R.color.white)
                        .setTitleTextColor(R.color.white)
                        .setDescriptionTextColor(R.color.white)
                        .setHint(getString(R.string.rate_input))
                        .setHintTextColor(R.color.black)
                        .setCommentTextColor(R.color.black)
                        .setCommentBackgroundColor(R.color.white)
                        .setWindowAnimation(R.style.MyDialogFadeAnimation)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .create(this)
                        .show();
                break;
            case R.id.more:

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.developer_url_more))));
                break;
            case R.id.share:
                // ShareActivity is built with this activity and an empty string, then shown.
                new ShareActivity(this, "").show();
                break;

        }
        // Returning false leaves the tapped item unselected in the drawer.
        return false;
    }

    @Override
    public void onNegativeButtonClicked() {
        Log.e("MAIN", "onNegativeButtonClicked: NEGATIVE");
    }

    @Override
    public void onNeutralButtonClicked() {
        Log.e("MAIN", "onNeutralButtonClicked: NEUTRAL");
    }

    @Override
    public void onPositiveButtonClicked(int i, String s) {
        // Ratings at or below ConfigApp.rate_min open an email draft carrying the typed comment;
        // higher ratings open the store listing for this package name. With rate_min 3, a 3-star
        // rating sends email and a 4-star rating opens the store.
        if (i <= ConfigApp.rate_min) {

            Intent emailIntent = new Intent(
                    Intent.ACTION_SENDTO, Uri.parse("mailto:support@mail.example"));
            emailIntent.putExtra(Intent.EXTRA_TEXT, s);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.error_onapp) + " " + getString(R.string.app_name));

            startActivity(emailIntent);
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

}
