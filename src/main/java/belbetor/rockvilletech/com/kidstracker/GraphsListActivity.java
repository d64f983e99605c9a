/*
 * Shows a static graphs layout whose action bar title is the activity title drawn in a custom
 * font, with the up arrow handled by a shared back-navigation helper.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import belbetor.rockvilletech.com.kidstracker.fontCustomWidgets.CustomFontUtil;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;

public class GraphsListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graphs_list);
        setActionbarTitle();

    }

    private void setActionbarTitle(){
        CustomFontUtil.setActionBarTitle(getSupportActionBar(), getTitle().toString(), GraphsListActivity.this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        ProjectUtil.onActionBarBackHandling(this);
        // Returning true marks up navigation as handled, so the default parent-activity navigation
        // does not run.
        return true;
    }
}
