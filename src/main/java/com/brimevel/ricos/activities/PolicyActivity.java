/*
 * Shows the privacy policy and the terms in a single WebView, switched by two tabs. Each tab
 * selection loads the matching URL string, shows the progress bar again and retitles the toolbar.
 * The WebViewClient hides the bar when a page finishes loading.
 */
package com.brimevel.ricos.activities;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.brimevel.ricos.R;

public class PolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        WebView webView=findViewById(R.id.web_view);
        ProgressBar progressBar=findViewById(R.id.progress_loading);
        Drawable mDrawable =progressBar.getIndeterminateDrawable();
        // SRC_IN keeps the spinner's shape and replaces its colour with yellow.
        mDrawable.setColorFilter(getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_IN);
        progressBar.setIndeterminateDrawable(mDrawable);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        Toolbar toolbar = findViewById(R.id.toolbar);
        TabLayout tabLayout=findViewById(R.id.tablay);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.policy)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.terms)));
        // The toolbar gets its title, colour and back button only when no support action bar has
        // been set; otherwise it is left as laid out.
        if(getSupportActionBar()==null){
            toolbar.setTitle(getString(R.string.policy));
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
            toolbar.setNavigationIcon(R.drawable.back_ic);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
        // The listener is attached only after both tabs exist, so the first page is loaded
        // explicitly at the end of onCreate. Reselecting the current tab does nothing and does not
        // reload it.
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.getPosition()==0){
                    webView.loadUrl(getString(R.string.url_policy));
                    progressBar.setVisibility(View.VISIBLE);
                    toolbar.setTitle(getString(R.string.policy));
                }
                else if(tab.getPosition()==1){
                    webView.loadUrl(getString(R.string.url_terms));
                    progressBar.setVisibility(View.VISIBLE);
                    toolbar.setTitle(getString(R.string.terms));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The starting page is the policy, which matches the first tab and the toolbar title set
        // above.
        webView.loadUrl(getString(R.string.url_policy));
    }
}
