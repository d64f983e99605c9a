/*
 * Keeps one socket connection to a server running on a background thread. getInstance hands out a
 * single shared handler and stores the latest Context. connectWithServer starts a SocketThread,
 * which connects, writes the uid string once, then reads lines and passes each one containing "{"
 * to the listener's onSocketResponse. killThread shuts down and closes the current socket and
 * drops the thread reference. CheckSocketStatusLog logs the socket flags and, when the socket is
 * closed, tears it down and reconnects with a JSON payload holding the device id.
 */
package belbetor.rockvilletech.com.kidstracker.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

import belbetor.rockvilletech.com.kidstracker.interfaces.ISocketListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketHandler {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static SocketHandler _instance;
    private SocketThread socketThread = null;

    private static long id;

    private static  String TAG_LOG = "Server Socket";

    /**
     * Overwritten on every getInstance call, so socketConnect always works with the Context passed
     * most recently.
     */
    private static Context mContext;
    public static SocketHandler getInstance(Context context)
    {
        mContext = context;
        if (_instance == null)
            _instance = new SocketHandler();


        return _instance;
    }

    private boolean isSocketConnected(){
        return socketThread != null && socketThread.socket.isConnected();
    }

    private SocketHandler()
    {
    }

    /**
     * A new thread is started in three cases: there is no thread yet, its socket is still null, or
     * its socket is closed. When the socket is open the call does nothing, so a different host,
     * port or listener passed then is ignored.
     */
    public void connectWithServer(final String host, final int port, final ISocketListener listener,String uid)
    {
        Log.e(TAG_LOG,"Connection with server:"+host + port);
        if (socketThread == null)
            initSocketThread(uid,host, port, listener);
        else
        {
            // reconnect only when the current socket is gone or closed
            if (socketThread.socket != null) {
                if (socketThread.socket.isClosed())
                    initSocketThread(uid,host, port, listener);
            }
            else
                initSocketThread(uid,host, port, listener);
        }
    }

    /**
     * The old thread is only flagged through _kill, not interrupted. Its loops read that flag
     * while busy-waiting and after each line arrives, so it can keep a blocking read open until
     * the next line or end of stream.
     */
    private void initSocketThread(String uid,String host, int port, ISocketListener listener)
    {
        Log.e(TAG_LOG,"Initializing new socket:"+host+port);
        if (socketThread != null)
        {
            socketThread._kill = true;
            socketThread = null;
        }

        socketThread = new SocketThread(uid,host, port, listener);
        socketThread.start();
    }

    /**
     * Input is shut down, then output, then the socket is closed, and only after that are the
     * references cleared. Any exception is swallowed and leaves socketThread as it was. A thread
     * whose socket is still null is also left untouched.
     */
    public void killThread()
    {
        if (socketThread != null)
            if(socketThread.socket != null)
                try
                {
                    socketThread.socket.shutdownInput();
                    socketThread.socket.shutdownOutput();
                    socketThread.socket.close();

                    Log.d(TAG_LOG, "isConnected: " + socketThread.socket.isConnected() + "input:" + socketThread.socket.isInputShutdown() + "onput:" + socketThread.socket.isOutputShutdown());
                    socketThread.socket = null;
                    socketThread._kill = true;
                    socketThread = null;
                }
                catch (Exception e)
                {

                }
    }

    /**
     * Tears down and reconnects only when the socket reports isClosed; a socket that is open but
     * no longer receiving is only logged.
     */
    public void CheckSocketStatusLog()
    {
        if (socketThread != null) {
            if (socketThread.socket != null) {
                Log.d(TAG_LOG, "isConnected: " + socketThread.socket.isConnected() + ", input:" + socketThread.socket.isInputShutdown() + ", onput:" + socketThread.socket.isOutputShutdown() + ", isClosed:" + socketThread.socket.isClosed() + ", isBound:" + socketThread.socket.isBound());
                if(socketThread.socket.isClosed()) {
                    SocketHandler.getInstance(mContext).killThread();
                    socketConnect(mContext);
                }
            }
        }
    }

    /**
     * Builds {"uuid": deviceId}; its string form becomes the uid that the new thread writes as its
     * first output. A null context skips reconnection entirely.
     */
    private void socketConnect(Context context) {
        if (context != null) {
            try {
                final JSONObject uid = new JSONObject();
                uid.put("uuid" ,  AppSharedPref.getInstance().getDeviceId(context));
                SocketHandler.getInstance(mContext).connectWithServer("tracker.example", Constant.SOCKET_SERVER_PORT, socketThread.listener,uid.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An inner, non-static class, so it shares TAG_LOG with the handler that started it.
     */
    class SocketThread extends Thread
    {
        private Socket socket = null;
        private ISocketListener listener = null;
        private long id =0;
        private String host;
        private int port;
        private String uid;

        private boolean _kill;
        public SocketThread(String uid,String host, int port, ISocketListener listener)
        {
            this.host = host;
            this.port = port;
            this.listener = listener;
            this.uid = uid;
            this.id++;
        }

        protected void killThread() {
            this._kill = true;
        }

        /**
         * Only checks for a "{" character and does not parse anything. For example, "ok" is
         * dropped, while "x{" is forwarded as if it were JSON.
         */
        private boolean isValidJSON(String line) {
            if (line != null && line.contains("{"))
                return true;
            else
                return false;
        }
        @Override
        public void run() {


            Log.e(TAG_LOG,"Socket Thread:"+id+" started");
            PrintWriter pw = null;
            InputStreamReader in = null;
            BufferedReader br = null;
            try {

                Log.e(TAG_LOG,"Host: "+ host + ":" + port);
                if (socket != null)
                {
                    socket.close();
                    socket = null;
                }
                // Blocks this thread until the connection is made; a refused or unreachable host
                // raises IOException and ends up in the "connection error" callback.
                socket = new Socket(host, port);
                // autoFlush is false and the uid is printed without a line terminator, so the
                // explicit flush is what actually sends it.
                pw = new PrintWriter( socket.getOutputStream(), false );
                pw.print(uid);
                pw.flush();


                in = new InputStreamReader(socket.getInputStream());
                br = new BufferedReader(in);

                String line;
                // busy-wait until data arrives or the thread is killed
                while(!in.ready() && !_kill){
                }
                // Ends when readLine returns null at end of stream. The kill and closed checks run
                // only after a line has arrived, so a kill request takes effect on the next line.
                while( (line = br.readLine()) != null ) {

                    if (socket.isClosed() || _kill)
                        break;

                    if (isValidJSON(line))
                        listener.onSocketResponse(line);
                }
            } catch (IOException e) {
                // IOException (connecting, writing, reading) is reported as a connection error,
                // and any other exception as a read error. Both messages carry this thread's id.
                Log.e(TAG_LOG,e.toString());
                listener.onSocketError("Socket Thread:" + id +", " + "connection error please try again later");
            }
            catch (Exception e) {
                Log.e(TAG_LOG,e.toString());
                listener.onSocketError("Socket Thread:" + id +", "+"error read data");
                e.printStackTrace();
            }
            finally {
                // Closes the writer, the buffered reader, the underlying reader and finally the
                // socket, each on its own, so one failed close does not skip the rest.
                if( pw != null  )  pw.close();
                if (br != null)
                {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if( in != null  )   {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try{
                    if( socket != null  )  socket.close();
                }catch( IOException e2 ) {
                }
            }
        }
    }
}
