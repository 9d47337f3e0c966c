/*
 * Receives a parsed JSON reply or an error code from HttpAsyncTask.
 */
package com.calbevel.lotte.io;

import org.json.JSONObject;

public interface ResponseListener {

    void responseReceived(JSONObject respon);

    void responseError(int errorCode);

}
