package com.pax.app;

/**
 * All startup work is inherited, so this adds nothing of its own.
 */
public class App extends BaseApplication {


    @Override
    public void onCreate() {
        // Skipping this call would skip all of the BaseApplication startup work.
        super.onCreate();
    }
}
