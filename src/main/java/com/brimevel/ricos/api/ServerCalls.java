/*
 * Fetches course data with Volley GET requests to two fixed API URLs, one for the latest videos
 * and one for sections. Each static call builds its own request queue and sends the request
 * without blocking. It parses the response text with DataParser and hands the resulting list to a
 * caller-supplied callback. On failure the callback gets only the VolleyError message. Each
 * callback interface has one method for parsed data and one for failure, and exactly one of them
 * runs per request.
 */
package com.brimevel.ricos.api;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brimevel.ricos.models.Section;
import com.brimevel.ricos.models.videoCurso;
import com.brimevel.ricos.utils.DataParser;

import java.util.ArrayList;

public class ServerCalls {
    public static final  String getSections="https://courses-api.example/Cpanel/Cursos/api.php?get_cat_by_app&type_app_id=11";
public static final String getlast="https://courses-api.example/Cpanel/Cursos/api.php?latestByApp&type_app_id=11";



    /**
     * The type argument is passed unchanged to DataParser.GetVideos, which decides how the
     * response is turned into video items.
     */
    public static void CallToLastVideos(final Context context, final ServerCalls.ResponseCall call, final int type) {
        // A new request queue is made for each call rather than shared, and stopped once it
        // answers, so its threads end.
        RequestQueue requestQueue=Volley.newRequestQueue(context);
        // A StringRequest built from a URL alone is a GET, and its listeners run on Android's main
        // thread.
        StringRequest request=new StringRequest(getlast, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                requestQueue.stop();
                call.OnLoadData(DataParser.GetVideos(response,type));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                call.OnFailedLoad(error.getMessage());
            }
        });
        // Adding the request to the queue starts it, and the method returns before any callback
        // fires.
        requestQueue.add(request);

    }
    public static void CallToSections(final Context context, final ResponseSecitons call) {
        RequestQueue requestQueue=Volley.newRequestQueue(context);
        StringRequest request=new StringRequest(getSections, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                requestQueue.stop();
                call.OnLoadData(DataParser.GetSections(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                call.OnFailedLoad(error.getMessage());
            }
        });
        requestQueue.add(request);

    }
    /**
     * Implemented by callers of CallToLastVideos to receive the parsed videos or an error message.
     */
    public interface ResponseCall{
        void OnLoadData(ArrayList<videoCurso> videoCursos);
        void OnFailedLoad(String error);
    }
    public interface ResponseSecitons{
        void OnLoadData(ArrayList<Section> sections);
        void OnFailedLoad(String error);
    }

}
