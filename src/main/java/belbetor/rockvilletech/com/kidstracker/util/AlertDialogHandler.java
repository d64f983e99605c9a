/*
 * Builds and shows the app's modal dialogs from static helpers, each taking a Context and wiring
 * its buttons to a callback supplied by the caller. The plain confirm dialogs pass a caller's
 * object back unchanged through IGeneralCallBack or ICallBack. The phone book and SOS dialogs
 * inflate a layout, prefill EditTexts from the passed object, and on the positive button read the
 * fields back into IAddNewNumber or ISoSListener. showGpsEnable alone returns a result and shows
 * its dialog only when the GPS provider is off. No helper keeps state between calls; each builds a
 * fresh builder and shows it at once.
 */
package belbetor.rockvilletech.com.kidstracker.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.models.PhoneBook.PhoneBookModel;

public class AlertDialogHandler {


    /**
     * Confirmation with Cancel and OK, where OK passes deviceID to listener.apiCallForBluetoothOff
     * and Cancel only closes the dialog. deviceID is captured by the anonymous listener, so it
     * must stay effectively final.
     */
    public static void showAlertDialogForBlueTooth(Context context, String deviceID, final ICallBack listener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(context.getString(R.string.alert_dialog_map_power_off_title));
        dialog.setMessage(context.getString(R.string.alert_dialog_map_power_off_message));
        dialog.setNegativeButton(context.getString(R.string.alert_dialog_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.setPositiveButton(context.getString(R.string.alert_dialog_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                listener.apiCallForBluetoothOff(deviceID);
            }
        });
        dialog.show();
    }


    /**
     * Single-button notice where OK hands object to listener.onDialogOkClicked; with a null
     * listener, OK just closes the dialog. The title is set as given, even when it is null or
     * empty.
     */
    public static void showGeneralAlertDialogOK(String title, String msg, Context context, final IGeneralCallBack listener, final Object object) {


        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.DialogTheme);

        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setPositiveButton(context.getString(R.string.alert_dialog_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onDialogOkClicked(object);
                }
            }
        });
        dialog.show();
    }

    /**
     * Cancel/OK confirmation that skips the title when it is null or empty, so only the message
     * shows. OK passes object unchanged to listener, which must be non-null for OK to reach the
     * caller.
     */
    public static void showGeneralAlertDialog(String title, String msg, Context context, final IGeneralCallBack listener, final Object object) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.DialogTheme);
        if (title != null && !title.isEmpty())
            dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setNegativeButton(context.getString(R.string.alert_dialog_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        dialog.setPositiveButton(context.getString(R.string.alert_dialog_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                listener.onDialogOkClicked(object);

            }
        });
        dialog.show();
    }



    /**
     * Returns true when the GPS provider is enabled and shows nothing in that case. Otherwise it
     * shows a dialog whose positive button opens the system location source settings, and it
     * returns false at once, before the user answers. Any exception also yields false. The builder
     * is prepared before the check, so on the true path it is simply dropped.
     */
    public static boolean showGpsEnable(final Context context, String body_content) {

        try {
            // Uses the framework AlertDialog builder, unlike the other helpers, which use the
            // support library builder.
            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context, R.style.DialogTheme);
            final String action = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
            final String message = body_content;
            // setCancelable(false) blocks Back and outside touches, so the dialog closes only
            // through one of its two buttons.
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.alert_gps_alert_button),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    context.startActivity(new Intent(action));
                                }
                            });

            builder.setNegativeButton(context.getString(R.string.alter_gps_button_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    dialog.cancel();
                }
            });
            // The dialog is only shown when GPS is off
            if (!((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                builder.show();
                return false;
            } else {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Implemented by callers of showAlertDialogForBlueTooth; it receives the device id given to
     * that method once OK is pressed.
     */
    public interface ICallBack {
        public void apiCallForBluetoothOff(final String deviceId);
    }


    /**
     * Shared by showGeneralAlertDialogOK and showGeneralAlertDialog; obj is exactly the object
     * passed when the dialog was built, so callers can route the click by it.
     */
    public interface IGeneralCallBack {
        public void onDialogOkClicked(Object obj);
    }

    /**
     * Lists the aliases of devicesList as checkable items, none checked at first because no
     * checked array is given; each toggle logs the alias with its new state. An empty list gives a
     * dialog with no items.
     */
    public static void showMultipleDevicesSelection(String title, String message, final Context context, ArrayList<DeviceModel> devicesList) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);

        // The devices' names are the choice items, so indexSelected lines up with these labels.
        // It is captured by the listener, so it must stay effectively final.
        String[] array = new String[devicesList.size()];
        for (int i = 0; i < array.length; i++) array[i] = devicesList.get(i).getAlias();

        builder.setMultiChoiceItems(array, null,

                new DialogInterface.OnMultiChoiceClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int indexSelected,

                                        boolean isChecked) {

                        Log.e("Selected devices", array[indexSelected] + "-isChecked: " + isChecked);
                    }
                });

        builder.setNegativeButton(context.getString(R.string.alert_dialog_cancel), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();
            }

        });

        builder.setPositiveButton(context.getString(R.string.alert_dialog_ok), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {


            }

        });
        builder.show();
    }


    /**
     * Name and phone prompt used for both new and existing entries: when object is a
     * PhoneBookModel whose isUpdating() is true, both fields are prefilled from it. The positive
     * button validates the text and only then calls listener.onAddClicked with the name, the phone
     * and the original object.
     */
    public static void showDialogPhoneBook(String title, String message, final Context context, final IAddNewNumber listener, final Object object) {

        View viewInflated = LayoutInflater.from(context).inflate(R.layout.phone_book_dialog_layout, null);
        final EditText tvName = (EditText) viewInflated.findViewById(R.id.etName);
        final EditText tvPhone = (EditText) viewInflated.findViewById(R.id.etPhoneNumber);

        // Any object that is not a PhoneBookModel, or one that is not flagged as updating, leaves
        // both fields empty.
        if (object != null && object instanceof PhoneBookModel) {
            PhoneBookModel model = (PhoneBookModel) object;
            if (model.isUpdating()) {
                tvName.setText(model.getName());
                tvPhone.setText(model.getPhone_number());

            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);
        builder.setTitle(title);
        builder.setView(viewInflated);

        builder.setNegativeButton(context.getString(R.string.alert_dialog_cancel), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();
            }

        });

        // AlertDialog closes after a button listener returns. So when validation fails, the user
        // sees a toast, the dialog is gone, and listener is not called.
        builder.setPositiveButton(context.getString(R.string.alert_dialog_phone_add_button), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {


                String name = tvName.getText().toString();
                String phone = tvPhone.getText().toString();

                if (isValid(context, name, phone)) {
                    listener.onAddClicked(name, phone, object);
                }

            }

        });
        builder.show();

    }

    /**
     * Checks phone before name and reports only the first problem by toast: an empty phone shows
     * the phone resource message, otherwise an empty name shows fixed text. Whitespace-only input
     * counts as filled, since only isEmpty is tested.
     */
    private static boolean isValid(Context context, String name, String phone) {
        boolean isValid = true;
        if (phone.isEmpty()) {
            isValid = false;
            Toast.makeText(context, R.string.alert_phone_book_validate_phone, Toast.LENGTH_SHORT).show();

        } else if (name.isEmpty()) {
            isValid = false;
            Toast.makeText(context, "Name is required field", Toast.LENGTH_SHORT).show();

        }
        return isValid;
    }


    /**
     * Receives the raw field text, which is already known to be non-empty, plus the object that
     * was passed to showDialogPhoneBook.
     */
    public interface IAddNewNumber {
        public void onAddClicked(String name, String phone, Object object);
    }

    /**
     * phoneNumbers holds only the non-empty fields, in field order; isDataAdded is true exactly
     * when that list has at least one entry.
     */
    public interface ISoSListener {
        public void onSosSelected(ArrayList<String> phoneNumbers, boolean isDataAdded);
    }

    /**
     * Three-number SOS editor: object must be null or an ArrayList, otherwise the cast below
     * throws. On the positive button, the non-empty fields are gathered in order and handed to
     * listener, even when none are filled.
     */
    public static void showDialogForSos(String title, final Context context, final ISoSListener listener, final Object object) {


        View viewInflated = LayoutInflater.from(context).inflate(R.layout.sos_dialog_layout, null);
        final EditText etPhoneNumberOne = (EditText) viewInflated.findViewById(R.id.etPhoneNumberOne);
        final EditText etPhoneNumberTwo = (EditText) viewInflated.findViewById(R.id.etPhoneNumberTwo);
        final EditText etPhoneNumberThree = (EditText) viewInflated.findViewById(R.id.etPhoneNumberThree);

        ArrayList<String> sosList = (ArrayList<String>) object;

        // Prefill by size: 1 fills the first field, 2 fills the first two, and 3 fills all three.
        // A list longer than 3 fills only the first field, because the later tests look for
        // exactly 2 or 3.
        if (sosList != null && sosList.size() > 0) {
            etPhoneNumberOne.setText(sosList.get(0));
            if (sosList.size() == 2 || sosList.size() == 3) {
                etPhoneNumberTwo.setText(sosList.get(1));
            }
            if (sosList.size() == 3) {
                etPhoneNumberThree.setText(sosList.get(2));

            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(viewInflated);

        builder.setNegativeButton(context.getString(R.string.alert_dialog_cancel), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();
            }

        });

        builder.setPositiveButton(context.getString(R.string.alert_dialog_phone_add_button), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                // Empty fields are skipped, so with only the third field filled the list is
                // [third] at index 0, and positions do not map back to fields.
                ArrayList<String> list = new ArrayList<>();
                if (!etPhoneNumberOne.getText().toString().isEmpty()) {
                    list.add(etPhoneNumberOne.getText().toString());
                }
                if (!etPhoneNumberTwo.getText().toString().isEmpty()) {
                    list.add(etPhoneNumberTwo.getText().toString());

                }
                if (!etPhoneNumberThree.getText().toString().isEmpty()) {
                    list.add(etPhoneNumberThree.getText().toString());
                }

                boolean isDataAdded;
                if (list.size() > 0) {
                    isDataAdded = true;
                } else {
                    isDataAdded = false;
                }

                listener.onSosSelected(list, isDataAdded);

            }

        });
        builder.show();

    }


    /**
     * title is a string resource id, resolved by the int overload of setTitle. Cancel only closes
     * the dialog; the purchase button runs positiveListener directly, and the dialog closes after
     * that listener returns.
     */
    public static void showPackageDialog(final Context context, int title, String message, final DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();
            }

        });

        builder.setPositiveButton(R.string.alert_dialog_purchase_btn, positiveListener);
        builder.show();
    }

    /**
     * Yes/No confirmation with no title and literal button labels; only Yes reaches
     * positiveListener, which receives the dialog and button id like any
     * DialogInterface.OnClickListener.
     */
    public static void showAlertMoreThanThreeDialog(final Context context, String msg, final DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);


        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();
            }

        });

        builder.setPositiveButton("Yes", positiveListener);
        builder.show();
    }

}
