/*
 * Binds a list of sections as expandable cards; a section flagged as an ad shows the shared native
 * banner held in MainActivity.nativeBannerSection instead. Tapping a collapsed card or its arrow
 * fetches that section's videos from ServerCalls by section id. SetupList then interleaves ad
 * placeholders, publishes the list in lista_vi, attaches a VideoAdapter to the nested list and
 * animates it open; tapping an open card runs CloseList. Whether a card is expanded is tracked
 * twice, in the Section's open flag and in the holder's open_section, and a bind keeps a card
 * expanded only when both agree. Card backgrounds come from each section's background type through
 * ChangeBackground.
 */
package com.brimevel.ricos.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.brimevel.ricos.MainActivity;
import com.brimevel.ricos.R;
import com.brimevel.ricos.api.ServerCalls;
import com.brimevel.ricos.models.Section;
import com.brimevel.ricos.models.videoCurso;
import com.brimevel.ricos.utils.ConfigApp;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class SectionListAdapter extends RecyclerView.Adapter<SectionListAdapter.ViewHolderVideo> {

    private Context mContext;
    /**
     * The constructor replaces this with the caller's list, so open flags set here change the
     * caller's Section objects too.
     */
    private ArrayList<Section> Sections=new ArrayList<>();
    /**
     * Static and replaced on every expand and on every tap on a video, so it holds the list of the
     * video played last, ad placeholders included.
     */
    public static ArrayList<videoCurso> lista_vi=new ArrayList<>();
    /**
     * Index in the video list where the next ad placeholder may go; SetupList resets it to 1 at
     * the start of each call.
     */
    private int nextAdPosition=1;

    public SectionListAdapter(Context c , ArrayList<Section> lista_v)
    {
        mContext=c;
        Sections=lista_v;
    }


    @NonNull
    @Override
    public ViewHolderVideo onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View mView= LayoutInflater.from(mContext).inflate(R.layout.categories_item,parent,false);
        return new ViewHolderVideo(mView);
    }

    /**
     * Only clears the flags. Visible lists collapse when their rows are bound again, since a bind
     * closes any section not marked open.
     */
    public void CloseAll()
    {
        for (int i=0;i<Sections.size();i++)
        {
            Sections.get(i).setOpen(false);
        }
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolderVideo holder, final int position)
    {
        // Ad rows and regular rows share one layout and differ only in which of the two child
        // views is visible.
        if(!Sections.get(position).isAd())
        {
            holder.normal_view.setVisibility(View.VISIBLE);
            holder.native_ad.setVisibility(View.GONE);
            // fit() makes Picasso wait for the thumbnail's measured size and scale the image to
            // it.
            Picasso.get().load(Sections.get(position).getUrl_thumb())
                    .transform(new RoundedCornersTransformation(10, 1))
                    .fit()
                    .into(holder.thumb);

            holder.title_section.setText(Sections.get(position).getNameSection());
            // Click listeners are set anew on every bind and capture this position. The arrow and
            // the whole card run the same open or close toggle.
            holder.more_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if(!Sections.get(position).isOpen())
                    {
                        // The request is keyed by the section id. The loading animation is shown
                        // once the request is started and hidden in both callbacks.
                        ServerCalls.CallToLastVideos(mContext, new ServerCalls.ResponseCall() {
                            @Override
                            public void OnLoadData(ArrayList<videoCurso> data)
                            {
                                // The holder may have been recycled for another section meanwhile.
                                if(holder.getAdapterPosition()==position)
                                {
                                    SetupList(holder.videos_list,data,holder.more_content);
                                    // Records whose videos this holder now shows, so the bind
                                    // check further down keeps it expanded.
                                    holder.open_section=position;
                                    Sections.get(position).setOpen(true);
                                }
                                // Hidden even when the result is dropped for a recycled holder. In
                                // that case the section stays closed and a later tap fetches
                                // again.
                                holder.loading_view.setVisibility(View.GONE);

                            }

                            @Override
                            public void OnFailedLoad(String error)
                            {
                                // A failed load leaves the section closed, so the next tap retries
                                // the request.
                                Toast.makeText(mContext, "Error load", Toast.LENGTH_SHORT).show();
                                holder.loading_view.setVisibility(View.GONE);
                            }
                        },Sections.get(position).getIdSection());
                        holder.loading_view.setVisibility(View.VISIBLE);
                    }else
                        {
                            CloseList(holder.videos_list,holder.more_content);
                            Sections.get(position).setOpen(false);
                        }
                }
            });
            // Same toggle as the arrow's listener above, so a tap anywhere on the card opens or
            // closes it.
            holder.background_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if(!Sections.get(position).isOpen())
                    {
                        ServerCalls.CallToLastVideos(mContext, new ServerCalls.ResponseCall() {
                            @Override
                            public void OnLoadData(ArrayList<videoCurso> data)
                            {
                                // The holder may have been recycled for another section meanwhile.
                                if(holder.getAdapterPosition()==position)
                                {
                                    SetupList(holder.videos_list,data,holder.more_content);
                                    holder.open_section=position;
                                    Sections.get(position).setOpen(true);
                                }
                                holder.loading_view.setVisibility(View.GONE);

                            }

                            @Override
                            public void OnFailedLoad(String error)
                            {
                                Toast.makeText(mContext, "Error load", Toast.LENGTH_SHORT).show();
                                holder.loading_view.setVisibility(View.GONE);
                            }
                        },Sections.get(position).getIdSection());
                        holder.loading_view.setVisibility(View.VISIBLE);
                    }else
                        {
                            CloseList(holder.videos_list,holder.more_content);
                            Sections.get(position).setOpen(false);
                        }
                }
            });
            // Recycled holders can still show another section's list, so a section is collapsed
            // again on bind unless this holder's list is its own open one.
            if(!Sections.get(position).isOpen() || holder.open_section!=position)
            {
                CloseList(holder.videos_list,holder.more_content);
                Sections.get(position).setOpen(false);
                // -1 marks this holder's nested list as belonging to no section.
                holder.open_section=-1;
            }
        }else
            {
                holder.normal_view.setVisibility(View.GONE);
                holder.native_ad.setVisibility(View.VISIBLE);
                // With no loaded banner, the ad view is shown without new content and keeps
                // whatever this holder last displayed, or the layout's defaults.
                if(MainActivity.nativeBannerSection!=null && MainActivity.nativeBannerSection.isAdLoaded())
                {
                    String advertiserName = MainActivity.nativeBannerSection.getAdvertiserName();
                    String adBody = MainActivity.nativeBannerSection.getAdBodyText();
                    // Despite its name, this holds the call-to-action text, which goes on the
                    // callto button.
                    String adSocialContext = MainActivity.nativeBannerSection.getAdCallToAction();

                    // Each bind registers a new list of this holder's own three ad views.
                    ArrayList<View> clickables=new ArrayList<>();
                    clickables.add(holder.title_ad);
                    clickables.add(holder.ad_icon);
                    clickables.add(holder.callto);

                    // The AdChoices view of an earlier bind is removed before a new one is added.
                    holder.ad_choices.removeAllViews();
                    AdChoicesView adChoicesView = new AdChoicesView(mContext, MainActivity.nativeBannerSection);
                    holder.ad_choices.addView(adChoicesView);

                    holder.title_ad.setText(advertiserName);
                    holder.desc_ad.setText(adBody);
                    holder.callto.setText(adSocialContext);

                    // Registers the whole ad view, with ad_icon as the ad's icon and only the
                    // title, icon and button as click targets. The same ad object is registered
                    // again for each ad row that is bound.
                    MainActivity.nativeBannerSection.registerViewForInteraction(holder.native_ad, holder.ad_icon, clickables);
                }
                ChangeBackground(Sections.get(position).getTypeBackground(),holder.ad_card);
            }
        // Runs for both kinds of row, so an ad row's hidden regular card is styled too.
        ChangeBackground(Sections.get(position).getTypeBackground(),holder.background_card);
    }
    /**
     * Reverses SetupList. The nested list plays anim_close and is set GONE only when that
     * animation ends. The arrow plays righttoleft with its rotation reset to 0 as it starts;
     * SetupList leaves it at 90, so 0 is the collapsed resting angle.
     */
    private  void CloseList(final RecyclerView l, final ImageView rot)
    {
        Animation anim= AnimationUtils.loadAnimation(mContext, R.anim.anim_close);
        // Clearing first drops any open or close animation still running on the view before the
        // new one is set.
        l.clearAnimation();
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                l.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        l.setAnimation(anim);

        rot.clearAnimation();
        Animation anim2= AnimationUtils.loadAnimation(mContext, R.anim.righttoleft);
        anim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                rot.setRotation(0);

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rot.setAnimation(anim2);

    }

    /**
     * Changes data in place by inserting placeholder items, then uses that same list for lista_vi
     * and for the nested VideoAdapter. The arrow ends at rotation 90 when lefttoright finishes.
     */
    private  void SetupList(RecyclerView l, ArrayList<videoCurso> data, final  ImageView rot)
    {

        LinearLayoutManager lm=new LinearLayoutManager(mContext);
        nextAdPosition=1;
        // Insert an ad placeholder at every other position unless ads are disabled
        for(int i=0;i<data.size();i++)
        {


            // Because each insert shifts the items after it and nextAdPosition moves up by 2, ads
            // end up at indices 1, 3, 5 and so on. For 3 videos [A,B,C] the result is
            // [A,ad,B,ad,C]: an ad goes only between two videos, never after the last one. A stored
            // true for that preference key turns insertion off.
            if(!data.get(i).isAd() &&  i==nextAdPosition &&
                    !MainActivity.preferences.getBoolean("sdadsasd",false))
            {
                // A placeholder is a bare videoCurso with only its ad flag set. It takes index i
                // and pushes the current video to i+1, which the next pass visits; data.size() is
                // read on each pass, so the loop covers the grown list.
                videoCurso curso=new videoCurso();
                curso.setAd(true);
                data.add(i,curso);
                nextAdPosition+=ConfigApp.native_frecuency;
            }
        }
        lista_vi=data;

        // A fresh adapter and layout manager are attached on every expansion.
        l.setAdapter(new VideoAdapter(mContext,data));
        l.setLayoutManager(lm);
        Animation a= AnimationUtils.loadAnimation(mContext, R.anim.anim_open);
        // Made visible before the open animation is set, so the animation plays on a view that is
        // shown.
        l.setVisibility(View.VISIBLE);
        l.setAnimation(a);

        rot.clearAnimation();
        Animation rota= AnimationUtils.loadAnimation(mContext, R.anim.lefttoright);
        rota.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                rot.setRotation(90);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rot.setAnimation(rota);
    }

    /**
     * Maps background types 0 to 10 to bg_progress_item_1 through bg_progress_item_11, so type 4
     * gets bg_progress_item_5. Any other value leaves the card's current background unchanged.
     */
    private  void ChangeBackground(int typeB, CardView rlt)
    {
        switch (typeB)
        {
            case 0:
                rlt.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_1));
                break;
            case 1:
                rlt.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_2));
                break;
            case 2:
                rlt.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_3));
                break;
            case 3:
                rlt.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_4));
                break;
            case 4:
                rlt.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_5));
                break;
            case 5:
                rlt.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_6));
                break;
            case 6:
                rlt.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_7));
                break;
            case 7:
                rlt.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_8));
                break;
            case 8:
                rlt.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_9));
                break;
            case 9:
                rlt.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_10));
                break;
            case 10:
                rlt.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_11));
                break;
        }

    }
    /**
     * Counts ad sections as well as regular ones, one row each.
     */
    @Override
    public int getItemCount() {
        return Sections.size();
    }

    /**
     * Holds both the regular card views and the native ad views of categories_item, looked up once
     * in the constructor; a bind only toggles which group is visible.
     */
    public  class ViewHolderVideo extends RecyclerView.ViewHolder

    {
        private TextView title_section;
        private TextView title_ad,desc_ad,callto;
        private ImageView thumb;
        private ImageView more_content;
        private RecyclerView videos_list;
        private CardView background_card,ad_card;
        private View normal_view,native_ad;
        private AdIconView ad_icon;
        private RelativeLayout ad_choices;
        private LottieAnimationView loading_view;
        /**
         * Position of the section whose videos videos_list shows, or -1.
         */
        private int open_section=-1;


        public ViewHolderVideo(final View itemView)
        {
            super(itemView);

            loading_view=itemView.findViewById(R.id.loading_anim);
            title_section=itemView.findViewById(R.id.title_section);
            thumb=itemView.findViewById(R.id.thumb);
            more_content=itemView.findViewById(R.id.open_content);
            videos_list=itemView.findViewById(R.id.list_videos);
            background_card=itemView.findViewById(R.id.background_card);

            normal_view=itemView.findViewById(R.id.normal_view);
            native_ad=itemView.findViewById(R.id.native_ban);
            ad_icon=itemView.findViewById(R.id.ad_icon);
            ad_choices=itemView.findViewById(R.id.ad_choices);
            title_ad=itemView.findViewById(R.id.title_ad);
            desc_ad=itemView.findViewById(R.id.desc_ad);
            callto=itemView.findViewById(R.id.calltoaction);
            ad_card=itemView.findViewById(R.id.card);

        }

    }
}
