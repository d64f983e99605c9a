/*
 * Binds chat messages into list_item_chat rows, showing each ChatModel's text and its time as
 * formatted by DateFormateUtil for chat items. A recycled convertView is reused when offered, and
 * a row is inflated only when none is available.
 */
package belbetor.rockvilletech.com.kidstracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.models.ChatModels.ChatModel;
import belbetor.rockvilletech.com.kidstracker.util.DateFormateUtil;

/**
 * Chat messages, each with its text and time. The caller's list is kept, so adding to it and
 * calling notifyDataSetChanged shows the new messages.
 */
public class ChatAdapter extends ArrayAdapter<ChatModel> {

    public ChatAdapter(Context context, ArrayList<ChatModel> list) {
        super(context, R.layout.list_item_chat, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_chat, parent, false);
        }
        // getItem reads straight from the list given to the constructor, so the position maps
        // one-to-one onto that list.
        ChatModel item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tvMessage)).setText(item.getMessaged());
        ((TextView) convertView.findViewById(R.id.tvTime)).setText(DateFormateUtil.getDateFormatChatItem(getContext(), item.getDated()));
        return convertView;
    }
}
