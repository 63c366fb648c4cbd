/*
 * Shows a PDF fetched from a URL in the launching intent, with a title, a page counter and,
 * depending on ConfigApp.AdAvailable, a banner ad. onCreate reads the URL and name under
 * PlayerActivity's extra keys and hands the URL to PdfDownloader. The downloader's callback either
 * feeds the stream to LoadNow or shows a connection-error dialog. LoadNow hides the loading
 * animation once the document has loaded and keeps the page counter in step with scrolling.
 */
package com.brimevel.ricos.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brimevel.ricos.R;
import com.brimevel.ricos.utils.ConfigApp;
import com.brimevel.ricos.utils.PdfDownloader;

import java.io.InputStream;

public class FullScreenActivity extends AppCompatActivity {

    private PDFView pdfView;
    private TextView Page_d,title_pdf;
    private LottieAnimationView animationView;
    private Toolbar tolbarsito;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        Bundle bundle=getIntent().getExtras();
        String urls=bundle.getString(PlayerActivity.key_url);
        String name=bundle.getString(PlayerActivity.key_name);

        pdfView=findViewById(R.id.pdf_viewer);
        Page_d=findViewById(R.id.page);
        title_pdf=findViewById(R.id.title_pdf);
        tolbarsito=findViewById(R.id.toolbar);
        title_pdf.setText(name);
        animationView= findViewById(R.id.loading_anim);

        // Nothing touches pdfView until OnLoadStream delivers a stream, so the loading animation
        // stays visible while the request is pending.
        new PdfDownloader(new PdfDownloader.onLoad() {
            @Override
            public void OnLoadStream(InputStream inputStream) {
                LoadNow(inputStream);
            }
            @Override
            public void OnLoadFailed(String error) {
                // On failure the dialog's positive button closes the activity; the negative
                // handler does nothing, which leaves the viewer empty with the animation still
                // showing.
                ConfigApp.getDialog(FullScreenActivity.this,getString(R.string.no_internet_info),getString(R.string.bad_connection),getString(R.string.ok), new ConfigApp.ClickDialogListener() {
                    @Override
                    public void OnPositive() {
                        finish();
                    }
                    @Override
                    public void OnNegative() {

                    }
                });
            }
        }).execute(urls);
        // Toolbar and ad setup run right after the download is started rather than after it
        // finishes, so the back button works while the PDF is loading.
        SetupToolbar();
    }

    private void SetupToolbar(){
        tolbarsito.setNavigationIcon(R.drawable.back_ic);
        tolbarsito.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // A banner is built and added to banner_container only when ConfigApp.AdAvailable is
        // false; otherwise the container stays empty.
        if(!ConfigApp.AdAvailable){
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.banner_ad_id));
            adView.setAdSize(AdSize.BANNER);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            LinearLayout ll=findViewById(R.id.banner_container);
            ll.addView(adView);
        }
    }

    private void LoadNow(InputStream inputStream){
        pdfView.fromStream(inputStream)
                .enableDoubletap(true)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        // nbPages is not used; completion only hides the animation.
                        animationView.setVisibility(View.GONE);
                    }
                })
                .onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        // Load errors are only logged, so the animation stays on screen after a
                        // failed parse.
                        Log.e("MAIN", "onError: "+t.getMessage() );
                    }
                }).onPageChange(new OnPageChangeListener() {
            @Override
            public void onPageChanged(int page, int pageCount) {
                // Writes the counter from the listener's two values as they are reported; for
                // example page 3 with pageCount 10 shows "3/10".
                Page_d.setText(page+"/"+pageCount);
            }
        }).swipeHorizontal(false).load();
    }

}
