/*
 * Base AsyncTask for network calls. Subclasses do the work and may keep their HttpURLConnection in
 * connection. The finished result goes to onResultEmpty when it is null and to onResult otherwise.
 */
package com.PriviRen.apis;

import android.os.AsyncTask;

import java.net.HttpURLConnection;

public abstract class ConnectionAsyncTask extends AsyncTask {
    protected HttpURLConnection connection;

    public ConnectionAsyncTask() {
        super();
        this.connection = null;
    }

    abstract protected void onResult(Object result);

    abstract protected void onResultEmpty();

    protected void onCancelled() {
        super.onCancelled();
        // Disconnecting on cancel stops an open request from running on after the task is dropped.
        if(this.connection != null) {
            this.connection.disconnect();
        }
    }

    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if(result == null) {
            this.onResultEmpty();
        }
        else {
            this.onResult(result);
        }
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }
}
