/*
 * Shows one tappable icon per drawable in the given list and reports taps to an OnClickSocial
 * listener by index, leaving what each index means to the caller. The list is kept as passed, so
 * its order decides which index each icon reports.
 */
package com.brimevel.ricos.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brimevel.ricos.R;

import java.util.ArrayList;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.SocialHolder>
{
    private Context mContext;
    private ArrayList<Drawable> drawables=new ArrayList<>();
    private OnClickSocial listener;

    public ShareAdapter(Context context, ArrayList<Drawable> list, OnClickSocial listener)
    {
        mContext=context;
        this.listener=listener;
        drawables=list;

    }
    /**
     * Receives the adapter position of the tapped icon, which is also its index in the drawables
     * list.
     */
    public interface OnClickSocial
    {
        void OnClick(int pos);
    }
    @NonNull
    @Override
    public SocialHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View mView= LayoutInflater.from(mContext).inflate(R.layout.social_item,parent,false);
        return new SocialHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull SocialHolder holder, final int position)
    {
       holder.img.setImageDrawable(drawables.get(position));
       // The listener is set again on every bind and captures that bind's position.
       holder.img.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v)
           {
               listener.OnClick(position);

           }
       });

    }
    @Override
    public int getItemCount()
    {
        return drawables.size();
    }
    /**
     * Caches the single ImageView of social_item so binds skip the lookup.
     */
    class SocialHolder extends RecyclerView.ViewHolder
    {
        private  ImageView img;
        public SocialHolder(final View itemView)
        {
            super(itemView);
            img=itemView.findViewById(R.id.social);
        }

    }
}
