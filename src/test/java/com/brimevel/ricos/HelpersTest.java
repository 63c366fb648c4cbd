/*
 * Checks ConfigApp's share, ad and random helpers and DataParser's reading of the API's JSON. The
 * video helper builds one HD_VIDEO entry from an id, a category and an optional URL, so a test can
 * mix video and section entries in one answer. Only the ad test sets up the device and starts the
 * main screen, since AvailableAds reads MainActivity's preferences.
 */
package com.brimevel.ricos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brimevel.ricos.models.Section;
import com.brimevel.ricos.models.videoCurso;
import com.brimevel.ricos.utils.ConfigApp;
import com.brimevel.ricos.utils.DataParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.TreeSet;

/** ConfigApp's public helpers and the parsing of the API's answers. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private static String video(String id, String category, String url) {
        // When url is null the video_url key is left out entirely, which the broken-entry test
        // relies on.
        return "{\"id\":\"" + id + "\",\"cat_id\":\"" + category + "\",\"video_title\":\"V" + id + "\",\"video_description\":\"d\","
                + (url == null ? "" : "\"video_url\":\"" + url + "\",")
                + "\"video_duration\":\"1:00\",\"total_views\":\"1\",\"video_thumbnail_b\":\"b\",\"video_thumbnail_s\":\"s\"}";
    }

    private static Intent shared(String title) {
        // A bare Activity is enough; the helper starts a chooser, and the intent wrapped in it is
        // returned.
        Activity activity = Robolectric.setupActivity(Activity.class);
        ConfigApp.ShareApp(activity, title);
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareAppSharesTheStoreLinkWithTheTitleOrTheGenericText() {
        String link = "https://play.google.com/store/apps/details?id=com.brimevel.ricos";
        assertEquals("Mira Salsas en la app " + link, shared("Salsas").getStringExtra(Intent.EXTRA_TEXT));
        // An empty title falls back to the share_info text, followed by the same store link.
        Intent generic = shared("");
        assertEquals("text/plain", generic.getType());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.share_info) + " " + link,
                generic.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void availableAdsFollowsTheStoredFrequencyAndGetRandomStaysInRange() throws Exception {
        AppHost.setUpDevice();
        AppHost.startMain();
        // Ads are available right after start. Storing 2 under key_d turns them off, so the helper
        // reads the stored value at each call.
        assertTrue(ConfigApp.AvailableAds());
        MainActivity.preferences.edit().putInt(ConfigApp.key_d, 2).commit();
        assertFalse(ConfigApp.AvailableAds());

        TreeSet<Integer> seen = new TreeSet<>();
        // 2000 draws are enough to hit every value. The set then shows that the range is 0 to 10
        // inclusive, 11 values.
        for (int i = 0; i < 2000; i++) seen.add(ConfigApp.GetRandom());
        assertEquals(11, seen.size());
        assertEquals(0, (int) seen.first());
        assertEquals(10, (int) seen.last());
    }

    @Test
    public void sectionsAreReadFromTheirKeysAndVideosAreSkipped() {
        // The video entry in the same array is skipped. Only the entry with cid becomes a section:
        // its id is parsed to the int 4, and the thumb and image are kept as given.
        ArrayList<Section> sections = DataParser.GetSections("{\"HD_VIDEO\":[" + video("1", "4", "u")
                + ",{\"cid\":\"4\",\"category_name\":\"Pan\",\"category_image\":\"big\",\"category_image_thumb\":\"small\"}]}");
        assertEquals(1, sections.size());
        assertEquals("Pan", sections.get(0).getNameSection());
        assertEquals(4, sections.get(0).getIdSection());
        assertEquals("small", sections.get(0).getUrl_thumb().toString());
        assertEquals("big", sections.get(0).getUrl_image().toString());
    }

    @Test
    public void videosAreKeptForTheirCategoryOnly() {
        // Of three videos and one section entry, only the two videos in category 2 are kept, in
        // array order.
        ArrayList<videoCurso> videos = DataParser.GetVideos("{\"HD_VIDEO\":[" + video("1", "2", "a") + "," + video("2", "3", "b")
                + ",{\"cid\":\"2\",\"category_name\":\"Pan\"}," + video("3", "2", "c") + "]}", 2);
        assertEquals(2, videos.size());
        assertEquals("a", videos.get(0).getUrl_video());
        assertEquals(3, videos.get(1).getIdvideo());
        assertEquals(2, videos.get(1).getCategory_id());
    }

    @Test
    public void brokenEntryEndsTheListAndBrokenJsonGivesNone() {
        // The second video has no video_url and parsing stops there: the first video is kept and
        // the third is lost. A non-JSON answer gives an empty list rather than an exception.
        ArrayList<videoCurso> videos = DataParser.GetVideos("{\"HD_VIDEO\":[" + video("1", "2", "a") + "," + video("2", "2", null)
                + "," + video("3", "2", "c") + "]}", 2);
        assertEquals(1, videos.size());
        assertTrue(DataParser.GetSections("<html>error</html>").isEmpty());
    }
}
