package net.eldazo.jydk;

import com.facebook.soloader.SoLoader;

import net.eldazo.backend.BackendServer;
import net.eldazo.jydk.api.Constants;

/**
 * Robolectric uses "Test" + the manifest's application class when it exists. Fresco.initialize
 * calls SoLoader.init, which needs native libraries: SoLoader goes into test mode first. The API
 * is pointed at the backend stand-in on this machine before it is created.
 */
public class TestJYDK extends JYDK {
    @Override
    public void onCreate() {
        // Must come before super.onCreate, where Fresco initialisation calls SoLoader.
        SoLoader.setInTestMode();
        // Set before super.onCreate so the API is created with this URL.
        Constants.baseUrl = BackendServer.start().baseUrl();
        super.onCreate();
    }
}
