/*
 * Fetches a URL with an HTTP GET and returns the response body as a string, decoded as UTF-8
 * whatever charset the server sends. Request and read failures are only logged, so callers get an
 * empty string instead of an exception.
 */
package com.zenbedor.mymasterchef;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class JSONDownloader {

    //downloads json data from server and returns as string
    public static String download(String url){
        // Stays null if the request fails. The read step below then throws on it, and its catch
        // keeps result empty.
        InputStream is = null;
        String result = "";
        HttpClient httpclient = new DefaultHttpClient();

        try{
            HttpGet httpget = new HttpGet(url);
            HttpResponse response = httpclient.execute(httpget);
            HttpEntity entity = response.getEntity();
            is = entity.getContent();

        }catch(Exception e){
        	Log.e("json_downloader", "Error in http connection "+e.toString());
        }

        //convert response to string
        try{
            BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so each line gets a newline added back. A
                // non-empty result therefore always ends with a newline.
                sb.append(line + "\n");
            }
            is.close();
            result=sb.toString();
        }catch(Exception e){
        	Log.e("json_downloader", "Error converting result "+e.toString());
        }
        // Also closes the connection that a failed read leaves open.
        httpclient.getConnectionManager().shutdown();
        
        // Never null: it is either the whole body or the empty string it started as.
        return result;
    }


}
