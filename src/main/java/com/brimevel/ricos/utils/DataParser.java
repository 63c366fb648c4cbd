/*
 * Turns JSON text into model lists. Both methods read the same top-level array named by
 * KeysApi.key_hd_video and tell entries apart by the field they carry: videos by the video title,
 * sections by the category name. GetVideos also filters by category id, while GetSections gives
 * each section a random background type from ConfigApp.GetRandom. A JSONException is caught and
 * printed, and the list built so far is returned, so malformed input gives a partial or empty list
 * rather than an error.
 */
package com.brimevel.ricos.utils;

import com.brimevel.ricos.models.Section;
import com.brimevel.ricos.models.videoCurso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataParser {

    /** Obtener la lista de videos por seccion */
    public static ArrayList<videoCurso> GetVideos(String json_data, int category_id)
    {
        ArrayList<videoCurso> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json_data);
            JSONArray array = jsonObject.getJSONArray(KeysApi.key_hd_video);


            for(int i=0;i<array.length();i++)
            {
                JSONObject  json_object_child = array.getJSONObject(i);

                if(json_object_child.has(KeysApi.key_video_title))
                {
                    int id_category= Integer.parseInt(json_object_child.getString(KeysApi.key_category));
                    if(id_category==category_id)
                    {
                        // If any of these fields is missing, getString throws, which ends the
                        // whole loop through the catch and not just this entry.
                        String title            =json_object_child.getString(KeysApi.key_video_title);
                        String description      =json_object_child.getString(KeysApi.key_description);
                        String url_video        =json_object_child.getString(KeysApi.key_videoUrl);
                        String idVideo          =json_object_child.getString(KeysApi.key_id);
                        String duration         =json_object_child.getString(KeysApi.key_duration);
                        String views            =json_object_child.getString(KeysApi.key_views);
                        String id_c             =json_object_child.getString(KeysApi.key_category);
                        String thumb_b          =json_object_child.getString(KeysApi.key_thumbnail_bg);
                        String thumb_s          =json_object_child.getString(KeysApi.key_thumbnail_sm);



                        videoCurso curso= new videoCurso();
                        curso.setTitle_video(title);
                        curso.setVideoDescription(description);
                        curso.setUrl_video(url_video);
                        // The id and the category are stored as ints; the other fields stay
                        // strings exactly as read.
                        curso.setIdvideo(Integer.parseInt(idVideo));
                        curso.setDuration(duration);
                        curso.setTotal_views(views);
                        curso.setCategory_id(Integer.parseInt(id_c));
                        curso.setThumbnail_large(thumb_b);
                        curso.setThumbnail_small(thumb_s);
                        list.add(curso);


                    }
                }


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  list;
    }


    /**
     * Turns each entry that carries a category name into a Section, with the id read from the cid
     * field and parsed to int. Since the background type comes from GetRandom, parsing the same
     * data twice can give the same section a different background.
     */
    public static ArrayList<Section> GetSections(String data)
    {
        ArrayList<Section> list = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray array = jsonObject.getJSONArray(KeysApi.key_hd_video);
            for(int i=0; i<array.length();i++)
            {
                JSONObject jsonObjectChild = array.getJSONObject(i);
                if(jsonObjectChild.has(KeysApi.key_category_name))
                {

                    Section  section = new Section();
                    String category_name= jsonObjectChild.getString(KeysApi.key_category_name);
                    String category_Id= jsonObjectChild.getString(KeysApi.key_categery_id);
                    String category_img= jsonObjectChild.getString(KeysApi.key_category_image);
                    String category_thumb=jsonObjectChild.getString(KeysApi.key_category_thumb);
                    int type_background= ConfigApp.GetRandom();
                    section.setNameSection(category_name);
                    section.setTypeBackground(type_background);
                    section.setId(Integer.parseInt(category_Id));
                    section.setUrl_image(category_img);
                    section.setUrl_thumb(category_thumb);
                    list.add(section);
                }

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
