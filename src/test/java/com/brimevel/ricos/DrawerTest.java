/*
 * Drives the main screen's navigation drawer items and the no-ads purchase, checking the intent or
 * dialog each one produces. Before every test, device() starts the server and opens a fresh main
 * screen. select() fires a menu item by id and returns the next started intent. The share and rate
 * items show dialogs instead, which the tests read through Robolectric's latest-dialog shadows.
 */
package com.brimevel.ricos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brimevel.ricos.activities.FullScreenActivity;
import com.brimevel.ricos.activities.PlayerActivity;
import com.brimevel.ricos.activities.PolicyActivity;
import com.brimevel.ricos.activities.ShareActivity;
import com.brimevel.ricos.adapters.SectionListAdapter;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The drawer's items, the no-ads purchase and the ads it turns off. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private MainActivity main;

    @Before
    public void device() throws Exception {
        AppHost.setUpDevice();
        main = AppHost.startMain();
    }

    /**
     * performIdentifierAction runs the item as a tap would. getNextStartedActivity removes the
     * intent it returns, so each call consumes one and a later call sees only newer intents.
     */
    private Intent select(int item) {
        ((NavigationView) main.findViewById(R.id.navig)).getMenu().performIdentifierAction(item, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void policyOpensTabsWithPolicyAndTerms() throws Exception {
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, select(R.id.policy)).setup().get();
        WebView web = policy.findViewById(R.id.web_view);
        // The policy screen loads the policy URL on creation; selecting tab 1 makes the same web
        // view load the terms URL.
        assertEquals(policy.getString(R.string.url_policy), shadowOf(web).getLastLoadedUrl());
        TabLayout tabs = policy.findViewById(R.id.tablay);
        tabs.getTabAt(1).select();
        assertEquals(policy.getString(R.string.url_terms), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void shareShowsPhotoAndFourTargets() throws Exception {
        select(R.id.share);
        // The share item shows a dialog rather than starting an activity, so select's result is
        // ignored and the latest dialog is cast to ShareActivity.
        ShareActivity share = (ShareActivity) ShadowDialog.getLatestDialog();
        assertEquals("Comparte Ricos con tus amigos y aprendan juntos.",
                ((TextView) share.findViewById(R.id.desc_share)).getText().toString());
        // The targets are counted only once the loading animation is gone.
        assertTrue(AppHost.waitFor(() -> share.findViewById(R.id.loading_anim).getVisibility() == ViewGroup.GONE, 10000));
        RecyclerView targets = share.findViewById(R.id.social_list);
        assertEquals(4, targets.getChildCount());

        targets.getChildAt(3).performClick();
        // Tapping the fourth target starts a chooser, and the intent it wraps is a plain send
        // whose text ends with the app's package id.
        Intent sent = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.brimevel.ricos"));
    }

    @Test
    public void contactMoreAndRateSendTheirIntents() throws Exception {
        Intent contact = select(R.id.contact);
        assertEquals(Intent.ACTION_SENDTO, contact.getAction());
        assertEquals(main.getString(R.string.want_course), contact.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(main.getString(R.string.developer_url_more), select(R.id.more).getDataString());

        // A 2-star rating leads to a mail intent, while 4 stars opens the app's store page, so low
        // and high ratings take different paths.
        assertEquals(Intent.ACTION_SENDTO, rate(2).getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.brimevel.ricos", rate(4).getDataString());
    }

    /** Rates the app with the stars and submits, as the rating dialog lets the user. */
    private Intent rate(int stars) {
        select(R.id.rateapp);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) AppHost.find(dialog.getWindow().getDecorView(), view -> view instanceof RatingBar)).setRating(stars);
        // The looper is idled after the positive button so that any work it posted runs before the
        // started intent is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void bannersShowWhileAdsAreOn() throws Exception {
        // With ads on, the banner container's first child is an AdView on both the main screen and
        // the PDF screen.
        assertTrue(((LinearLayout) main.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        Intent intent = new Intent(main, FullScreenActivity.class)
                .putExtra(PlayerActivity.key_url, "https://cursos.example/Cpanel/Cursos/docs/salsas.pdf");
        FullScreenActivity pdf = Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
        assertTrue(((LinearLayout) pdf.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void purchaseAnswersUnpaidAndACompletedOneTurnsAdsOffOnNextStart() throws Exception {
        select(R.id.noads);
        // Opening the purchase leaves the stored preference false. Only onProductPurchased with
        // the no-ads product id changes the outcome, and the change shows on the next start.
        assertFalse(MainActivity.preferences.getBoolean("sdadsasd", false));

        main.onProductPurchased(main.getString(R.string.noads_item1), null);
        // On the next main screen the banner container is empty, the section list has 3 rows
        // instead of 5, and an opened section holds 3 videos, so the ad rows are gone from both
        // lists.
        MainActivity next = AppHost.startMain();
        assertEquals(0, ((LinearLayout) next.findViewById(R.id.banner_container)).getChildCount());
        assertEquals(3, ((RecyclerView) next.findViewById(R.id.list_vd)).getAdapter().getItemCount());
        AppHost.openSection(next, 0);
        assertEquals(3, SectionListAdapter.lista_vi.size());
    }
}
