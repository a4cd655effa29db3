package net.eldazo.jydk;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric uses "Test" + the manifest's application class when it exists. Fresco.initialize
 * calls SoLoader.init, which needs native libraries: SoLoader goes into test mode first.
 */
public class TestJYDK extends JYDK {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
