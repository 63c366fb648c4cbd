/*
 * Plays a video from a URL in the launching intent through MKPlayer and marks it as watched when
 * playback ends. onCreate reads the URL, name and a list position, loads an interstitial ad and
 * starts playback. The completion callback saves the matching entry of SectionListAdapter.lista_vi
 * if it has not been viewed yet, then shows the interstitial if it has loaded. Activity lifecycle
 * calls are forwarded to the player, and the report icon opens an email draft that names the
 * video.
 */
package com.brimevel.ricos.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.brimevel.ricos.R;
import com.brimevel.ricos.adapters.SectionListAdapter;
import com.brimevel.ricos.models.videoCurso;
import com.khizar1556.mkvideoplayer.MKPlayer;

public class PlayerActivity extends AppCompatActivity implements RewardedVideoAdListener {

    /**
     * FullScreenActivity and HtmlViewerActivity also read their URL and name extras under key_url
     * and key_name.
     */
    public static final String key_url="kasdasdj";
    public static final String key_name="kdaksdkas";
    public static final String key_thumb="daswdii";
    public static final String key_duration="kkda";
    public static final String key_views="kaskdas";
    public static final String key_desc="sdawdd";
    public static final String key_sav="sdadsasd";

    private TextView title,viewsTex,duration;
    private WebView desc_web;
    private String url,name;
    private ImageView full_screen,report_icon,thumbImg,Share_btn;
    private View scrollview;
    private boolean canShowAds;
    /**
     * pos indexes SectionListAdapter.lista_vi and must refer to the same list the caller took the
     * video from, or completion saves the wrong entry.
     */
    private int pos;

    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedVideoAd;

    private MKPlayer videoPlayer;

    private long secondsDuration,secondsToVideo;

    private static boolean fullscreen=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        title=findViewById(R.id.title_video);
        viewsTex=findViewById(R.id.views_video);
        duration=findViewById(R.id.duration_video);
        thumbImg=findViewById(R.id.thumb);
        desc_web=findViewById(R.id.desc_video);
        full_screen=findViewById(R.id.fullScreen);
        Share_btn=findViewById(R.id.share_btn);
        report_icon=findViewById(R.id.report);
        Bundle bundle=getIntent().getExtras();
        // videoPlayer, url and name are set only inside this branch, while PlayVideo and the
        // lifecycle methods use them unconditionally, so the activity expects to be launched with
        // extras.
        if(bundle!=null){
            LoadReward();
            url=bundle.getString(key_url);
            name=bundle.getString(key_name);
            videoPlayer = new MKPlayer(PlayerActivity.this);
            scrollview=findViewById(R.id.scroll_pla);
            bundle.getString(key_thumb);
            bundle.getString(key_duration);
            bundle.getString(key_views);
            bundle.getString(key_desc);
            pos=bundle.getInt(key_sav);
            title.setText(name);
        }

        SharedPreferences preferences=getPreferences(MODE_PRIVATE);
        // canShowAds is read from this activity's own preferences under key_sav.
        canShowAds=preferences.getBoolean(key_sav,false);
        preferences.getInt(key_url,0);
        PlayVideo();
        report_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportvideo();
            }
        });
    }
    /**
     * Loads an interstitial, not a rewarded ad; it has to finish loading before the video ends for
     * the completion callback to show it.
     */
    private void LoadReward(){
        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_google));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void reportvideo(){
        // ACTION_SENDTO with a mailto URI limits the handlers to email apps; the subject and body
        // combine string resources with the video name.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:"+"support@studio.example"));
        emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.report_text)+" "+name+" "+getString(R.string.report_text2)+" "+getString(R.string.app_name));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.error_in)+ " " + getString(R.string.app_name));
        startActivity(emailIntent);
    }

    private void PlayVideo(){
        // An empty URL starts no playback, but the screen and report button still work.
        if(!url.isEmpty()){
            PlayNow();
        }
    }

    private void PlayNow(){
        videoPlayer.onError(new MKPlayer.OnErrorListener() {
            @Override
            public void onError(int error, int extra) {
                Log.e("MAIN", "onError: "+error );
            }
        });
        videoPlayer.play(url);
        videoPlayer.setTitle(name);
        videoPlayer.onComplete(new Runnable() {
            @Override
            public void run() {
                // Saving happens only for entries not yet viewed, so replaying a watched video
                // does not save it again.
                videoCurso vid=SectionListAdapter.lista_vi.get(pos);
                if(!vid.isWasViewed()){
                    vid.save();
                }
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
            }
        });
        Log.e("MAIN", "PlayNow: NOW PERRO "+url);
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Closing a rewarded video ad restarts playback from the same URL through PlayNow.
        PlayNow();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onResume() {
        // The player is resumed, paused and released together with the activity, so playback stops
        // when the screen is left and the player is cleaned up on destroy.
        videoPlayer.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        videoPlayer.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        videoPlayer.onDestroy();
        super.onDestroy();
    }
}
