/*
 * Tests the location-picking screen with two fakes: a planted last known network location, and a
 * geocoder shadow that answers every query with one fixed address. fix has to run before the
 * screen is built, because the screen reads the location while it is set up. The tests check the
 * shown address, the result intent returned on confirm, the toast shown when there is no location,
 * and the permission request followed by a second read once permission is granted.
 */
package net.eldazo.jydk.ui.location;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import net.eldazo.jydk.R;

/**
 * The shadows setting covers every test in the class, so any Geocoder the screen creates is
 * answered by Geo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationMapTest.Geo.class)
public class LocationMapTest {
    /** The device's geocoder: ShadowGeocoder answers only the instance a test holds, the screen makes its own. */
    @Implements(Geocoder.class)
    public static class Geo {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            // The coordinates and max count are ignored, so any fix yields this one address; the
            // locale only builds the Address object.
            Address a = new Address(Locale.CHINA);
            a.setAddressLine(0, "成都市武侯区天府大道88号");
            a.setAdminArea("四川省");
            a.setLocality("成都市");
            a.setThoroughfare("天府大道");
            return Collections.singletonList(a);
        }
    }

    /** A network fix at 30.5,104.06 taken at the given time. */
    public static void fix(long time) {
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(30.5);
        l.setLongitude(104.06);
        l.setTime(time);
        // getSystemService returns Object, hence the cast; the shadow's stored location is what a
        // request to the network provider returns.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
    }

    @Test
    public void confirmReturnsPlace() {
        // The time is parsed in the default zone; the assertion below expects the same wall-clock
        // string back as collectDate.
        fix(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-05-01 08:30:00", new java.text.ParsePosition(0)).getTime());
        LocationMap m = Robolectric.buildActivity(LocationMap.class).setup().get();
        assertEquals("成都市武侯区天府大道88号", ((TextView) m.findViewById(R.id.tv_location_address)).getText().toString());
        m.findViewById(R.id.btn_location_confirm).performClick();
        // Confirming must set result code 384 before finishing.
        assertEquals(384, shadowOf(m).getResultCode());
        Intent d = shadowOf(m).getResultIntent();
        // The six extras are joined with a bar so one assertion shows every mismatch together;
        // latitude and longitude come back as strings of the planted doubles.
        assertEquals("30.5|104.06|四川省|成都市|天府大道|2024-05-01 08:30:00", d.getStringExtra("latitude") + "|" + d.getStringExtra("longitude")
                + "|" + d.getStringExtra("province") + "|" + d.getStringExtra("city") + "|" + d.getStringExtra("street") + "|" + d.getStringExtra("collectDate"));
        assertTrue(m.isFinishing());
    }

    @Test
    public void noFixTipsAndReturnsNothing() {
        LocationMap m = Robolectric.buildActivity(LocationMap.class).setup().get();
        m.findViewById(R.id.btn_location_confirm).performClick();
        // With no location planted, confirm only shows a toast and leaves the screen open.
        assertEquals("未能获取当前位置，请打开定位后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
    }

    @Test
    public void asksForLocationPermissionAndReadsAgainOnceGranted() {
        LocationMap m = Robolectric.buildActivity(LocationMap.class).setup().get();
        // No fix exists yet in this test's fresh environment, so the failure text shows and fine
        // location is the first permission requested.
        assertEquals("未能获取当前位置", ((TextView) m.findViewById(R.id.tv_location_address)).getText().toString());
        String[] asked = shadowOf(m).getLastRequestedPermission().requestedPermissions;
        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        // The location is planted before the grant, so the read that follows the grant finds it;
        // its time of 0 plays no part in this assertion.
        fix(0);
        shadowOf(m.getApplication()).grantPermissions(asked);
        // The callback is called directly because Robolectric does not deliver permission results
        // by itself; the grant just above lets the permission check pass.
        m.onRequestPermissionsResult(384, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("成都市武侯区天府大道88号", ((TextView) m.findViewById(R.id.tv_location_address)).getText().toString());
    }
}
