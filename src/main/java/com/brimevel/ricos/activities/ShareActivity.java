/*
 * Shows a dialog that invites the user to share the app: a promo text built from string resources,
 * a photo loaded from ConfigApp.url_share_photo with a local fallback, and a horizontal row of
 * four share icons. ShareAdapter renders the icons and reports the tapped index, and the switch in
 * onCreate turns that index into an intent. The order in which the drawables are added must match
 * cases 0 to 3 of that switch. All views are looked up and wired in onCreate, which reads strings
 * and drawables and starts intents through mContext.
 */
package com.brimevel.ricos.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.brimevel.ricos.R;
import com.brimevel.ricos.adapters.ShareAdapter;
import com.brimevel.ricos.utils.ConfigApp;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class ShareActivity extends AlertDialog
{
    private ImageView close_im;
    private ImageView fb,tw,gplus,cat_l;
    private TextView desc_sh;
    private RecyclerView rec;
    private Context mContext;
    private ArrayList<Drawable> drawables=new ArrayList<>();

    protected ShareActivity(@NonNull Context context) {
        super(context);
    }
    public ShareActivity(Context c,String titulo)
    {
        // Applies the dialog style and keeps the context that onCreate reads resources from and
        // starts intents with.
        super(c, R.style.MyAlertDialogStle);
        mContext=c;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Clearing these two flags lets the dialog window take focus and interact with the soft
        // keyboard. ADJUST_PAN below then pans the window instead of resizing it when the keyboard
        // shows.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Sizes the window to its content rather than to the theme's default dialog width.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // A transparent window background leaves only the layout's own shapes visible.
        getWindow().setBackgroundDrawable(ActivityCompat.getDrawable(getContext(),R.color.transparent));
        desc_sh=findViewById(R.id.desc_share);
        // Joins share_desc, the app name and share_desc2 with single spaces.
        String share_text=mContext.getString(R.string.share_desc)+" "+mContext.getString(R.string.app_name)+" "+mContext.getString(R.string.share_desc2);
        desc_sh.setText(share_text);
        close_im=findViewById(R.id.close_im);
        close_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        tw=findViewById(R.id.twitter);
        fb=findViewById(R.id.facebook);
        gplus=findViewById(R.id.google_pls);
        cat_l=findViewById(R.id.cat_photo);

        // Declared final so the Picasso callbacks below can reach them.
        final LottieAnimationView lottie=findViewById(R.id.loading_anim);
        final Drawable fallback_photo=mContext.getResources().getDrawable(R.drawable.cat_boots);

        // Hide the loading animation once the photo loads; fall back to a local image on error
        Picasso.get().load(Uri.parse(ConfigApp.url_share_photo)).transform(new RoundedCornersTransformation(10, 1))
                .into(cat_l,new Callback() {
                    @Override
                    public void onSuccess()
                    {
                       lottie.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e)
                    {
                       ShareActivity.this.cat_l.setImageDrawable(fallback_photo);
                        lottie.setVisibility(View.GONE);
                    }
                });

        // The index order here is the contract with the switch below: 0, 1 and 2 open web share
        // pages and 3 opens the system chooser.
        drawables.add(mContext.getResources().getDrawable(R.drawable.facebook_ic));
        drawables.add(mContext.getResources().getDrawable(R.drawable.twitter_ic));
        drawables.add(mContext.getResources().getDrawable(R.drawable.google_plus_ic));
        drawables.add(mContext.getResources().getDrawable(R.drawable.share_ic_now));

        ShareAdapter shareAdapter=new ShareAdapter(mContext, drawables, new ShareAdapter.OnClickSocial() {
            @Override
            public void OnClick(int pos)
            {
                // Each web case appends getPackageName() to a Play Store details link, so for a
                // package id p the shared link ends in details?id=p. ACTION_VIEW hands the full
                // URL to whatever app handles it. Indices with no case do nothing.
                switch (pos)
                {
                    case 0:
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.facebook.com/sharer.php?u=https://play.google.com/store/apps/details?id="+
                                mContext.getPackageName())));
                        break;
                    case 1:
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://twitter.com/home?status=https://play.google.com/store/apps/details?id="+
                                mContext.getPackageName())));
                        break;
                    case 2:
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://plus.google.com/share?url=https://play.google.com/store/apps/details?id="+
                                mContext.getPackageName())));
                        break;
                    case 3:
                        // Sends the text as text/plain through a chooser, so the user picks the
                        // target app each time.
                        Intent sentIntent = new Intent();
                        sentIntent.setAction(Intent.ACTION_SEND);
                        // No separator is added between link_google and the package name, so that
                        // string must end exactly where the id starts.
                        sentIntent.putExtra(Intent.EXTRA_TEXT,
                                mContext.getString(R.string.share_info)+" "+
                                        mContext.getString(R.string.link_google)+
                                        mContext.getPackageName());
                        sentIntent.setType("text/plain");
                        mContext.startActivity(Intent.createChooser(sentIntent, "Select one"));
                        break;
                }
            }
        });
        rec=findViewById(R.id.social_list);
        // Horizontal and not reversed, so index 0 is the leftmost icon.
        LinearLayoutManager lyoutM=new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL, false);
        rec.setLayoutManager(lyoutM);
        rec.setAdapter(shareAdapter);
    }
}
