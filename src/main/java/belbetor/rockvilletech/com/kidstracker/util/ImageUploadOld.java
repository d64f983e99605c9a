/*
 * Sends one file as a multipart POST with Apache HttpClient on the calling thread and logs the
 * body of a 200 response. uploadImageToServerApi builds the entity and hands the request to
 * getResponseApache, which returns nothing to the caller, so the outcome appears only in the log.
 */
package belbetor.rockvilletech.com.kidstracker.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ImageUploadOld {

    private static final String TAG_LOG = "image Uploading";

    public void uploadImageToServerApi(String strBaseUrl, String imageUrl, Context context) {

        HttpPost httpPost = new HttpPost(strBaseUrl);


        // A null boundary lets the library generate one.
        MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));

        // A null path or a missing file still sends the request, just with no parts.
        if (imageUrl != null) {
            File myFile = new File(imageUrl);
            if (myFile.exists()) {
                FileBody fileBody = new FileBody(myFile, "UTF-8");
                mpEntity.addPart("images", fileBody);
            }
        }
        httpPost.setEntity(mpEntity);
        getResponseApache(-1, httpPost);
    }


    /**
     * Creates a fresh client per call. Any exception from execute, including network errors, is
     * swallowed, and the method returns without logging.
     */
    private void getResponseApache(long requestTimeOut, HttpUriRequest httpRequest) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpResponse httpResponse = null;
        try {
            httpResponse = httpClient.execute(httpRequest);
        } catch (Exception e) {
        }
        if (httpResponse == null)
            return;

        // Only status 200 reads the body; if reading fails, the exception message is logged in its
        // place.
        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            String result = null;
            try {
                result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            } catch (ParseException e) {
                result = e.getMessage();
            } catch (IOException e) {
                result = e.getMessage();

            }

            Log.e(TAG_LOG, "Profile success:"+result);
        } else {
            String result = "error response"+httpResponse.getStatusLine().toString();
        }
    }
}
