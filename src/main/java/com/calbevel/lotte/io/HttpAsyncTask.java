/*
 * Sends one request over HTTP on a background thread and hands the parsed reply to a listener.
 * doInBackground posts the request's JSON to its URL, reads the whole body into a string and saves
 * the round-trip time in static fields. onPostExecute parses that string and calls
 * responseReceived. If parsing fails or no body came back, it calls responseError with code 0
 * instead. Android runs an AsyncTask instance only once, so each request needs a new task.
 */
package com.calbevel.lotte.io;

import android.os.AsyncTask;

import com.calbevel.lotte.data.AbstractRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class HttpAsyncTask extends AsyncTask<AbstractRequest, Void, String> {

    private ResponseListener listener;
    /**
     * Latest round trip, formatted as minutes:seconds.milliseconds. Static, so each finished task
     * overwrites it for every reader.
     */
    public static String selisihWaktu;
    public static String sessionId;
    /**
     * Latest round trip in milliseconds, overwritten by each task.
     */
    public static long lastExecutionTime;

    public HttpAsyncTask(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    // request
    protected String doInBackground(AbstractRequest... data) {
        String result = null;
        HttpClient httpclient = new DefaultHttpClient();
        try {
            // Only the first request passed to execute is sent.
            HttpPost httpPost = new HttpPost(data[0].getUrl());
            StringEntity se = new StringEntity(data[0].toJSONString());
            httpPost.setEntity(se);
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");
            long sendTime = System.currentTimeMillis();
            HttpResponse httpResponse = httpclient.execute(httpPost);
            InputStream inputStream = httpResponse.getEntity().getContent();
            if (inputStream != null) {
                // available() only sizes the starting buffer, and the loop below still reads to
                // end of stream.
                ByteArrayOutputStream os = new ByteArrayOutputStream(inputStream.available());

                byte[] b = new byte[1024];
                int len;
                while ((len = inputStream.read(b)) > -1) {
                    os.write(b, 0, len);
                }

                // Decodes the body with the platform default charset.
                result = new String(os.toByteArray());
                os.close();
                inputStream.close();
            }
            long receivedTime = System.currentTimeMillis() - sendTime;
            // With a whole-hour time zone offset, a 2345 ms round trip prints as 00:02.345.
            SimpleDateFormat format = new SimpleDateFormat("mm:ss.SSS");
            Date date=new Date(receivedTime);
            lastExecutionTime = receivedTime;
            System.out.println("Receive time = " +lastExecutionTime);
            System.out.println("Waktu eksekusi = "+format.format(date));
            selisihWaktu = format.format(date);
            System.out.println("BIJINYA = "+selisihWaktu);
        } catch (Exception e) {
            System.out.println("Koneksinya ga dapat berjalan dengan baik brocing");
        } finally {
            // Releases the connection and its stream, also when reading failed part way
            httpclient.getConnectionManager().shutdown();
        }

        // Null unless a response body was read.
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            // A null or non-JSON result throws here. An exception thrown inside responseReceived
            // is also caught, and then responseError is called.
            JSONObject jsonterima = new JSONObject(result);
            System.out.println("babibu " + jsonterima);
            listener.responseReceived(jsonterima);
        } catch(Exception ex) {
            Logger.getLogger(HttpAsyncTask.class.getName()).log(Level.SEVERE, null, ex);
            System.out.println("Koneksinya ga dapat berjalan dengan baik dong bro ");
            listener.responseError(0);
            
        }

    }

}
