/*
 * Lets the user confirm the device's current position as a service location. On create it reads
 * the last known GPS fix, falling back to the network fix, then reverse-geocodes it into one
 * address and shows its first line. If fine-location permission is missing it asks for it and
 * repeats the lookup once it is granted. Confirm returns the address parts, coordinates and fix
 * time as string extras under result code 384 and closes the screen. Without an address it only
 * shows a toast.
 */
package net.eldazo.jydk.ui.location;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.eldazo.jydk.R;

/**
 * 服务地点：取设备最近一次定位及其地址，确定后以结果码384返回给RequestServiceActivity。
 */
public class LocationMap extends AppCompatActivity implements View.OnClickListener {

    /**
     * The fix from the last lookup. onClick reads its coordinates and time.
     */
    private Location mLocation;
    /**
     * Set only when geocoding gave a usable first address line. onClick uses it as the signal that
     * a result can be returned.
     */
    private Address mAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_map);
        ((TextView) findViewById(R.id.tv_title_text)).setText("服务地点");
        findViewById(R.id.iv_title_back).setOnClickListener(this);
        findViewById(R.id.btn_location_confirm).setOnClickListener(this);
        // Runs before the permission check. Without permission the SecurityException is caught and
        // the fallback text is shown until the grant triggers another lookup.
        locate();
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 384. The answer arrives in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 384);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked, and only the first grant result counts. Granting fine
        // location re-runs locate.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locate();
        }
    }

    /** 读取最近一次定位及其地址并显示 */
    private void locate() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // Returns only a cached fix, with no new request, so it can be null even with location
            // on.
            mLocation = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (mLocation == null) {
                mLocation = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            mLocation = null; // 没有定位权限
        }
        if (mLocation != null) {
            try {
                // Asks for at most one address for the fix's latitude and longitude.
                List<Address> addresses = new Geocoder(this).getFromLocation(mLocation.getLatitude(), mLocation.getLongitude(), 1);
                // Keeps only an address with a first line, so later getAddressLine(0) calls return
                // non-null.
                if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                    mAddress = addresses.get(0);
                }
            } catch (IOException e) {
                mAddress = null;
            }
        }
        ((TextView) findViewById(R.id.tv_location_address)).setText(mAddress != null ? mAddress.getAddressLine(0) : "未能获取当前位置");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.btn_location_confirm:
                // A missing address blocks confirmation, because the extras below would
                // dereference it.
                if (mAddress == null) {
                    Toast.makeText(this, "未能获取当前位置，请打开定位后重试", Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent data = new Intent();
                data.putExtra("location", mAddress.getAddressLine(0));
                // Coordinates are sent as decimal strings, for example latitude 31.2304 becomes
                // "31.2304".
                data.putExtra("latitude", String.valueOf(mLocation.getLatitude()));
                data.putExtra("longitude", String.valueOf(mLocation.getLongitude()));
                // The province, city and street parts may be null when the geocoder does not
                // supply them, and are then sent as null extras.
                data.putExtra("province", mAddress.getAdminArea());
                data.putExtra("city", mAddress.getLocality());
                data.putExtra("street", mAddress.getThoroughfare());
                // getTime is epoch milliseconds. It is formatted as "yyyy-MM-dd HH:mm:ss" in the
                // device's default time zone.
                data.putExtra("collectDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(mLocation.getTime())));
                // 384 与 RequestServiceActivity 的请求码、结果码一致
                setResult(384, data);
                finish();
                break;
        }
    }
}
