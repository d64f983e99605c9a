/*
 * Wraps a list of ChatModel messages alongside the shared response fields; getMessages returns
 * null until setMessages has stored a list.
 */
package belbetor.rockvilletech.com.kidstracker.models.ChatModels;

import java.util.ArrayList;

import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;

public class ChatPojo extends BaseResponceModel {
    private ArrayList<ChatModel> messages;

    public ArrayList<ChatModel> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<ChatModel> messages) {
        this.messages = messages;
    }
}
