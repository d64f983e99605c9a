/*
 * Shows the chat history for one device and lets the user send it short text messages. On view
 * creation it takes the device from the hosting activity's intent and, if one is there, requests
 * the full history with the stored session id. The send button validates the text, posts it, and
 * swaps itself for a spinner through sendingMessage. Both requests pass this fragment as listener
 * with a string tag, and onResponseReceive uses that tag to append either the whole history or the
 * one sent message to the list that backs the adapter.
 */
package belbetor.rockvilletech.com.kidstracker.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.adapter.ChatAdapter;
import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.ChatModels.ChatModel;
import belbetor.rockvilletech.com.kidstracker.models.ChatModels.ChatPojo;
import belbetor.rockvilletech.com.kidstracker.models.ChatModels.ChatPostPojo;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

public class ChatViewFragment extends Fragment implements INetworkListener, View.OnClickListener {

    /**
     * The two tags tell the callbacks which request they belong to. They are compared with equals
     * in onResponseReceive, so their values must stay distinct.
     */
    private static final String TAG_GET_CHAT_HISTORY = "getChatHisotry";
    private static final String TAG_SEND_MESSAGE = "send_message";
    ListView mlistView;
    /**
     * The adapter is built on this very list instance, so callers add to it and call
     * notifyDataSetChanged rather than replacing it.
     */
    private ArrayList<ChatModel> mChatList;
    private ChatAdapter mAdapter;
    private Context context;
    private DeviceModel mDeviceModel;
    private ProgressDialog progressDialog;
    private ProgressBar progressBarMessage;
    private ImageView ivSendMessage;
    private EditText etMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_view, container, false);
        // The instance is retained across configuration changes, but onCreateView runs again each
        // time, so a fresh list is created and the history is fetched anew.
        setRetainInstance(true);

        this.context = getActivity();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.alert_dialog_loading_text));

        mlistView = view.findViewById(R.id.listViewChat);
        mChatList = new ArrayList<>();
        mAdapter = new ChatAdapter(getActivity(), mChatList);
        mlistView.setAdapter(mAdapter);

        progressBarMessage = view.findViewById(R.id.spinnerChat);
        ivSendMessage = view.findViewById(R.id.buttonSend);
        ivSendMessage.setOnClickListener(this);
        etMessage = view.findViewById(R.id.txtChatMessage);

        // The device comes from the activity's intent extra, not from fragment arguments. Without
        // it no history loads and onClick never posts.
        mDeviceModel = (DeviceModel) getActivity().getIntent().getSerializableExtra("param_device_model");

        if (mDeviceModel != null) {
            apiCallForGetAllMessages(AppSharedPref.getInstance().getSessionId(), mDeviceModel.get_id());
        }
        return view;
    }

    private void apiCallForGetAllMessages(String sessionId, String deviceId) {
        // The dialog is shown only when not already visible, so repeated loads do not stack it;
        // either callback dismisses it.
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
        NetworkHandler networkHandler = new NetworkHandler(context, this, ChatPojo.class);
        String url = "https://api.example/messages?"
                + "sessionId=" + sessionId
                + "&deviceId=" + deviceId;

        networkHandler.getApiCall(url, null, TAG_GET_CHAT_HISTORY);
    }

    /**
     * The send button is hidden before the request starts, so it cannot be tapped again until a
     * callback calls sendingMessage(false).
     */
    private void postMessageApiCall(String txtMessage, String deviceId) {
        sendingMessage(true);
        AppSharedPref pref = AppSharedPref.getInstance();
        NetworkHandler handler = new NetworkHandler(getActivity(), this, ChatPostPojo.class);
        String url = "https://api.example/message?sessionId=" + pref.getSessionId();

        Map<String, String> params = getPostParams(txtMessage, deviceId);
        handler.postApiCall(url, params, null, TAG_SEND_MESSAGE);
    }

    private Map<String, String> getPostParams(String message, String deviceid) {
        Map<String, String> params = new HashMap<>();
        params.put("message", message);
        params.put("deviceId", deviceid);

        return params;
    }

    @Override
    public void onDestroy() {
        // Nulling the dialog lets callbacks that arrive after destruction skip dismissal through
        // their null checks.
        progressDialog = null;
        super.onDestroy();
    }

    @Override
    public void onResponseReceive(BaseResponceModel response, Object tag) {

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        // The cast relies on the history request having been made with ChatPojo.class. A null or
        // empty message list only shows a toast and keeps existing entries.
        if (tag.equals(TAG_GET_CHAT_HISTORY) && context != null) {

            ChatPojo chatPojo = (ChatPojo) response;

            if (chatPojo.getMessages() != null && !chatPojo.getMessages().isEmpty()) {
                mChatList.addAll(chatPojo.getMessages());
                mAdapter.notifyDataSetChanged();
            } else
                Toast.makeText(context, "No Record found", Toast.LENGTH_LONG).show();
        }

        // The sent message is rebuilt locally from the post response and appended at the end,
        // without fetching the history again.
        if (tag.equals(TAG_SEND_MESSAGE) && mChatList != null && response instanceof ChatPostPojo) {
            sendingMessage(false);
            ChatPostPojo postPojo = (ChatPostPojo) response;

            ChatModel chatModel = new ChatModel();
            chatModel.setMessaged(postPojo.getMessages());
            chatModel.setDated(postPojo.getDated());
            chatModel.setDeviceId(postPojo.getDeviceId());
            chatModel.setUserId(postPojo.get_id());
            mChatList.add(chatModel);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(ErrorModel error, Object tag) {
        // The send button is restored whichever request failed.
        sendingMessage(false);
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        if (context != null)
            Toast.makeText(context, error.getError(), Toast.LENGTH_LONG).show();
    }

    private void sendingMessage(boolean isSending) {
        if (isSending) {
            ivSendMessage.setVisibility(View.GONE);
            progressBarMessage.setVisibility(View.VISIBLE);
        } else {
            ivSendMessage.setVisibility(View.VISIBLE);
            progressBarMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonSend:
                // Valid text starts the post and the field is cleared at once, before the result
                // is known.
                if (mDeviceModel != null && isValidMessage(etMessage)) {
                    postMessageApiCall(etMessage.getText().toString(), mDeviceModel.get_id());
                    etMessage.setText("");
                }
                break;
        }
    }

    /**
     * The raw text is checked without trimming. For example, "hello" (5 chars) passes, "" fails as
     * empty, and any text longer than 14 chars fails as too long; a run of spaces counts as
     * non-empty.
     */
    private boolean isValidMessage(final EditText et) {
        boolean isValidate = true;
        String message = "";

        if (et.getText().toString().isEmpty()) {
            isValidate = false;
            message = getString(R.string.alert_chat_empty_message);
        } else if (et.getText().toString().length() > 14) {
            isValidate = false;
            message = getString(R.string.alert_chat_charater_length);
        }

        // At most one toast is shown per check, and the empty case takes precedence over the
        // length case.
        if (!isValidate)
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

        return isValidate;
    }
}
