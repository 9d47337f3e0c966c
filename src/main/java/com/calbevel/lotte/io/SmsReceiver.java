/*
 * One broadcast can carry several message parts; getMessagesFromIntent splits them, and each body
 * is passed on separately, so a long SMS reaches the listener as several calls.
 */
package com.calbevel.lotte.io;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * Hands the text of each incoming SMS to the listener that VerificationActivity sets.
 */
public class SmsReceiver extends BroadcastReceiver {

    /**
     * Static, so one listener serves every receiver instance; while it is null, incoming messages
     * are dropped.
     */
    private static SMSListener listener;

    public static void setListener(SMSListener smsListener) {
        listener = smsListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            if (listener != null) {
                listener.smsReceived(sms.getMessageBody());
            }
        }
    }
}
