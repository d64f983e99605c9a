/*
 * Shows the add or update geofence screen by inflating its layout when the activity is created.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class AddUpdateGeoFenceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_update_geo_fence);
    }
}
