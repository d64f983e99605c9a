/*
 * Sets up a screen with a toolbar and an up arrow, then places one ChatViewFragment into the
 * container view; pressing up closes the screen.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import belbetor.rockvilletech.com.kidstracker.fragments.ChatViewFragment;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;

/**
 * Hosts ChatViewFragment, which reads the device from this screen's intent.
 */
public class ChatViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_view);
        ProjectUtil.addToolbar(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // On recreation the fragment manager restores the earlier fragment on its own, so adding
        // only on a fresh start keeps a single fragment in the container rather than two stacked
        // ones.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new ChatViewFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes this screen and returns to whatever started it; every item, up included,
        // still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
