package belbetor.rockvilletech.com.kidstracker.adapter;

import android.widget.BaseExpandableListAdapter;

/**
 * Type of an unused settings list field; never instantiated.
 */
public abstract class SettingExpandableAdapter extends BaseExpandableListAdapter {
}
