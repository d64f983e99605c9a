/*
 * Shows and edits one device's details: title, model, year, up to four SOS numbers and an image.
 * The device arrives as an intent extra, and onCreate fetches its full record by id. Both the
 * fetch and the update report back to onResponseReceive, which tells them apart by tag and hands
 * the result to updateUi. Every field has a read-only TextView and an EditText twin, and only one
 * set is visible at a time. The edit button toggles between the two sets, and saving validates the
 * fields and sends a PUT with them. Choosing an image goes from gallery or camera through a
 * cropper to an immediate upload.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belbetor.rockvilletech.com.kidstracker.enums.HttpRequestType;
import belbetor.rockvilletech.com.kidstracker.fmsModels.VehicleInformationPojo;
import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.CircleTransform;
import belbetor.rockvilletech.com.kidstracker.util.Constant;
import belbetor.rockvilletech.com.kidstracker.util.ImageUploadUtil;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

public class VehicleInformationActivity extends AppCompatActivity implements INetworkListener {

    private AppSharedPref pref = null;
    /**
     * The two tags route responses in onResponseReceive, so each must match the tag passed to its
     * request.
     */
    private static final String TAG_VEHICLE_INFORMATION = "tag_vehicle_information";
    private static final String TAG_UPDATE_VEHICLE_INFORMATION = "update_vehicle";
    /**
     * One non-cancelable dialog is shared by the fetch and the update; a response or an error
     * dismisses it.
     */
    private ProgressDialog mProgressDialog = null;
    private ImageView ivVehicleStub = null;
    private TextView tvTitle, tvModel, tvYear, tvSos1, tvSos2, tvSos3, tvSos4;
    private EditText etTitle, etModel, etYear, etSos1, etSos2, etSos3, etSos4;
    /**
     * Starts as the intent extra and is replaced by the fetched record, so later updates use the
     * id the server returned.
     */
    private DeviceModel mDeviceModel = null;
    /**
     * True while the EditText set is visible; onClickEditVehicleInfo uses it to decide between
     * entering edit mode and saving.
     */
    boolean isEdit = false;
    /**
     * The file the camera app writes to; it is restored from the saved state so onActivityResult
     * can find it after the activity is recreated.
     */
    File mCurrentPhotoPath = null;
    Uri mSelectedImage = null;
    /**
     * Image stream held for the next save; it is set only when a crop finishes while no device is
     * known.
     */
    private InputStream mInputStreamImage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else so a camera result delivered to a recreated activity still
        // has its file.
        if (savedInstanceState != null)
            mCurrentPhotoPath = (File) savedInstanceState.getSerializable("photo_path");
        setContentView(R.layout.activity_vehicle_information);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pref = AppSharedPref.getInstance();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Please wait");
        // Not cancelable, so the user cannot dismiss the dialog while a request is pending.
        mProgressDialog.setCancelable(false);
        ivVehicleStub = (ImageView) findViewById(R.id.ivVehicleStub);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvModel = (TextView) findViewById(R.id.tvModel);
        tvYear = (TextView) findViewById(R.id.tvYear);
        tvSos1 = (TextView) findViewById(R.id.tvSos1);
        tvSos2 = (TextView) findViewById(R.id.tvSos2);
        tvSos3 = (TextView) findViewById(R.id.tvSos3);
        tvSos4 = (TextView) findViewById(R.id.tvSos4);

        etTitle = (EditText) findViewById(R.id.etTitle);
        etModel = (EditText) findViewById(R.id.etModel);
        etYear = (EditText) findViewById(R.id.etYear);
        etSos1 = (EditText) findViewById(R.id.etSos1);
        etSos2 = (EditText) findViewById(R.id.etSos2);
        etSos3 = (EditText) findViewById(R.id.etSos3);
        etSos4 = (EditText) findViewById(R.id.etSos4);
        // Starts in view mode; the null view leaves the button icon as the layout defines it.
        showEditView(false, null);
        // The extra is required, because get_id is called on it at once.
        mDeviceModel = (DeviceModel) getIntent().getSerializableExtra("param_device_model");
        apicallForGetVehicleInformation(mDeviceModel.get_id());
    }

    private void apicallForGetVehicleInformation(String vehicleId) {
        mProgressDialog.show();
        NetworkHandler networkHandler = new NetworkHandler(this, this, VehicleInformationPojo.class);
        // The device id goes in the path and the session id in the query; the response is parsed
        // as VehicleInformationPojo.
        String url = "https://tracker-api.example/device/" + vehicleId + "?sessionId=" + pref.getSessionId();
        networkHandler.generalApiCall(url, null, null, TAG_VEHICLE_INFORMATION, HttpRequestType.GET);
    }

    private void apiCallToUpdateVehicle(String vehicleId, InputStream inputStreamImage) {
        mProgressDialog.show();
        // The id is sent twice, in the path and as the id query parameter. The reply is parsed as
        // DeviceModel, which is why the update branch of onResponseReceive casts to that type.
        String url = "https://tracker-api.example/devices/" + vehicleId + "?sessionId=" + pref.getSessionId() + "&id=" + vehicleId;
        ImageUploadUtil imageUploadUtil = new ImageUploadUtil(url, TAG_UPDATE_VEHICLE_INFORMATION, this, DeviceModel.class);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("title", getText(etTitle));
        paramsMap.put("model", getText(etModel));
        paramsMap.put("year", getText(etYear));
        // Always holds four entries in field order, with blank fields kept as empty strings, for
        // example ["555","","",""]. The list is sent as one JSON string under sos.
        List<String> sosArray = new ArrayList<>();
        sosArray.add(getText(etSos1));
        sosArray.add(getText(etSos2));
        sosArray.add(getText(etSos3));
        sosArray.add(getText(etSos4));
        Gson gson = new Gson();
        paramsMap.put("sos", gson.toJson(sosArray));
        // inputStreamImage may be null, meaning the save carries no new image.
        imageUploadUtil.imageUpload(paramsMap, inputStreamImage, "", "PUT");
    }

    private String getText(TextView textView) {
        return textView.getText().toString();
    }

    /**
     * EditText extends TextView, so EditText arguments pick this overload at compile time; both
     * return the same text.
     */
    private String getText(EditText editText) {
        return editText.getText().toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called from the layout, as its public View signature suggests. Not editing: switches to edit
     * mode. Editing and valid: sends the update and returns to view mode at once, without waiting
     * for the reply. Editing and invalid: stays in edit mode after isValid's toast.
     */
    public void onClickEditVehicleInfo(View view) {
        if (isEdit && isValid()) {

            apiCallToUpdateVehicle(mDeviceModel.get_id(), mInputStreamImage);
        } else if (isEdit) {
            return;
        }
        isEdit = isEdit ? false : true;
        showEditView(isEdit, view);
    }

    /**
     * Checks run in order, and the first failure toasts and returns false. The year check is only
     * a length test, so "202" fails while "20x5" passes. SOS fields are not checked.
     */
    private boolean isValid() {
        if (getText(etTitle).isEmpty()) {
            Toast.makeText(this, "Please provide vehicle name", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (getText(etModel).isEmpty()) {
            Toast.makeText(this, "Please provide model", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (getText(etYear).isEmpty()) {
            Toast.makeText(this, "Please provide year", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (getText(etYear).length() < 4) {
            Toast.makeText(this, "Please provide valid year", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Shows the EditTexts and the save icon when show is true, and the TextViews and the edit icon
     * when it is false. The icon changes only when the clicked view is an ImageView.
     */
    public void showEditView(boolean show, View view) {
        if (show) {
            if (view != null && view instanceof ImageView) {
                ((ImageView) view).setImageResource(R.drawable.save_btn);
            }
            etTitle.setVisibility(View.VISIBLE);
            etModel.setVisibility(View.VISIBLE);
            etYear.setVisibility(View.VISIBLE);
            etSos1.setVisibility(View.VISIBLE);
            etSos2.setVisibility(View.VISIBLE);
            etSos3.setVisibility(View.VISIBLE);
            etSos4.setVisibility(View.VISIBLE);

            tvTitle.setVisibility(View.GONE);
            tvModel.setVisibility(View.GONE);
            tvYear.setVisibility(View.GONE);
            tvSos1.setVisibility(View.GONE);
            tvSos2.setVisibility(View.GONE);
            tvSos3.setVisibility(View.GONE);
            tvSos4.setVisibility(View.GONE);
        } else {
            if (view != null && view instanceof ImageView) {
                ((ImageView) view).setImageResource(R.drawable.edit_btn);
            }
            etTitle.setVisibility(View.GONE);
            etModel.setVisibility(View.GONE);
            etYear.setVisibility(View.GONE);
            etSos1.setVisibility(View.GONE);
            etSos2.setVisibility(View.GONE);
            etSos3.setVisibility(View.GONE);
            etSos4.setVisibility(View.GONE);

            tvTitle.setVisibility(View.VISIBLE);
            tvModel.setVisibility(View.VISIBLE);
            tvYear.setVisibility(View.VISIBLE);
            tvSos1.setVisibility(View.VISIBLE);
            tvSos2.setVisibility(View.VISIBLE);
            tvSos3.setVisibility(View.VISIBLE);
            tvSos4.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A tag matching neither constant skips both branches but still closes the dialog. Any
     * exception, such as a failed cast or a null tag, is logged and also closes the dialog.
     */
    @Override
    public void onResponseReceive(BaseResponceModel baseResponceModel, Object tag) {

        try {
            if (tag.equals(TAG_VEHICLE_INFORMATION)) {
                VehicleInformationPojo vehicleInformationPojo = (VehicleInformationPojo) baseResponceModel;
                if (vehicleInformationPojo.getData() != null && vehicleInformationPojo.getData().size() > 0) {
                    // Only the first element is used; an empty or null list leaves the fields and
                    // mDeviceModel unchanged.
                    mDeviceModel = vehicleInformationPojo.getData().get(0);
                    updateUi(mDeviceModel);
                }
            }
            // The update reply is itself the device record, so the fields are refilled from what
            // the server stored after showing its message.
            if (tag.equals(TAG_UPDATE_VEHICLE_INFORMATION)) {
                Toast.makeText(this, baseResponceModel.getMessage(), Toast.LENGTH_SHORT).show();
                DeviceModel deviceModel = (DeviceModel) baseResponceModel;
                updateUi(deviceModel);
            }
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            mProgressDialog.dismiss();
        }

    }

    /**
     * A non-empty image path is treated as relative and prefixed with the server host; an empty
     * path falls back to the launcher icon. All SOS fields are cleared first, so a record with
     * fewer numbers leaves no old ones behind. For example, a list of two fills fields 1 and 2 and
     * blanks 3 and 4, and a fifth entry is ignored.
     */
    private void updateUi(DeviceModel deviceModel) {
        if (deviceModel.getImage() != null && !deviceModel.getImage().isEmpty()) {
            showVehicleStub(ivVehicleStub, "http://tracker-api.example/" + deviceModel.getImage());
        } else {
            showVehicleStub(ivVehicleStub, "");
        }
        etTitle.setText(deviceModel.getTitle());
        tvTitle.setText(deviceModel.getTitle());
        tvModel.setText(deviceModel.getModel());
        etModel.setText(deviceModel.getModel());
        tvYear.setText(deviceModel.getYear());
        etYear.setText(deviceModel.getYear());
        etSos1.setText("");
        tvSos1.setText("");
        etSos2.setText("");
        tvSos2.setText("");
        etSos3.setText("");
        tvSos3.setText("");
        etSos4.setText("");
        tvSos4.setText("");
        ArrayList<String> sos = deviceModel.getSos();
        if (sos != null && sos.size() > 0) {
            etSos1.setText(deviceModel.getSos().get(0));
            tvSos1.setText(deviceModel.getSos().get(0));

            if (sos.size() > 1) {
                etSos2.setText(deviceModel.getSos().get(1));
                tvSos2.setText(deviceModel.getSos().get(1));

            }

            if (sos.size() > 2) {
                etSos3.setText(deviceModel.getSos().get(2));
                tvSos3.setText(deviceModel.getSos().get(2));
            }

            if (sos.size() > 3) {
                etSos4.setText(deviceModel.getSos().get(3));
                tvSos4.setText(deviceModel.getSos().get(3));
            }
        }


    }

    @Override
    public void onError(ErrorModel errorModel, Object tag) {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            Toast.makeText(this, errorModel.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showVehicleStub(ImageView imageView, String url) {
        // Server images load as they are, while picked images use the circle transform in the
        // overload below.
        if (!url.isEmpty()) {
            Picasso.with(this).load(url).into(imageView);
        } else {
            Picasso.with(this).load(R.drawable.ic_launcher).into(imageView);
        }
    }

    private void showVehicleStub(ImageView imageView, Uri fileImagePath) {
        Picasso.with(this).load(fileImagePath).transform(new CircleTransform()).into(imageView);
    }

    /**
     * Each option dismisses the sheet before it launches its picker.
     */
    private void showBottomSheetDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View view;
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        view = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_select_image, null);

        view.findViewById(R.id.tvGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                ProjectUtil.getPictureFromGallery(VehicleInformationActivity.this);
            }
        });

        view.findViewById(R.id.tvCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                launchCamera();
            }
        });

        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    private void launchCamera() {
        File photoFile = null;
        try {
            // The argument 1 is passed through as it stands. If file creation throws, photoFile
            // stays null and the camera is not launched.
            photoFile = ProjectUtil.createImageFile(1);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        if (photoFile != null) {
            // The path is stored before the camera starts because the camera result carries no
            // URI; onActivityResult reads the image from this file.
            mCurrentPhotoPath = photoFile;
            ProjectUtil.getPictureFromCamera(this, photoFile);
        }
    }

    // The camera app may outlive this activity, so the photo's path is kept for its result.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("photo_path", mCurrentPhotoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0: picked from gallery, 1: captured with camera
        if (resultCode == RESULT_OK && (requestCode == Constant.FROM_GALLERY || requestCode == Constant.FROM_CAMERA)) {
            // Either source leads to the same crop request, a 300 by 300 crop with guidelines,
            // whose result comes back here under the crop request code.
            if (requestCode == Constant.FROM_GALLERY) {
                // A gallery result without a URI gets an error toast instead of a crop.
                if (data.getData() != null) {
                    CropImage.activity(data.getData())
                            .setAutoZoomEnabled(false)
                            .setRequestedSize(300, 300)
                            .setBorderCornerColor(ContextCompat.getColor(this, R.color.colorPrimary))
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .start(this);
                } else {
                    Toast.makeText(this, R.string.toast_error_selecting_image, Toast.LENGTH_LONG).show();
                }
            } else {
                // Builds the URI from the file given to the camera in launchCamera.
                Uri imageUri = Uri.fromFile(mCurrentPhotoPath);
                CropImage.activity(imageUri)
                        .setAutoZoomEnabled(false)
                        .setRequestedSize(300, 300)
                        .setBorderCornerColor(ContextCompat.getColor(this, R.color.colorPrimary))
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(this);
            }
        }
        // Second stage: the crop's result is shown in the image view and uploaded.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                mSelectedImage = result.getUri();
                Log.e("selected image uri", mSelectedImage.toString());
                showVehicleStub(ivVehicleStub, mSelectedImage);
                try {
                    // If the cropped file cannot be opened, the user gets an error toast and the
                    // selection is cleared.
                    InputStream inputStream = getContentResolver().openInputStream(mSelectedImage);
                    // Sent now when the vehicle is known, so a later save does not send it again.
                    mInputStreamImage = mDeviceModel == null ? inputStream : null;
                    // The upload also sends the current EditText contents, which updateUi filled
                    // from the stored record. A crop made outside edit mode resends the stored
                    // values. One made during editing sends any unsaved edits without calling
                    // isValid.
                    if (mDeviceModel != null)
                        apiCallToUpdateVehicle(
                                mDeviceModel.get_id(), inputStream);
                    else {
                        Toast.makeText(this, R.string.toast_select_vehicle, Toast.LENGTH_SHORT).show();
                    }


                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.toast_error_selecting_image, Toast.LENGTH_LONG).show();
                    mSelectedImage = null;
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
                Toast.makeText(this, R.string.toast_error_selecting_image, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Layout click handler for the image; it opens the gallery or camera chooser.
     */
    public void onClickSelectImageBottomSheet(View view) {

        showBottomSheetDialog();
    }
}
