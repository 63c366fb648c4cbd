/*
 * Describes one course video for both display and storage. Because it extends Sugar ORM's
 * SugarRecord, instances can be saved, listed and deleted as database rows, which VideoAdapter
 * uses to remember viewed videos. The thumbnail getters parse the stored strings into Uri objects
 * on each call. WasViewed is set by the adapter after it compares URLs, and isAd marks list
 * entries that stand for ad slots rather than videos.
 */
package com.brimevel.ricos.models;

import android.net.Uri;

import com.orm.SugarRecord;

public class videoCurso extends SugarRecord {
    /**
     * This int id is reached only through getIdvideo and setIdvideo. The getId and setId calls in
     * VideoAdapter are not declared in this class.
     */
    private int id,Category_id;
    private String title_video,duration;
    private String url_video;
    private String thumbnail_small,thumbnail_large;
    private String total_views;
    /**
     * WasViewed starts false on each new instance and is set only by callers. isAd decides whether
     * the adapter draws an ad row or a video row.
     */
    private boolean isAd,WasViewed;
    private String description;

    public boolean isWasViewed() {
        return WasViewed;
    }

    public void setWasViewed(boolean wasViewed) {
        WasViewed = wasViewed;
    }

    public int getIdvideo() {
        return id;
    }

    public void setIdvideo(int idvideo) {
        this.id = idvideo;
    }

    public int getCategory_id() {
        return Category_id;
    }

    public void setCategory_id(int category_id) {
        this.Category_id = category_id;
    }

    public String getTitle_video() {
        return title_video;
    }

    public void setTitle_video(String title_video) {
        this.title_video = title_video;
    }

    public String getUrl_video() {
        return url_video;
    }

    public void setUrl_video(String url_video) {
        this.url_video = url_video;
    }

    public Uri getThumbnail_small() {
        return Uri.parse(thumbnail_small);
    }

    public void setThumbnail_small(String thumbnail_small) {
        this.thumbnail_small = thumbnail_small;
    }

    public Uri getThumbnail_large() {
        return Uri.parse(thumbnail_large);
    }

    public void setThumbnail_large(String thumbnail_large) {
        this.thumbnail_large = thumbnail_large;
    }

    public String getTotal_views() {
        return total_views;
    }

    public void setTotal_views(String total_views) {
        this.total_views = total_views;
    }

    public String getVideoDescription() {
        return description;
    }

    public void setVideoDescription(String videoDescription) {
        this.description = videoDescription;
    }

    public String getDuration(){
        return this.duration;
    }

    public void setDuration(String duration){
        this.duration=duration;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }
}
