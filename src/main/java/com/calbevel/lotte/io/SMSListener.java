/*
 * Single callback that is handed a message string when one arrives.
 */
package com.calbevel.lotte.io;

public interface SMSListener {
    
    void smsReceived(String message);
    
}
