package belbetor.rockvilletech.com.kidstracker.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Shows a small popup under a date field with a date picker and a Done button.
 */
public class PopupWindowUtil {

    public interface IPopupWindow {
        void onPopupButton();
    }

    /**
     * isFrom picks the "from" or the "to" field and calendar. Done stores the picked day in the
     * calendar, writes it to the field as dd/MM/yyyy, closes the popup and calls the listener.
     */
    public static void showPopUpWindow(boolean isFrom, View anchor, Activity activity, final TextView tvFrom, final TextView tvTo,
                                       final Calendar cFrom, final Calendar cTo, final IPopupWindow listener) {
        final Calendar calendar = isFrom ? cFrom : cTo;
        final TextView textView = isFrom ? tvFrom : tvTo;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        final DatePicker datePicker = new DatePicker(activity);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        layout.addView(datePicker);
        Button button = new Button(activity);
        button.setText("Done");
        layout.addView(button);
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                textView.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(calendar.getTime()));
                popupWindow.dismiss();
                listener.onPopupButton();
            }
        });
        popupWindow.showAsDropDown(anchor);
    }
}
