package com.calbevel.lotte;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

//--- intent splash screen login ---//
public class SplashScreen extends Activity {
  
  
  /**
   * Shows the splash for about two seconds, then starts the activity registered for the
   * "com.calbevel.lotte.CLEARSCREEN" action.
   */
  @Override
public void onCreate(Bundle savedInstanceState) {
//---------- code tidak ambil title-----------------//
requestWindowFeature(Window.FEATURE_NO_TITLE);;

super.onCreate(savedInstanceState);
setContentView(R.layout.splash_screen);

  // Time for display splash image in millisecond 
        int splashInterval = 2000;

        // Thread for displaying logo  
        Thread logoTimer = new Thread() {
            public void run() {
                try {
                    int logoTimer = 0;
               // Twenty sleeps of 100 ms each add up to the 2000 ms interval.
               while (logoTimer < splashInterval) {
                        sleep(100);
                        logoTimer = logoTimer + 100;
                    }

//--- ini didapat dari android manifest xml ---//
  startActivity(new Intent( "com.calbevel.lotte.CLEARSCREEN" ));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // This runs in finally, so the splash closes even when the wait is
                    // interrupted, and Back never returns to it.
                    finish();
                }
            }
        };

        logoTimer.start();
  }
}
