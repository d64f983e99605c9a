package belbetor.rockvilletech.com.kidstracker.interfaces;

/**
 * ISocketListener interface class for socket connections.
 */
public interface ISocketListener {
    /**
     * Responses and errors both arrive as plain strings.
     */
    void onSocketResponse(String response);

    void onSocketError(String error);
}
