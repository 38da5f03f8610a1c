/*
 * Checks in the background for a newer app version. Each start queues one GET for a fixed web
 * page, and the reply decides the outcome. A page containing the expected marker block only shows
 * a toast, while any other reply opens UpdateDialog. Both a reply and an error stop the service.
 */
package com.zenbedor.mymasterchefmm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class UpdateService extends Service {

    private RequestQueue queue;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // One queue serves every start command until onDestroy stops it; responses are delivered
        // on the main thread.
        if (queue == null) queue = Volley.newRequestQueue(getApplicationContext());
        String url = "https://app-update.example/2020/03/my-master-chef.html";

        StringRequest stringRequest = new StringRequest(Request.Method.GET,url, new VersionResponseListener(), new VersionErrorListener());

        queue.add(stringRequest);

        // Not restarted if the system kills it; MainActivity starts it again on its next creation.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        queue.stop();

        super.onDestroy();

    }


    @Override
    public IBinder onBind(Intent intent) {

        // Binding is not supported; the service is used only through startService.
        return null;
    }

    class VersionResponseListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {

            if (response != null) {
                
                // Must match the page text exactly, quotes, id and newlines included, around the
                // single line "1"; any difference counts as an update being available.
                String afterUpdateCode="<div class='post-body entry-content float-container' id='post-body-8232602045289442987'>\n" + "1\n" + "</div>";
                
                if (response.contains(afterUpdateCode)) {
                    Toast.makeText(UpdateService.this, "No Update App Yet", Toast.LENGTH_LONG).show();

                } else {
                    Intent intent = new Intent(UpdateService.this, UpdateDialog.class);
                    // Needed because the activity is started from a Service context, which has no
                    // task of its own.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }
            }
            // The check is done, so the service stops.
            stopSelf();
        }
    }
    
    class VersionErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // A failed request only logs the error; no dialog or toast is shown.
            error.printStackTrace();
            stopSelf();
        }
    }
}
