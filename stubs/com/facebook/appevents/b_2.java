// Stand-in for the obfuscated Runnable com.facebook.appevents.b_2 (a callback posted as a timeout); it does nothing.
package com.facebook.appevents;

public class b_2 implements Runnable {
    @Override
    public void run() {
    }
}
