/*
 * Downloads a resource over HTTP off the main thread with AsyncTask and hands either the open
 * stream or a failure message to an onLoad callback. doInBackground opens the URL passed as the
 * first execute argument and returns a buffered stream only for a 200 response. onPostExecute then
 * calls OnLoadStream or OnLoadFailed.
 */
package com.brimevel.ricos.utils;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PdfDownloader extends AsyncTask<String,Integer,InputStream> {

    public interface onLoad
    {
        void OnLoadStream(InputStream inputStream);
        void OnLoadFailed(String messageError);
    }

    private onLoad onLoadInterface;

    public PdfDownloader(onLoad onLoadInterface)
    {
        this.onLoadInterface    =onLoadInterface;
    }


    @Override
    protected InputStream doInBackground(String... strings) {
        InputStream inputStream=null;
        HttpURLConnection urlConnection=null;

        try {
            URL url = new URL(strings[0]);
            urlConnection = (HttpURLConnection) url.openConnection();


            int responseCode = urlConnection.getResponseCode();


            // On success the connection is not disconnected, so the stream stays readable, and
            // reading and closing it falls to the OnLoadStream receiver.
            if (responseCode == HttpURLConnection.HTTP_OK) {

                inputStream = new BufferedInputStream(urlConnection.getInputStream());
            }else{
                urlConnection.disconnect();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            if (urlConnection != null) urlConnection.disconnect();
        }


        return inputStream;
    }


    @Override
    protected void onPostExecute(InputStream inputStream) {
        super.onPostExecute(inputStream);
        if(inputStream!=null)
        {
            onLoadInterface.OnLoadStream(inputStream);
        }else{
            // A malformed URL, an I/O error and a non-200 code all leave inputStream null, so
            // every failure arrives here with the same fixed message.
            onLoadInterface.OnLoadFailed("Error de conexion");
        }
    }


}
