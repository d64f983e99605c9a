/*
 * Uploads form fields and an optional image as a hand-written multipart/form-data request and
 * reports the parsed JSON result to an INetworkListener. imageUpload runs the connection work in
 * an AsyncTask on the shared serial executor. It stores the connection and its output stream in
 * fields that the part-writing helpers and getResponse then use, so those helpers only work while
 * an upload is in progress. The body is written in order: one text part per parameter, the image
 * part if a stream was given, then the closing boundary. A non-200 status, any exception, or a
 * false status field ends in listener.onError on the main thread.
 */
package belbetor.rockvilletech.com.kidstracker.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;

public class ImageUploadUtil {
    private String delimiter = "--";
    /**
     * Fixed per instance: with a clock reading of 1000 ms the boundary would be SwA1000SwA, and
     * parts would be separated by --SwA1000SwA.
     */
    private String boundary = "SwA" + Long.toString(System.currentTimeMillis()) + "SwA";
    private HttpURLConnection con;
    private String url;
    private OutputStream os;
    private INetworkListener listener;
    private Object tag;
    /**
     * Class handed to Gson. The result is cast to BaseResponceModel, so a class outside that
     * hierarchy ends in the error path.
     */
    private Class requestModel;

    public ImageUploadUtil(String url, Object tag, INetworkListener listener, Class requestModel) {
        this.url = url;
        this.requestModel = requestModel;
        this.tag = tag;
        this.listener = listener;
    }


    /**
     * params must not be null, since its entries are iterated; requestType is the HTTP method. The
     * image is always sent under the field name image as image.png.
     */
    public void imageUpload(final Map<String, String> params, final InputStream stream, final String fileName, final String requestType) {
        Log.e("url", url);
        new AsyncTask<View, View, BaseResponceModel>() {
            @Override
            protected BaseResponceModel doInBackground(View... views) {
                try {

                    con = (HttpURLConnection) new URL(url).openConnection();
                    con.setRequestMethod(requestType);

                    con.setDoInput(true);
                    con.setDoOutput(true);
                    con.setRequestProperty("Connection", "Keep-Alive");
                    con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    con.setRequestProperty("Accept", "application/json");
                    con.connect();
                    os = con.getOutputStream();

                    addFormPart(params);
                    if (stream != null)
                        addFilePart("image", "image.png", getFileBytes(stream));
                    // The closing boundary, e.g. --SwA1000SwA--, marks the end of the multipart
                    // body and must follow every part.
                    os.write((delimiter + boundary + delimiter + "\r\n").getBytes());
                    // Reading the response code completes the request. Any status other than 200,
                    // even 201, is thrown and reaches onPostExecute as null, which gives the
                    // default error message.
                    if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new Exception();
                    }
                    String response = getResponse();
                    Log.e("Response image upload:", response);
                    // An empty body makes Gson return null; the isStatus call then throws into the
                    // catch, so the task returns null.
                    BaseResponceModel baseResponceModel = (BaseResponceModel) new Gson().fromJson(response, requestModel);
                    if (!baseResponceModel.isStatus()) {
                        createErrorModel(baseResponceModel.getMessage());
                    }
                    return baseResponceModel;
                } catch (Exception e) {

                    Log.e("Exception on uploading", e.toString());
                    e.printStackTrace();
                }
                return null;
            }

            // Null or empty messages fall back to a fixed retry message.
            private ErrorModel createErrorModel(String errorMsg) {
                if (errorMsg == null || errorMsg.isEmpty()) {
                    errorMsg = "Error uploading please try again";
                }
                ErrorModel errorModel = new ErrorModel();
                errorModel.setError(errorMsg);
                errorModel.setStatus(false);
                return errorModel;
            }

            @Override
            protected void onPostExecute(BaseResponceModel baseResponceModel) {
                super.onPostExecute(baseResponceModel);
                if (baseResponceModel != null && baseResponceModel.isStatus()) {
                    if (listener != null)
                        listener.onResponseReceive(baseResponceModel, tag);
                } else if (listener != null) {
                    ErrorModel errorModel;
                    if (baseResponceModel == null) {
                        errorModel = createErrorModel(null);
                    } else {
                        errorModel = createErrorModel(baseResponceModel.getMessage());
                    }
                    listener.onError(errorModel, tag);
                }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

    }

    /**
     * Adds the form fields to the request
     *
     * @param params field names and values
     * @throws Exception
     */
    private void addFormPart(Map<String, String> params) throws Exception {
        // Writes one text part per entry, in the map's iteration order.
        for (Map.Entry<String, String> param : params.entrySet()) {

            writeParamData(param.getKey(), param.getValue());
        }
    }

    /**
     * Decodes the image, scales it to 200x200 and encodes it as PNG
     */
    private byte[] getFileBytes(InputStream stream) {
        // Decodes the whole stream and scales it to exactly 200 by 200, whatever the aspect ratio;
        // PNG is lossless, so the quality argument 90 has no effect. An undecodable stream yields
        // a null bitmap, and the scaling call then throws, which the upload task catches.
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        bitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();

    }


    /**
     * Writes one file part: the boundary line, a disposition with field and file name, the content
     * type, the transfer encoding, a blank line, the bytes, then CRLF. Requires os from a running
     * upload.
     */
    public void addFilePart(String fieldName, String uploadFile, byte[] image) throws Exception {
        Log.e("File is", "name=" + fieldName + "\"; image=\"" + uploadFile + "\"\r\n");
        os.write((delimiter + boundary + "\r\n").getBytes());
        os.write(("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + uploadFile + "\"\r\n").getBytes());
        os.write("Content-Type: application/octet-stream\r\n".getBytes());
        os.write("Content-Transfer-Encoding: binary\r\n".getBytes());
        os.write("\r\n".getBytes());
        os.write(image);
        os.write("\r\n".getBytes());
    }


    /**
     * Same part layout as addFilePart, but copies the bytes from the stream through writeFileBytes
     * instead of from an array.
     */
    public void addFileParNew(String fieldName, String uploadFile, InputStream stream) throws Exception {
        Log.e("File is", "name=" + fieldName + "\"; image=\"" + uploadFile + "\"\r\n");
        os.write((delimiter + boundary + "\r\n").getBytes());
        os.write(("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + uploadFile + "\"\r\n").getBytes());
        os.write("Content-Type: application/octet-stream\r\n".getBytes());
        os.write("Content-Transfer-Encoding: binary\r\n".getBytes());
        os.write("\r\n".getBytes());
        writeFileBytes(os, stream);
        os.write("\r\n".getBytes());
    }


    /**
     * Lines are joined without their line breaks, so a body of { followed by a newline and "a":1}
     * becomes {"a":1}. The available() count only sizes the builder, and decoding uses the
     * platform default charset.
     */
    public String getResponse() throws Exception {
        InputStream responseStream = con.getInputStream();
        InputStreamReader responseStreamReader = new InputStreamReader(con.getInputStream());
        BufferedReader responseStreamBufferedReader = new BufferedReader(responseStreamReader);

        StringBuilder builder = new StringBuilder(responseStream.available());

        String line;
        while ((line = responseStreamBufferedReader.readLine()) != null) {
            builder.append(line);
        }
        return builder.toString();
    }


    /**
     * Writes a param-part to the request
     *
     * @throws Exception
     */
    private void writeParamData(String fieldName, String fieldValue) throws Exception {
        // Each text part is a boundary line, a plain-text type, a disposition with the field name,
        // a blank line, then the value and CRLF.
        os.write((delimiter + boundary + "\r\n").getBytes());
        os.write("Content-Type: text/plain\r\n".getBytes());
        os.write(("Content-Disposition: form-data; name=\"" + fieldName + "\"\r\n").getBytes());
        os.write(("\r\n" + fieldValue + "\r\n").getBytes());
    }


    /**
     * Writes the actual bytes of the file to the request
     *
     * @throws Exception
     */
    private void writeFileBytes(OutputStream outputStream, InputStream inputStream) throws Exception {

        int bytesRead = 0;
        byte[] dataBuffer = new byte[1024];
        BufferedInputStream bufInputStream = new BufferedInputStream(inputStream);
        long totalBytesUploaded = 0;
        long totalFileSize = inputStream.available();
        long progressPercentDone = 0;
        // Copies in 1024-byte chunks, flushing after each. progressPercentDone is the cumulative
        // byte count over the size reported by available() at the start, so 2048 of 4096 bytes
        // gives 50.
        while ((bytesRead = bufInputStream.read(dataBuffer)) != -1) {
            outputStream.write(dataBuffer, 0, bytesRead);
            outputStream.flush();
            totalBytesUploaded = totalBytesUploaded + bytesRead;
            progressPercentDone = (totalBytesUploaded * 100) / totalFileSize;
        }
    }
}
