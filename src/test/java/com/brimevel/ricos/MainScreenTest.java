/*
 * Covers the main screen's section list: ad rows between sections, pull-to-refresh, the retry and
 * exit dialog after a failed load, expanding a section into its videos, card reuse while
 * scrolling, and the viewed tick on a video row. device() starts the courses server before every
 * test. The failure tests stop it only for the part that must fail and start it again in a finally
 * block, so later tests find it running. The helpers read the list as row labels and count live
 * Volley dispatcher threads.
 */
package com.brimevel.ricos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.brimevel.ricos.adapters.SectionListAdapter;
import com.brimevel.ricos.models.videoCurso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import coursesapi.CoursesServer;

/** Sections, their videos and the viewed mark on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void device() throws Exception {
        AppHost.setUpDevice();
    }

    /**
     * Labels each adapter position as ad when its native banner view is visible, and otherwise by
     * the section title. Every position must be bound, since findViewHolderForAdapterPosition
     * returns null for rows that are not laid out.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        SectionListAdapter adapter = (SectionListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            SectionListAdapter.ViewHolderVideo holder = (SectionListAdapter.ViewHolderVideo) list.findViewHolderForAdapterPosition(i);
            rows.add(holder.itemView.findViewById(R.id.native_ban).getVisibility() == View.VISIBLE ? "ad"
                    : String.valueOf(((TextView) holder.itemView.findViewById(R.id.title_section)).getText()));
        }
        return rows;
    }

    private static long dispatcherThreads() {
        // Counts live NetworkDispatcher threads across the JVM, so the refresh test can check that
        // finished requests leave no queue threads running.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher && thread.isAlive()).count();
    }

    @Test
    public void listsSectionsWithAnAdRowBetweenThemAndReloadsOnPull() throws Exception {
        // Counted before the screen starts, so threads left by earlier work in the same JVM are
        // not held against this test.
        long threads = dispatcherThreads();
        MainActivity main = AppHost.startMain();
        RecyclerView list = main.findViewById(R.id.list_vd);
        // Laying the list out at 480 by 4000 px binds all five rows at once, as rows() needs.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        // Three sections give five rows, with one ad row between each pair of sections.
        assertEquals(Arrays.asList("Cocina básica", "ad", "Repostería", "ad", "Panadería"), rows(list));

        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // The reload is done once the list has five rows again and the spinner is off.
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 5 && !swipe.isRefreshing(), 10000));
        // each answered request leaves no request queue threads behind
        assertTrue(AppHost.waitFor(() -> dispatcherThreads() <= threads, 5000));
    }

    @Test
    public void failedLoadOffersRetryAndExit() throws Exception {
        // With the server stopped, the first load fails and shows the dialog. The finally block
        // restarts the server even if the wait fails.
        CoursesServer.stop();
        MainActivity main;
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000));
        } finally {
            CoursesServer.start();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Retry reloads with the server back up, which fills the five rows.
        AppHost.withText(dialog.getWindow().getDecorView(), main.getString(R.string.retry)).performClick();
        RecyclerView list = main.findViewById(R.id.list_vd);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 5, 10000));

        // Calling OnFailedLoad with null shows the dialog again, and its exit button finishes the
        // activity.
        main.OnFailedLoad(null);
        AppHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.exit)).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void sectionOpensIntoItsVideosWithAdRowsAndClosesAgain() throws Exception {
        MainActivity main = AppHost.startMain();
        RecyclerView videos = AppHost.openSection(main, 0);
        List<String> titles = new ArrayList<>();
        // The static lista_vi holds the opened section's videos with an ad entry between each
        // pair, so three videos become five items, matching the adapter count.
        for (videoCurso video : SectionListAdapter.lista_vi) titles.add(video.isAd() ? "ad" : video.getTitle_video());
        assertEquals(Arrays.asList("Caldos y fondos", "ad", "Salsas madre", "ad", "Cortes con cuchillo"), titles);
        assertEquals(5, videos.getAdapter().getItemCount());

        RecyclerView list = main.findViewById(R.id.list_vd);
        // Tapping open_content on the expanded card collapses it and hides the video list.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.open_content).performClick();
        assertTrue(AppHost.waitFor(() -> videos.getVisibility() == View.GONE, 5000));
    }

    /**
     * Landscape fits fewer cards, so a 10000 px scroll moves the first card off screen.
     */
    @Test
    @Config(qualifiers = "land")
    public void sectionScrolledAwayShowsOnlyItsOwnVideos() throws Exception {
        MainActivity main = AppHost.startMain();
        RecyclerView list = main.findViewById(R.id.list_vd);
        // no cached cards, as in a list longer than the screen: a card scrolled away is reused at once
        list.setItemViewCacheSize(0);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        RecyclerView videos = first.findViewById(R.id.list_videos);

        // tapped, then scrolled away before the server answers, its card taken by another section
        first.findViewById(R.id.background_card).performClick();
        list.scrollBy(0, 10000);
        // The first card's view is now bound to position 4, which proves reuse. When the late
        // answer arrives the loading animation hides, but the list stays hidden because the card
        // no longer belongs to the tapped section.
        assertEquals(4, list.getChildAdapterPosition(first));
        assertTrue(AppHost.waitFor(() -> first.findViewById(R.id.loading_anim).getVisibility() == View.GONE, 10000));
        assertEquals(View.GONE, videos.getVisibility());

        // opened, scrolled away and back: one tap opens it again
        list.scrollBy(0, -10000);
        // Opened, scrolled away and back, the section's rebound card starts collapsed, and a
        // single tap must expand it again.
        AppHost.openSection(main, 0);
        list.scrollBy(0, 10000);
        list.scrollBy(0, -10000);
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        RecyclerView again = card.findViewById(R.id.list_videos);
        assertTrue(AppHost.waitFor(() -> again.getVisibility() == View.GONE, 5000));
        card.findViewById(R.id.background_card).performClick();
        assertTrue(AppHost.waitFor(() -> again.getVisibility() == View.VISIBLE, 10000));
    }

    @Test
    public void failedVideoLoadShowsToast() throws Exception {
        MainActivity main = AppHost.startMain();
        // The server is stopped only after the sections have loaded, so only the video request
        // fails and shows the Error load toast.
        CoursesServer.stop();
        try {
            ((RecyclerView) main.findViewById(R.id.list_vd)).findViewHolderForAdapterPosition(0)
                    .itemView.findViewById(R.id.background_card).performClick();
            assertTrue(AppHost.waitFor(() -> "Error load".equals(ShadowToast.getTextOfLatestToast()), 10000));
        } finally {
            CoursesServer.start();
        }
    }

    @Test
    public void tickSavesTheVideoAsViewedAndDeletesItAgain() throws Exception {
        MainActivity main = AppHost.startMain();
        RecyclerView videos = AppHost.openSection(main, 0);
        View row = AppHost.videoRow(videos, "Salsas madre");
        ImageView tick = row.findViewById(R.id.checked);

        // The first tap stores the video with its URL and shows the checked icon; the second
        // deletes the record and brings back the unchecked icon.
        tick.performClick();
        List<videoCurso> saved = videoCurso.listAll(videoCurso.class);
        assertEquals(1, saved.size());
        assertEquals("https://cursos.example/Cpanel/Cursos/videos/clase2.mp4", saved.get(0).getUrl_video());
        assertEquals(R.drawable.checked_icon, shadowOf(tick.getDrawable()).getCreatedFromResId());

        tick.performClick();
        assertTrue(videoCurso.listAll(videoCurso.class).isEmpty());
        assertEquals(R.drawable.unchecked_icon, shadowOf(tick.getDrawable()).getCreatedFromResId());

        // a viewed row's holder recycled for a video not viewed drops the tick
        tick.performClick();
        // Position 0 is a different video that is not marked viewed, so binding the viewed row's
        // holder to it must reset the icon.
        videos.getAdapter().bindViewHolder(videos.getChildViewHolder(row), 0);
        assertEquals(R.drawable.unchecked_icon, shadowOf(tick.getDrawable()).getCreatedFromResId());
    }
}
