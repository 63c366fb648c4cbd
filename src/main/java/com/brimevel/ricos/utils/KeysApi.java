/*
 * Field names in the JSON that DataParser reads, kept in one place so both parsing methods agree
 * on them.
 */
package com.brimevel.ricos.utils;

public class KeysApi {

    /**
     * Top-level array that both DataParser methods read; it holds video entries and category
     * entries side by side.
     */
    public static final String key_hd_video="HD_VIDEO";

    public static final String key_video_title="video_title";
    public static final String key_description="video_description";
    public static final String key_videoUrl="video_url";
    public static final String key_id="id";
    public static final String key_duration="video_duration";
    public static final String key_views="total_views";
    /**
     * Category id on a video entry, compared by GetVideos with the requested category. Section
     * entries carry their id under key_categery_id instead.
     */
    public static final String key_category = "cat_id";
    public static final String key_thumbnail_bg = "video_thumbnail_b";
    public static final String key_thumbnail_sm = "video_thumbnail_s";


    //VARIABLES utilizadas para cargar informacion de las secciones -----------
    public static final String key_category_image= "category_image";
    public static final String key_category_name = "category_name";
    public static final String key_categery_id   = "cid";
    public static final String key_category_thumb= "category_image_thumb";

}
