package belbetor.rockvilletech.com.kidstracker.interfaces;

import android.view.View;

/**
 * Listener class for list items.
 */
public interface IOnItemClicked {
    /**
     * Gives the list position together with the view that was clicked.
     */
    void onItemClicked(int position, View view);
}
