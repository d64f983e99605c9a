/*
 * Shows the signed-in user's profile and lets the user switch between read-only text and editable
 * fields, then saves the changes to the server, optionally with a new photo. onCreate binds the
 * views and starts a profile fetch right away. onResponseReceive fills both the TextViews and the
 * EditTexts from the returned ProfileModel, for the fetch and for the update alike. Tapping the
 * edit icon while editing validates the fields and submits them without an image. Tapping the
 * avatar opens a gallery-or-camera sheet, and onActivityResult crops the chosen picture and
 * uploads it with the current field values.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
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

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import belbetor.rockvilletech.com.kidstracker.enums.HttpRequestType;
import belbetor.rockvilletech.com.kidstracker.fmsModels.ProfileModel;
import belbetor.rockvilletech.com.kidstracker.fmsModels.ProfileModelPojo;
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

public class ProfileActivity extends AppCompatActivity implements INetworkListener,View.OnClickListener {
    private ImageView ivStubImage,ivEditProfile;
    private TextView tvName;
    private TextView tvOffice;
    private TextView tvUserName;
    private TextView tvPhoneNumber;
    private TextView tvAdress;
    private EditText etName;
    private EditText etOffice;
    private EditText etPhoneNumber;
    private EditText etAdress;

    private AppSharedPref pref=null;
    private DeviceModel deviceModel=null;
   private ProgressDialog mProgressDialog=null;

    /**
     * Request tags that onResponseReceive compares against to decide how to treat a response.
     */
    private static final String TAG_GET_PROFILE = "profile_tag";
    private static final String TAG_UPDATE_PROFILE = "update_profile";
    /**
     * False means the TextViews are shown. Each click on the edit icon flips it, unless a save
     * fails validation.
     */
    boolean isEdit=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera writes into mCurrentPhotoPath and onActivityResult crops Uri.fromFile of that
        // field, so the field must be restored before that result arrives.
        if (savedInstanceState != null)
            mCurrentPhotoPath = (File) savedInstanceState.getSerializable("photo_path");
        setContentView(R.layout.activity_profile);
        if (getSupportActionBar() != null)
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pref= AppSharedPref.getInstance();
        if(getIntent().hasExtra("param_device_model"))
            deviceModel=(DeviceModel) getIntent().getSerializableExtra("param_device_model");
        mProgressDialog=new ProgressDialog(ProfileActivity.this);
        mProgressDialog.setMessage("Please wait");
        // The user cannot dismiss the dialog; only onResponseReceive and onError close it.
        mProgressDialog.setCancelable(false);
        tvName=(TextView)findViewById(R.id.tvName);
        ivEditProfile=(ImageView)findViewById(R.id.ivEditProfile);
        ivEditProfile.setOnClickListener(this);
        // The username sits in the tvEmail view and has no EditText, so updateProfile reads it
        // back from this TextView.
        tvUserName=(TextView)findViewById(R.id.tvEmail);
        tvOffice=(TextView)findViewById(R.id.tvOffice);

        tvAdress=(TextView)findViewById(R.id.tvAdress);

        tvPhoneNumber=(TextView)findViewById(R.id.tvPhoneNumber);
        etName=(EditText)findViewById(R.id.etName);
        etOffice=(EditText)findViewById(R.id.etOffice);
        etAdress=(EditText)findViewById(R.id.etAdress);
        etPhoneNumber=(EditText)findViewById(R.id.etPhoneNumber);
        ivStubImage=(ImageView)findViewById(R.id.ivStubImage);
        ivStubImage.setOnClickListener(this);
        // Shows the launcher icon as a round placeholder until the server returns an image path.
        showCircularView(ivStubImage,"");

        apicallForGetProfile(pref.get_id());
    }



    /**
     * Loads a remote URL cropped to a circle. An empty path falls back to the bundled launcher
     * drawable instead of a network load.
     */
    private void showCircularView(ImageView iv,String imagePath){
        if(!imagePath.isEmpty()) {
            Picasso.with(this)
                    .load(imagePath)
                    .transform(new CircleTransform())
                    .into(iv, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });
        }else{
            Picasso.with(this)
                    .load(R.drawable.ic_launcher)
                    .transform(new CircleTransform())
                    .into(iv);
        }
    }

    /**
     * This overload loads the local cropped result, so the avatar changes at once, before the
     * upload finishes.
     */
    private void showCircularView(ImageView iv,Uri imagePath){
            Picasso.with(this)
                    .load(imagePath)
                    .transform(new CircleTransform())
                    .into(iv, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });

    }


    /**
     * Sends a GET request with the user id in the path and the session id in the query. The result
     * is parsed as ProfileModelPojo and comes back through onResponseReceive or onError under
     * TAG_GET_PROFILE.
     */
    private void apicallForGetProfile(String id){

        mProgressDialog.show();

        String url= "https://tracker-server.example/user/"+id+"?sessionId="+pref.getSessionId();

        NetworkHandler networkHandler=new NetworkHandler(this,this,ProfileModelPojo.class);
        networkHandler.generalApiCall(url,null,null,TAG_GET_PROFILE, HttpRequestType.GET);



    }
    /**
     * Sends a PUT carrying all five text fields and the image stream. The stream is null for a
     * text-only save from onClick and is an open stream of the cropped image from
     * onActivityResult. The reply is parsed as ProfileModelPojo under TAG_UPDATE_PROFILE, so it
     * refreshes the screen like a fetch does.
     */
    private void updateProfile(String id, InputStream inputStream){

        mProgressDialog.show();

        String url= "https://tracker-server.example/user/"+id+"?sessionId="+pref.getSessionId();
                ImageUploadUtil imageUploadUtil=new ImageUploadUtil(url,TAG_UPDATE_PROFILE,this,ProfileModelPojo.class);
                        Map<String, String> stringMap = new HashMap<>();
                        stringMap.put("name", getText(etName));
                        stringMap.put("username", getText(tvUserName));
                        stringMap.put("phone_number", getText(etPhoneNumber));
                        stringMap.put("address", getText(etAdress));
                        stringMap.put("officeAddress", getText(etOffice));

                        for (Map.Entry entry : stringMap.entrySet()) {
                            Log.e("body", entry.getKey() + "=" + entry.getValue() + "\n");
                        }
                        imageUploadUtil.imageUpload(stringMap,inputStream,"","PUT");
    }

    /**
     * EditText extends TextView, so calls with an EditText bind to the more specific overload.
     * Both overloads return the same text.
     */
    private String getText(TextView tv){
        return  tv.getText().toString();
    }private String getText(EditText tv){
        return  tv.getText().toString();
    }




    @Override
    public void onResponseReceive(BaseResponceModel result, Object tag_json_obj) {
        try {
            // Both tags return a ProfileModelPojo, so the same code repaints the screen after a
            // fetch and after a save. Only a save shows the server's message.
            if(tag_json_obj.equals(TAG_GET_PROFILE) || tag_json_obj.equals(TAG_UPDATE_PROFILE)) {
                if(tag_json_obj.equals(TAG_UPDATE_PROFILE))
                    Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
                ProfileModelPojo pfmodelPojo = (ProfileModelPojo) result;
                if (pfmodelPojo.getUser() != null) {
                    ProfileModel pfmodel = pfmodelPojo.getUser();
                    // The placeholder is replaced only when the server reports an image. The
                    // stored relative path is appended to the server's base address.
                    if(!pfmodel.getImage().isEmpty()) {
                        String imagePath=  "http://tracker-server.example/"+pfmodel.getImage();
                        showCircularView(ivStubImage, imagePath);
                    }
                    tvName.setText(pfmodel.getName());
                    tvUserName.setText(pfmodel.getUsername());
                    tvPhoneNumber.setText(pfmodel.getPhone_number());
                    tvAdress.setText(pfmodel.getAddress());
                    tvOffice.setText(pfmodel.getOfficeAddress());
                    // The edit fields are refreshed too, so the next edit and any photo upload
                    // start from the server's values.
                    etName.setText(pfmodel.getName());
                    etPhoneNumber.setText(pfmodel.getPhone_number());
                    etAdress.setText(pfmodel.getAddress());
                    etOffice.setText(pfmodel.getOfficeAddress());
                }
            }
            // The dialog is dismissed whatever the tag, after the fields are filled.
            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ErrorModel error, Object tag_json_obj) {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();
            // The same toast reports failures of both the fetch and the save.
            Toast.makeText(ProfileActivity.this,error.getMessage(),Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showImageView(){

    }

    /**
     * True shows the four EditTexts, hides their TextViews and switches the clicked icon to save;
     * false does the reverse. tvUserName is never hidden, so it stays visible in both modes.
     */
    public void showEditView(boolean isEdit,View v){
        if(isEdit){
            if(v!=null && v instanceof ImageView){
                ImageView iv=(ImageView)v;
                iv.setImageResource(R.drawable.save_btn);
            }
            etName.setVisibility(View.VISIBLE);
            etPhoneNumber.setVisibility(View.VISIBLE);
            etAdress.setVisibility(View.VISIBLE);
            etOffice.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.GONE);
            tvPhoneNumber.setVisibility(View.GONE);
            tvAdress.setVisibility(View.GONE);
            tvOffice.setVisibility(View.GONE);
        }
        else {
            if(v!=null && v instanceof  ImageView){
                ImageView iv=(ImageView)v;
                iv.setImageResource(R.drawable.edit_btn);
            }
            etName.setVisibility(View.GONE);
            etPhoneNumber.setVisibility(View.GONE);
            etAdress.setVisibility(View.GONE);
            etOffice.setVisibility(View.GONE);
            tvName.setVisibility(View.VISIBLE);
            tvUserName.setVisibility(View.VISIBLE);
            tvPhoneNumber.setVisibility(View.VISIBLE);
            tvAdress.setVisibility(View.VISIBLE);
            tvOffice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivStubImage:
              showBottomSheetDialog();
                break;
            case R.id.ivEditProfile:
                // A click while editing means save. A validation failure returns before isEdit
                // flips, so the edit fields stay open. On success the request is sent and the view
                // switches back at once, and the TextViews show the old values until the response
                // fills them.
                if(isEdit){
                    if(!isValid())
                        return;
                       updateProfile(pref.get_id(),null);
                }
                isEdit=!isEdit;
                showEditView(isEdit,v);
                break;
        }
    }


    /**
     * Checks run in order, and the first failure shows a toast and returns false. For example, a
     * 10-character phone "0123456789" passes the empty check but fails the length check, which
     * needs at least 11. Address and office are not checked.
     */
    private boolean isValid(){
        if(getText(etName).isEmpty()){
            Toast.makeText(ProfileActivity.this,"Please provide name.",Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(getText(etPhoneNumber).isEmpty()){
            Toast.makeText(ProfileActivity.this,"Please provide phone number.",Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(getText(etPhoneNumber).length()<11){
            Toast.makeText(ProfileActivity.this,"Please provide valid phone number.",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    /**
     * Each option dismisses the sheet before starting its picker. The picker's result returns
     * through onActivityResult.
     */
    private void showBottomSheetDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        View v= LayoutInflater.from(this).inflate(R.layout.bottom_sheet_select_image,null);
        TextView tvGallery=(TextView)v.findViewById(R.id.tvGallery);
        TextView tvCamera=(TextView)v.findViewById(R.id.tvCamera);
        tvGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                ProjectUtil.getPictureFromGallery(ProfileActivity.this);
            }
        });
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                launchCamera();
            }
        });
        bottomSheetDialog.setContentView(v);
        bottomSheetDialog.show();
    }

    /**
     * If creating the file throws, photoFile stays null and the camera is not launched, with no
     * message to the user. The path is stored first so the camera result can be cropped from it.
     */
    private void launchCamera(){
        File photoFile = null;
        try {
            photoFile = ProjectUtil.createImageFile(1);
        } catch (IOException ex) {
            // Error occurred while creating the File

            ex.printStackTrace();
        }
        if (photoFile != null) {
            mCurrentPhotoPath=photoFile;
            ProjectUtil.getPictureFromCamera(ProfileActivity.this,photoFile);
        }

    }
    /**
     * mCurrentPhotoPath is the file the camera writes to. mSelectedImage is the Uri of the latest
     * successful crop.
     */
    File mCurrentPhotoPath=null;
    Uri mSelectedImage=null;

    // The camera app may outlive this activity, so the photo's path is kept for its result.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("photo_path", mCurrentPhotoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request code 0: picked from gallery, 1: taken with camera
        if (resultCode == ProfileActivity.RESULT_OK && (requestCode == Constant.FROM_GALLERY || requestCode == Constant.FROM_CAMERA)) {
           // The gallery returns the picked Uri in the intent, while the camera result is read
           // from the stored file. Both are sent to the cropper at 300 by 300 with guidelines on.
           if(requestCode==Constant.FROM_GALLERY){
               if(data.getData()!=null)
               CropImage.activity(data.getData()).setAutoZoomEnabled(false).setRequestedSize(300, 300)
                       .setBorderCornerColor(ContextCompat.getColor(ProfileActivity.this,R.color.colorPrimary))
                       .setGuidelines(CropImageView.Guidelines.ON)
                       .start(this);
               else
                   Toast.makeText(ProfileActivity.this, R.string.toast_error_selecting_image, Toast.LENGTH_LONG).show();

           }else {
               CropImage.activity(Uri.fromFile(mCurrentPhotoPath)).setAutoZoomEnabled(false).setRequestedSize(300, 300)
                       .setBorderCornerColor(ContextCompat.getColor(ProfileActivity.this,R.color.colorPrimary))
                       .setGuidelines(CropImageView.Guidelines.ON)
                       .start(this);
           }
        }
        // The cropper replies under its own request code, so this check is separate from the block
        // above. A successful crop updates the avatar and uploads the image together with whatever
        // the EditTexts hold, which were filled from the server earlier.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                mSelectedImage = result.getUri();
                Log.e("selected image uri",mSelectedImage.toString());
                showCircularView(ivStubImage,mSelectedImage);
                try {
                    InputStream inputStream=getContentResolver().openInputStream(mSelectedImage);
                    updateProfile(pref.get_id(),inputStream);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(ProfileActivity.this, R.string.toast_error_selecting_image, Toast.LENGTH_LONG).show();
                    mSelectedImage=null;
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
                Toast.makeText(ProfileActivity.this, R.string.toast_error_selecting_image, Toast.LENGTH_LONG).show();
            }

            return;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen.
        if (android.R.id.home == item.getItemId()) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
