/*
 * Sets up a screen with a toolbar and an up arrow and puts one TrackDataFragment into the
 * container view; pressing up closes the screen.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import belbetor.rockvilletech.com.kidstracker.fragments.TrackDataFragment;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;

/**
 * Hosts TrackDataFragment, which reads this screen's intent and sets its result.
 */
public class TrackDataActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_data);
        ProjectUtil.addToolbar(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Added only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new TrackDataFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up ends the screen through finish, which delivers whatever result the fragment set; all
        // items still reach the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
