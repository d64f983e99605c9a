package belbetor.rockvilletech.com.kidstracker.datePicker.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the views shown by a wheel picker. cachedView is a view the caller may pass back so it
 * can be reused instead of inflating a new one.
 */
public interface WheelViewAdapter
{

	// Get number of items
	int getItemsCount();

	// get View item
	View getItem(int index, View cachedView, ViewGroup parent);

	// get a empty item
	View getEmptyItem(View cachedView,  ViewGroup parent);

	// Register an observer that is called when changes happen to the data used by this adapter.
	void registerDataSetObserver(DataSetObserver observer);

	// Unregister an observer that has previously been registered with this adapter.
	void unregisterDataSetObserver(DataSetObserver observer);
}
