/*
 * Shows a list of course videos in a RecyclerView. Each item becomes either a video row or a
 * native banner ad row, chosen by its isAd flag. A video row shows the title and, when the
 * description holds a link, a document card that opens a PDF, HTML or ZIP viewer. Tapping the card
 * opens PlayerActivity and publishes the list through the static SectionListAdapter.lista_vi. The
 * viewed tick is saved as a videoCurso row through Sugar ORM and matched by url_video against
 * listvistos, which is reloaded from the database on each bind and after each toggle. Ad rows all
 * draw from the single static MainActivity.nativeBannerAd.
 */
package com.brimevel.ricos.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.brimevel.ricos.MainActivity;
import com.brimevel.ricos.R;
import com.brimevel.ricos.activities.FullScreenActivity;
import com.brimevel.ricos.activities.HtmlViewerActivity;
import com.brimevel.ricos.activities.PlayerActivity;
import com.brimevel.ricos.models.videoCurso;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewVideoh> {
    private Context mContext;
    /**
     * listvistos caches every stored videoCurso row, which here means the viewed ones. It is one
     * field shared by all holders, so a click handler sees the list from the latest bind or
     * refresh, not from the bind that made it.
     */
    private ArrayList<videoCurso> videoCursos,listvistos=new ArrayList<>();
    private int viewedIndex;

    /**
     * The list reference is kept as given, and its items are changed in place by setWasViewed and
     * setId when ticks are toggled.
     */
    public VideoAdapter(Context mContext, ArrayList<videoCurso> videoCursos) {
        this.mContext = mContext;
        this.videoCursos = videoCursos;
    }
    @NonNull
    @Override
    public ViewVideoh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView adds
        // the view itself.
        View view= LayoutInflater.from(mContext).inflate(R.layout.video_item,parent,false);
        return new ViewVideoh(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewVideoh holder, final int position) {
        // Both row kinds are in the same video_item layout, so each bind shows one container and
        // hides the other.
        if (!videoCursos.get(position).isAd()){
            holder.main_view.setVisibility(View.VISIBLE);
            holder.native_view.setVisibility(View.GONE);
            holder.title_view.setText(videoCursos.get(position).getTitle_video());
            // A recycled holder may still show the document card of an earlier row.
            holder.pdf_view.setVisibility(View.GONE);
            if (!videoCursos.get(position).getVideoDescription().isEmpty()){
                // Any description containing "http" anywhere gets a document card, even if the
                // link is not a PDF, HTML or ZIP file.
                if (videoCursos.get(position).getVideoDescription().contains("http")){
                    holder.pdf_view.setVisibility(View.VISIBLE);
                    // Stripping the paragraph tags and splitting on newlines turns
                    // "<p>Guide</p>\n\n<p>link</p>" into ["Guide", "", "link"], and the first
                    // entry becomes the card title.
                    String[] splitname=videoCursos.get(position).getVideoDescription().replace("<p>","").replace("</p>","").split("\n");
                    holder.title_pdf.setText(splitname[0]);
                    holder.pdf_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle=new Bundle();
                            // Title at index 0 and link at index 2, or on the last line when there
                            // are fewer lines.
                            String[] descp=videoCursos.get(position).getVideoDescription().replace("<p>","").replace("</p>","").split("\n");
                            // With a single-line description, index 0 is used, so the title itself
                            // is taken as the link.
                            String link=descp[Math.min(2,descp.length-1)];
                            bundle.putString(PlayerActivity.key_url,link);
                            bundle.putString(PlayerActivity.key_name,descp[0]);
                            // Last characters of the link, used to tell the file type
                            String endsTest="";
                            // Keeps the characters whose index is greater than length minus 6,
                            // which is the last five. For "x/notes.pdf" (length 11), indexes 6 to
                            // 10 give "s.pdf", which contains ".pdf".
                            for (int h=0;h<link.length();h++){
                                if (h>(link.length())-6){
                                    endsTest=endsTest+link.charAt(h);

                                }}
                            Log.e("MAIN", "onClick: "+endsTest);
                            // The endings are tested in the order pdf, html, zip. Any other ending
                            // starts no activity, so the tap does nothing.
                            if (endsTest.contains(".pdf")) {
                                Intent intent=new Intent(mContext, FullScreenActivity.class);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                                }else if(endsTest.contains("html")){
                                Intent intent=new Intent(mContext, HtmlViewerActivity.class);
                                // The int under key_type tells HtmlViewerActivity which kind of
                                // content it gets: 1 for html, 2 for zip.
                                bundle.putInt(HtmlViewerActivity.key_type,1);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }else  if(endsTest.contains(".zip")){
                                Intent intent=new Intent(mContext, HtmlViewerActivity.class);
                                bundle.putInt(HtmlViewerActivity.key_type,2);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }


                        }

                    });
                }

            }
            // Hands the whole video record to PlayerActivity, including the adapter position as an
            // int, which indexes this list once it is SectionListAdapter.lista_vi.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set on every tap, which replaces any list an earlier adapter put there.
                    SectionListAdapter.lista_vi=videoCursos;
                    Bundle bundle=new Bundle();
                    Intent intent=new Intent(mContext, PlayerActivity.class);
                    bundle.putString(PlayerActivity.key_name,videoCursos.get(position).getTitle_video());
                    bundle.putString(PlayerActivity.key_url,videoCursos.get(position).getUrl_video());
                    bundle.putString(PlayerActivity.key_desc,videoCursos.get(position).getVideoDescription());
                    bundle.putString(PlayerActivity.key_views,videoCursos.get(position).getTotal_views());
                    bundle.putString(PlayerActivity.key_duration,videoCursos.get(position).getDuration());
                    // The thumbnail travels as the string form of the Uri returned by
                    // getThumbnail_large.
                    bundle.putString(PlayerActivity.key_thumb,String.valueOf(videoCursos.get(position).getThumbnail_large()));
                    bundle.putInt(PlayerActivity.key_sav,position);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            // A full database read runs on every bind of a video row and reassigns the shared
            // cache.
            listvistos= (ArrayList<videoCurso>) videoCurso.listAll(videoCurso.class);
            // Cleared first, so a recycled holder does not keep the tick of an earlier row.
            holder.already_view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.unchecked_icon));
            if (listvistos.size()>0){
                for (int i=0;i<listvistos.size();i++){
                    // Viewed state is matched by video URL, not by database id.
                    if (listvistos.get(i).getUrl_video().equals(videoCursos.get(position).getUrl_video())){
                        holder.already_view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checked_icon));
                        videoCursos.get(position).setWasViewed(true);
                        viewedIndex=i;
                        break;
                    }
                }
            }
            holder.already_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle direction comes from the in-memory flag set during bind or an
                    // earlier tap, not from a new database query.
                    if (videoCursos.get(position).isWasViewed()){
                        long id=0;
                        // Finds the stored row's database id by URL, because the list item may be
                        // a different object from the saved row.
                        for (int h=0;h<listvistos.size();h++){
                            if (listvistos.get(h).getUrl_video().equals(videoCursos.get(position).getUrl_video())) {
                                id=listvistos.get(h).getId();
                                Log.e("MAIN", "onBindViewHolder: " + id);
                                break;
                            }
                               }
                        // After the row is deleted, the cache is reloaded so later binds and
                        // clicks no longer find it.
                        videoCurso.findById(videoCurso.class,id).delete();
                        RemovelistView();
                        holder.already_view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.unchecked_icon));
                        videoCursos.get(position).setWasViewed(false);
                    }else {
                        videoCurso videoCurso1=videoCursos.get(position);
                        // Saving the list item itself stores it as a viewed record. RefreshL then
                        // reloads the cache so a later untick can find its id.
                        videoCurso1.save();
                        videoCursos.get(position).setId(videoCurso1.getId());
                        holder.already_view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checked_icon));
                        videoCursos.get(position).setWasViewed(true);
                        RefreshL();

                    }
                }
            });

        }else {
            holder.main_view.setVisibility(View.GONE);
            holder.native_view.setVisibility(View.VISIBLE);
            // Nothing to show until the ad is loaded
            if (MainActivity.nativeBannerAd == null || !MainActivity.nativeBannerAd.isAdLoaded()) {
                return;
            }
            // Create native UI using the ad metadata.
            String nativeAdTitle = MainActivity.nativeBannerAd.getAdvertiserName();
            String nativeAdBody = MainActivity.nativeBannerAd.getAdBodyText();
            String nativeAdCallToAction = MainActivity.nativeBannerAd.getAdCallToAction();

            // Each bind registers a new list of this holder's own four ad views.
            ArrayList<View> clickables=new ArrayList<>();
            clickables.add(holder.title_ad);
            clickables.add(holder.desc_ad);
            clickables.add(holder.callto);
            clickables.add(holder.ad_icon);


            // The AdChoicesView of an earlier bind is removed, so a reused holder keeps one.
            holder.ad_choices.removeAllViews();
            AdChoicesView adChoicesView = new AdChoicesView(mContext, MainActivity.nativeBannerAd);
            holder.ad_choices.addView(adChoicesView);
            holder.title_ad.setText(nativeAdTitle);
            holder.desc_ad.setText(nativeAdBody);
            holder.callto.setText(nativeAdCallToAction);
            // Registers the shared ad against this holder's container, with the icon view and the
            // four views in clickables as tap targets.
            MainActivity.nativeBannerAd.registerViewForInteraction(holder.native_view,holder.ad_icon,clickables);

        }

    }

    /**
     * Empties the cache, then fills it again from the database through RefreshL.
     */
    private void RemovelistView() {
        listvistos.clear();
       RefreshL();

    }

    /**
     * Replaces the cache with every stored videoCurso row.
     */
    private void RefreshL() {
        listvistos= (ArrayList<videoCurso>) videoCurso.listAll(videoCurso.class);

    }

    @Override
    public int getItemCount() {
        // The count includes ad items, because they sit in the same list as videos.
        return videoCursos.size();
    }

    /**
     * Holds the views for both row kinds, looked up once per holder, because any holder can later
     * be bound to either a video or an ad.
     */
    class ViewVideoh extends RecyclerView.ViewHolder{

        private TextView title_view,title_pdf;
        private ImageView already_view;
        private CardView pdf_view,cardView;
        private RelativeLayout native_view;
        private RelativeLayout main_view;
        private RelativeLayout ad_choices;
        private TextView title_ad;
        private TextView desc_ad;
        private TextView callto;
        private AdIconView ad_icon;


        public ViewVideoh(View itemView) {
            super(itemView);
            title_view=itemView.findViewById(R.id.title_video);
            pdf_view=itemView.findViewById(R.id.pdf_book);
            already_view=itemView.findViewById(R.id.checked);
            title_pdf=itemView.findViewById(R.id.title_pdf);
            main_view=itemView.findViewById(R.id.normal_view);
            cardView=itemView.findViewById(R.id.card_b);

            // These ad views are resolved even for holders that end up showing videos, since
            // RecyclerView may reuse the holder for an ad row later.
            ad_choices = itemView.findViewById(R.id.ad_choices);
            ad_icon = itemView.findViewById(R.id.ad_icon);
            title_ad = itemView.findViewById(R.id.title_ad);
            desc_ad = itemView.findViewById(R.id.desc_ad);
            callto = itemView.findViewById(R.id.calltoaction);
            native_view = itemView.findViewById(R.id.native_ban);



        }
    }
}
