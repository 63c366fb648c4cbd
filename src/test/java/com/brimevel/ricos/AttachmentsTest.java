/*
 * Exercises the attachment paths of the course screens against the running courses server. Playing
 * a video marks it viewed and its report button sends a mail intent; a PDF link opens the PDF
 * screen, an HTML link opens the web viewer, and a ZIP link asks for consent before downloading
 * into external storage. Most tests reach a screen by opening the main screen, expanding a section
 * and tapping a row's card, then building the activity that the tap started. The rest start a
 * viewer straight from an intent, and device() sets up a fresh device before each test.
 */
package com.brimevel.ricos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brimevel.ricos.activities.FullScreenActivity;
import com.brimevel.ricos.activities.HtmlViewerActivity;
import com.brimevel.ricos.activities.PlayerActivity;
import com.brimevel.ricos.adapters.VideoAdapter;
import com.brimevel.ricos.models.videoCurso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** Playing a video and the PDF, HTML and ZIP attachments that its description links to. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentsTest {

    /**
     * Base of the file URLs the server returns; the assertions compare whole URLs built from it.
     */
    private static final String FILES = "https://cursos.example/Cpanel/Cursos/";

    @Before
    public void device() throws Exception {
        AppHost.setUpDevice();
    }

    /** Opens the section at the position and taps the attachment card of the video with the title. */
    private static <T extends Activity> T openAttachment(int section, String title) throws Exception {
        // The section argument is an adapter position in the main list, and the title selects the
        // row among the video rows currently shown.
        MainActivity main = AppHost.startMain();
        View row = AppHost.videoRow(AppHost.openSection(main, section), title);
        // The attachment card is the row's pdf_book view for every link type. AppHost.next builds
        // the activity started from the main screen, typed by the caller's assignment, so an
        // unexpected screen fails there with a ClassCastException.
        row.findViewById(R.id.pdf_book).performClick();
        return AppHost.next(main);
    }

    /**
     * Finds the latest dialog's button by the text of a string resource, so the lookup follows the
     * app's resources rather than a fixed word.
     */
    private static View dialogButton(int text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return AppHost.withText(dialog.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(text));
    }

    /**
     * Builds the web viewer directly from url, name and a type extra of 2, skipping the main
     * screen, so each call gives a separate viewer whose outcome is read from dialogs and toasts.
     */
    private static HtmlViewerActivity startViewer(String url, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlViewerActivity.class)
                .putExtra(PlayerActivity.key_url, url).putExtra(PlayerActivity.key_name, name).putExtra(HtmlViewerActivity.key_type, 2);
        return Robolectric.buildActivity(HtmlViewerActivity.class, intent).setup().get();
    }

    @Test
    public void playedVideoIsSavedAsViewedAndReportOpensMail() throws Exception {
        MainActivity main = AppHost.startMain();
        // Section 2's video list is kept while section 0 is opened after it. The stored URL ending
        // in clase5.mp4 therefore shows that saving uses the tapped row's own video.
        RecyclerView videos = AppHost.openSection(main, 2);
        // played from a section other than the one opened last
        AppHost.openSection(main, 0);
        AppHost.videoRow(videos, "Merengue suizo").findViewById(R.id.card_b).performClick();
        PlayerActivity player = AppHost.next(main);
        assertEquals("Merengue suizo", ((TextView) player.findViewById(R.id.title_video)).getText().toString());

        // The stored record may appear only after the looper runs, so the test waits for exactly
        // one saved row before reading its URL.
        assertTrue(AppHost.waitFor(() -> videoCurso.listAll(videoCurso.class).size() == 1, 10000));
        assertEquals(FILES + "videos/clase5.mp4", videoCurso.listAll(videoCurso.class).get(0).getUrl_video());

        player.findViewById(R.id.report).performClick();
        // The report tap starts a mailto intent whose text contains the video title.
        Intent mail = shadowOf(player).getNextStartedActivity();
        assertEquals("mailto:support@studio.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Merengue suizo"));
    }

    @Test
    public void pdfScreenShowsThePageCount() throws Exception {
        FullScreenActivity pdf = openAttachment(0, "Salsas madre");
        TextView page = pdf.findViewById(R.id.page);
        // The page label reaches 0/3 only after the document has loaded, hence the wait; the
        // hidden loading animation confirms that loading ended.
        assertTrue(AppHost.waitFor(() -> "0/3".contentEquals(page.getText()), 10000));
        assertEquals("Guía de salsas", ((TextView) pdf.findViewById(R.id.title_pdf)).getText().toString());
        assertEquals(View.GONE, pdf.findViewById(R.id.loading_anim).getVisibility());
    }

    @Test
    public void failedPdfDownloadShowsDialogWhoseOkCloses() throws Exception {
        // A file the server does not have makes the download fail. The screen then shows a dialog
        // whose OK button finishes the activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenActivity.class)
                .putExtra(PlayerActivity.key_url, FILES + "docs/falta.pdf").putExtra(PlayerActivity.key_name, "Falta");
        FullScreenActivity pdf = Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000));
        dialogButton(R.string.ok).performClick();
        assertTrue(pdf.isFinishing());
    }

    @Test
    public void htmlLinkLoadsThePage() throws Exception {
        HtmlViewerActivity html = openAttachment(0, "Caldos y fondos");
        WebView web = html.findViewById(R.id.web_view);
        // The web view loads the link URL unchanged. The toolbar title differs from the video's
        // title, and the progress bar is still visible right after setup.
        assertEquals(FILES + "docs/caldos.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("Receta de caldos", ((Toolbar) html.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(View.VISIBLE, html.findViewById(R.id.progress_loading).getVisibility());
    }

    @Test
    public void zipLinkAsksConsentThenDownloadsIntoTheAppFolder() throws Exception {
        // Storage permission is granted up front, so accepting the consent dialog goes straight to
        // the download without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openAttachment(2, "Masa quebrada");
        View ok = AppHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        ok.performClick();
        // The wait ends when the latest dialog shows the download-finished text. The bytes are
        // then read from the fixed path Ricos/Material del curso under external storage and
        // compared with the server's copy.
        assertTrue(AppHost.waitFor(() -> AppHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                RuntimeEnvironment.getApplication().getString(R.string.download_finished)) != null, 10000));
        File saved = new File(Environment.getExternalStorageDirectory(), "Ricos/Material del curso");
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/docs/masa.zip").toPath()), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void zipDownloadReportsErrorsAndRefusesNameOutsideItsFolder() throws Exception {
        // Without the permission, consent leads to a permission request. Answering it as denied
        // must not open a progress dialog.
        HtmlViewerActivity denied = startViewer(FILES + "docs/masa.zip", "masa");
        AppHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
        denied.onRequestPermissionsResult(203, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission granted, a file missing on the server yields a toast that carries
        // the server's Not Found error.
        startViewer(FILES + "docs/falta.zip", "falta");
        assertTrue(AppHost.waitFor(() -> "Error: Server error Not Found".equals(ShadowToast.getTextOfLatestToast()), 10000));

        // The .example domain never resolves, so the toast shows a java.net exception.
        startViewer("https://otro.example/masa.zip", "masa");
        assertTrue(AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Error: java.net."), 10000));

        // A name with a parent-directory step is refused before anything is written, so no
        // fuera.zip appears at the root of external storage.
        startViewer(FILES + "docs/masa.zip", "../fuera.zip");
        assertTrue(AppHost.waitFor(() -> "Error: Invalid file name".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "fuera.zip").exists());
    }

    @Test
    public void attachmentCardFollowsTheLinkEnding() throws Exception {
        MainActivity main = AppHost.startMain();
        RecyclerView videos = AppHost.openSection(main, 0);
        ArrayList<videoCurso> list = new ArrayList<>();
        // Three descriptions, each also used as the title: one with no link, one whose last line
        // is an mp3 link after HTML paragraphs, and one that is only a pdf link.
        for (String description : new String[]{"Solo texto", "<p>Audio</p>\n<p></p>\n" + FILES + "docs/audio.mp3", FILES + "docs/salsas.pdf"}) {
            videoCurso video = new videoCurso();
            video.setTitle_video(description);
            video.setVideoDescription(description);
            video.setUrl_video(FILES + "videos/otro.mp4");
            list.add(video);
        }
        // A new adapter over these three videos makes the list bind exactly these rows.
        videos.setAdapter(new VideoAdapter(main, list));
        AppHost.waitFor(() -> videos.getChildCount() == 3, 5000);

        // With no link the card is hidden. The mp3 link shows the card, but tapping it starts no
        // activity.
        assertEquals(View.GONE, videos.getChildAt(0).findViewById(R.id.pdf_book).getVisibility());
        View audio = videos.getChildAt(1).findViewById(R.id.pdf_book);
        assertEquals(View.VISIBLE, audio.getVisibility());
        audio.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        // a link on a line of its own
        videos.getChildAt(2).findViewById(R.id.pdf_book).performClick();
        assertEquals(FILES + "docs/salsas.pdf", shadowOf(main).getNextStartedActivity().getStringExtra(PlayerActivity.key_url));

        // the audio row's holder recycled for the row without a link
        videos.getAdapter().bindViewHolder(videos.getChildViewHolder(videos.getChildAt(1)), 0);
        // Rebinding must set the card back to GONE; otherwise the audio row's visible card would
        // carry over to a row without a link.
        assertEquals(View.GONE, audio.getVisibility());
    }
}
