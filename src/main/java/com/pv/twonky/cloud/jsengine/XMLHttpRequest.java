/*
 * Runs one HTTP GET or POST per object on its own looper thread. The public methods only check
 * their input and post a message to that thread's Handler, so init must succeed before anything
 * else works. The calls must then come as open, setHeader and send, because the worker rejects
 * setHeader and send unless the state is OPENED. Input errors found on the caller side are stored
 * as a pending error, and send reports it instead of sending. Every outcome reaches a
 * StateChangeListener on the worker thread; with a ScriptEngine, that listener is a
 * JavaScriptCallback that calls a script function.
 */
package com.pv.twonky.cloud.jsengine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.CountDownLatch;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class XMLHttpRequest {

    private static final String TAG = "XMLHttpRequest";
    private ScriptEngine mScriptEngine;

    /**
     * Message codes for the worker Handler; open, setHeader, send, abort and release each post one
     * of these, and send posts SEND_PENDING_ERROR in place of SEND when an error is pending.
     */
    private static final int HDLR_CMD_OPEN = 0;
    private static final int HDLR_CMD_SET_HEADER = 1;
    private static final int HDLR_CMD_SEND = 2;
    private static final int HDLR_CMD_ABORT = 3;
    private static final int HDLR_CMD_END_THREAD = 4;
    private static final int HDLR_CMD_SEND_PENDING_ERROR = 5;

    /**
     * These are the readyState values passed to listeners; 0, 1 and 4 use the numbers of the
     * standard XMLHttpRequest readyState, and -1 is an extra error value.
     */
    public static final int REQUEST_STATE_ERROR = -1;
    public static final int REQUEST_STATE_UNSENT = 0;
    public static final int REQUEST_STATE_OPENED = 1;
    public static final int REQUEST_STATE_DONE = 4;

    private static final int DEFAULT_CONN_TIMEOUT_MS = 30 * 1000;
    private static final int DEFAULT_READ_TIMEOUT_MS = 30 * 1000;

    /**
     * Only the worker Handler writes this. It moves UNSENT to OPENED to DONE, or to ERROR, and an
     * abort sets it back to UNSENT.
     */
    int mRequestState = REQUEST_STATE_UNSENT;

    /**
     * The OPEN message builds only the request that matches mRequest; abort() reads both from the
     * caller thread to cancel a request that is in flight.
     */
    private HttpGet mGETRequest = null;
    private HttpPost mPOSTRequest = null;
    private DefaultHttpClient mClient = null;
    /**
     * When this is non-empty, a successful response body is written to this path, and the listener
     * gets empty text instead of the body.
     */
    private String mFileName;
    private String mRequest;
    private String mRequestURL;
    private String mUsername;
    private String mPassword;
    /**
     * Set by open or setHeader on invalid input. Once it is non-null, open and setHeader return
     * false, and send reports it in place of the request. Nothing in this class clears it.
     */
    private String mPendingError = null;
    private String mRequestID = "";
    private String mUserAgentString;


    private StateChangeListener mStateChangeListener = null;
    /**
     * This is null until init succeeds and again after release; while it is null, open, setHeader
     * and send return false and abort returns false.
     */
    public Handler mRequestHandler = null;



    public XMLHttpRequest(String requestID) {
        mRequestID = requestID;
    }


    public boolean init(String userAgentStr, String fileName, ScriptEngine scriptEngine) {
        mScriptEngine = scriptEngine;
        mFileName = fileName;
        return init(userAgentStr);
    }

    public boolean init(String userAgentStr, ScriptEngine scriptEngine) {
        mScriptEngine = scriptEngine;
        return init(userAgentStr);
    }

    /**
     * Starts a new worker thread and blocks until that thread has created its Handler. Returns
     * false only if an exception escapes.
     */
    public boolean init(String userAgentStr) {
        boolean status = false;
        mUserAgentString = userAgentStr;

        try {
            HttpRequestThread t = new HttpRequestThread();
            t.start();
            // The Handler is created inside run(), so reading it before the latch opens could give
            // null.
            t.waitUntilReady();
            mRequestHandler = t.getHandler();
            status = true;
        } catch (Exception ex) {

        }

        return status;
    }

    /**
     * END_THREAD is queued after any messages already posted, so the worker handles those first,
     * then shuts down the client and quits its looper.
     */
    public void release() {
        if (mRequestHandler != null) {
            mRequestHandler.sendEmptyMessage(HDLR_CMD_END_THREAD);
            mRequestHandler = null;
        }
    }

    /**
     * All HTTP traffic and all listener callbacks run on this thread, never on the thread that
     * called the public methods.
     */
    private class HttpRequestThread extends Thread {
        private Handler requestHandler;

        /**
         * Counted down once run() has created the Handler; waitUntilReady waits on it.
         */
        private final CountDownLatch mStarted = new CountDownLatch(1);

        @Override
        public void run() {
            Looper.prepare();

            // The no-argument Handler binds to this thread's looper, which Looper.prepare() has
            // just created.
            requestHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch(msg.what) {
                        case HDLR_CMD_OPEN:

                            Log.v(TAG, "in HDLR_CMD_OPEN mRequestState = " + mRequestState);
                            // Open is accepted only from UNSENT. A second open without an abort in
                            // between reports ERROR and leaves the state as it was.
                            if (mRequestState != REQUEST_STATE_UNSENT) {
                                Log.e(TAG, "in HDLR_CMD_OPEN wrong state " + mRequestState);
                                reportStateChangeToListener(REQUEST_STATE_ERROR, 0, "");
                                break;
                            }

                            HttpParams params = new BasicHttpParams();
                            HttpConnectionParams.setConnectionTimeout(params, DEFAULT_CONN_TIMEOUT_MS);
                            HttpConnectionParams.setSoTimeout(params, DEFAULT_READ_TIMEOUT_MS);
                            HttpConnectionParams.setSocketBufferSize(params, 8192);
                            HttpConnectionParams.setStaleCheckingEnabled(params, true);
                            HttpClientParams.setRedirecting(params, true);

                            // Each open builds a fresh client; shutting down the old connection
                            // manager releases that client's connections.
                            if (mClient != null) {
                                mClient.getConnectionManager().shutdown();
                            }
                            mClient = new DefaultHttpClient(params);

                            Log.v(TAG, "mRequestURL = " + mRequestURL);
                            Log.v(TAG, "mUserAgentString = " + mUserAgentString);

                            try {
                                if (mRequest.equals("GET")) {
                                    mGETRequest = new HttpGet(mRequestURL);
                                    mGETRequest.setHeader("User-Agent", mUserAgentString);

                                    // Credentials are set only when both username and password are
                                    // non-empty. They are scoped to the URL's host and port; a URL
                                    // with no explicit port gives -1, which AuthScope treats as
                                    // any port.
                                    if (!TextUtils.isEmpty(mUsername) && !TextUtils.isEmpty(mPassword)) {
                                        UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(
                                                mUsername,
                                                mPassword);
                                        mClient.getCredentialsProvider().setCredentials(
                                                new AuthScope(mGETRequest.getURI().getHost(),
                                                        mGETRequest.getURI().getPort()), credentials);
                                    }
                                } else if (mRequest.equals("POST")) {
                                    mPOSTRequest = new HttpPost(mRequestURL);
                                    mPOSTRequest.setHeader("User-Agent", mUserAgentString);

                                    if (!TextUtils.isEmpty(mUsername) && !TextUtils.isEmpty(mPassword)) {
                                        UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(
                                                mUsername,
                                                mPassword);
                                        mClient.getCredentialsProvider().setCredentials(
                                                new AuthScope(mPOSTRequest.getURI().getHost(),
                                                        mPOSTRequest.getURI().getPort()), credentials);
                                    }
                                }
                                // mRequest is always GET or POST here, because open() rejects any
                                // other method before it posts.
                                mRequestState = REQUEST_STATE_OPENED;
                                reportStateChangeToListener(mRequestState, 0, "");
                            } catch (IllegalArgumentException e) {
                                mRequestState = REQUEST_STATE_ERROR;
                                Log.e(TAG, "in HDLR_CMD_OPEN IllegalArgumentException");
                                reportStateChangeToListener(REQUEST_STATE_ERROR, 0, "");
                            }
                            break;

                        case HDLR_CMD_SET_HEADER:
                            Log.v(TAG, "in HDLR_CMD_SET_HEADER mRequestState = " + mRequestState);
                            if (mRequestState != REQUEST_STATE_OPENED) {
                                Log.e(TAG, "in HDLR_CMD_SET_HEADER wrong state " + mRequestState);
                                reportStateChangeToListener(REQUEST_STATE_ERROR, 0, "");
                                break;
                            }

                            // The keys match the ones put in by setHeader(). setHeader on the
                            // request replaces an earlier value with the same name, including the
                            // User-Agent set at open.
                            Bundle values = msg.getData();
                            String header = values.getString("header");
                            String value = values.getString("value");

                            if (mRequest.equals("GET")) {
                                mGETRequest.setHeader(header, value);
                            } else if (mRequest.equals("POST")){
                                mPOSTRequest.setHeader(header, value);
                            }
                            break;
                        case HDLR_CMD_SEND:
                            Log.v(TAG, "in HDLR_CMD_SEND mRequestState = " + mRequestState);
                            if (mRequestState != REQUEST_STATE_OPENED) {
                                Log.e(TAG, "in HDLR_CMD_SEND wrong state " + mRequestState);
                                reportStateChangeToListener(REQUEST_STATE_ERROR, 0, "");
                                break;
                            }
                            try {
                                HttpResponse response = null;
                                // Any method other than GET is sent as POST. The body from msg.obj
                                // is encoded as UTF-8 with type text/xml. A null body makes
                                // StringEntity throw, and the outer catch reports that as ERROR.
                                if (mRequest.equals("GET")) {
                                    response = mClient.execute(mGETRequest);
                                } else {
                                    String content_type = "text/xml";
                                    String data = (String)msg.obj;
                                    StringEntity bodyEntity = new StringEntity(data, "UTF-8");
                                    bodyEntity.setContentType(content_type);
                                    mPOSTRequest.setEntity(bodyEntity);

                                    // Execute request
                                    response = mClient.execute(mPOSTRequest);
                                }
                                StatusLine status = response.getStatusLine();
                                int statuscode = status.getStatusCode();
                                Log.v(TAG, "send status " + statuscode);

                                // Any status other than 200 (a 404, for example) reports ERROR
                                // with that code and its reason phrase but leaves mRequestState at
                                // OPENED. The body is consumed so the connection can be reused.
                                if (statuscode != HttpStatus.SC_OK) {
                                    reportStateChangeToListener(REQUEST_STATE_ERROR, statuscode, status.getReasonPhrase());
                                    if (response.getEntity() != null) {
                                        response.getEntity().consumeContent();
                                    }
                                    break;
                                }
                                mRequestState = REQUEST_STATE_DONE;
                                HttpEntity entity = response.getEntity();

                                String data = null;
                                if (entity != null) {
                                    // With a file name set, the body is copied to the file in 1 KB
                                    // chunks and the listener receives "". A write failure is only
                                    // logged, and DONE is still reported.
                                    if (!TextUtils.isEmpty(mFileName)) {
                                        InputStream is = entity.getContent();
                                        FileOutputStream fos = null;
                                        try {
                                            fos = new FileOutputStream(mFileName);
                                            byte[] buffer = new byte[1024];
                                            int len;
                                            while ((len = is.read(buffer)) != -1) {
                                                fos.write(buffer, 0, len);
                                            }
                                            fos.flush();
                                        } catch (Exception e) {
                                            Log.e(TAG, "Error writing response: " + e);
                                        } finally {
                                            if (fos != null) {
                                                fos.close();
                                            }
                                            is.close();
                                        }
                                    }
                                    // getContent() is called a second time only when no file was
                                    // written.
                                    data = TextUtils.isEmpty(mFileName) ? convertStreamToString(entity.getContent()) : "";
                                    reportStateChangeToListener(mRequestState, statuscode, data);
                                } else {
                                    Log.e(TAG, "entity = null");
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "in HDLR_CMD_SEND Exception " + e);
                                mRequestState = REQUEST_STATE_ERROR;
                                reportStateChangeToListener(REQUEST_STATE_ERROR, 0, "");
                            }
                            break;

                        case HDLR_CMD_ABORT:
                            // An abort from UNSENT is ignored. From any other state the request
                            // returns to UNSENT, so open can be called again.
                            if (mRequestState != REQUEST_STATE_OPENED &&
                                    mRequestState != REQUEST_STATE_DONE &&
                                    mRequestState != REQUEST_STATE_ERROR) {
                                break;
                            }
                            // If the 'opened', 'done' or 'error' state: set to the 'unsent' state.
                            mRequestState = REQUEST_STATE_UNSENT;
                            break;

                        case HDLR_CMD_END_THREAD:
                            Log.v(TAG, "Stopping the looper.");
                            if (mClient != null) {
                                mClient.getConnectionManager().shutdown();
                                mClient = null;
                            }
                            // Makes Looper.loop() in run() return, so the thread ends.
                            Looper.myLooper().quit();
                            break;

                        case HDLR_CMD_SEND_PENDING_ERROR:
                            mRequestState = REQUEST_STATE_ERROR;
                            // The listener receives the stored message as its response text, with
                            // status 0.
                            reportStateChangeToListener(REQUEST_STATE_ERROR, 0, mPendingError);
                            break;

                        default:
                            Log.v(TAG, "unknown message " + msg.what);
                            break;
                    }
                }
            };

            mStarted.countDown();
            Log.v(TAG, "Thread started.");
            Looper.loop();
        }

        public Handler getHandler() {
            return requestHandler;
        }

        public void waitUntilReady() {
            Log.v(TAG, "Waiting for thread to start up.");
            try {
                mStarted.await();
            } catch (InterruptedException e) {
                Log.e(TAG, "message handler startup interrupted: ", e);
            }
        }
    }

    /**
     * Called on the worker thread with one of the REQUEST_STATE values, the HTTP status (0 when
     * there is none) and the response body or an error message.
     */
    public static interface StateChangeListener {
        public void onStateChange(XMLHttpRequest request, int readyState, int status, String responseText);
    }

    /**
     * Turns each state change into a script call. For callback "onXhr", request ID 7, DONE, 200
     * and body "ok", it runs onXhr(7,4,200,'ok',n), where n is a fresh invocation ID. The request
     * ID is inserted unquoted, so it must read as a script literal.
     */
    private static class JavaScriptCallback implements StateChangeListener {
        private final String mJSCallback;
        private final ScriptEngine mEngine;
        JavaScriptCallback(ScriptEngine engine, String jsCallback) {
            if (engine == null) {
                throw new IllegalArgumentException("null engine");
            }
            if (jsCallback == null) {
                throw new IllegalArgumentException("null jsCallback");
            }
            mEngine = engine;
            mJSCallback = jsCallback;
        }

        @Override
        public void onStateChange(XMLHttpRequest request, int readyState, int status, String responseText) {
            if (mJSCallback != null) {
                int invocId = mEngine.getNewInvocId();
                // Escaped so the text can sit inside the single quotes below.
                responseText = Utils.escapeJavascript(responseText);
                String jsCommand = mJSCallback + "("
                                   + request.getRequestID() + ","
                                   + readyState + "," + status + ","
                                   + "'" + responseText + "',"
                                   + invocId
                                   + ")";
                Log.v(TAG, "in callbackJS(): " + jsCommand);

                // Synchronizing the webview as we are doing this call from a non-UI
                // thread.
                mEngine.callJSSync(invocId, jsCommand);
            }
        }
    }

    /**
     * Needs the engine passed to init; without it this throws IllegalStateException, and a null
     * callback name throws IllegalArgumentException.
     */
    public boolean setListener(String jsCallback) {
        if (mScriptEngine == null) {
            throw new IllegalStateException("Cannon set javascript callback without setting BeamWebView");
        }
        setStateChangeListener(new JavaScriptCallback(mScriptEngine, jsCallback));
        return true;
    }

    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        mStateChangeListener = stateChangeListener;
    }

    private String getRequestID() {
        return mRequestID;
    }


    /**
     * Checks the arguments on the calling thread, stores them in fields that the worker reads, and
     * posts OPEN. True only means the message was posted; the result of the open arrives through
     * the listener.
     */
    public boolean open(String request, String url, String username, String password) {
        boolean status = false;
        if (mPendingError != null) {
            return status;
        }
        if (request == null || url == null) {
            Log.e(TAG, "in open(): request = " + request + " url = " + url);
            mPendingError = "Invalid null parameters to XMLHttpRequest.open: request = " + request + " url = " + url;
            return status;
        }
        if (!request.equals("GET") && !request.equals("POST")) {
            Log.e(TAG, "in open(): request = " + request);
            mPendingError = ("Invalid request method to XMLHttpRequest.open: " + request);
            return status;
        }
        if (mRequestHandler != null) {
            mRequest = request;
            mRequestURL = url;
            mUsername = username;
            mPassword = password;
            mRequestHandler.sendEmptyMessage(HDLR_CMD_OPEN);
            status = true;
        }

        return status;
    }

    /**
     * Header and value travel in the message Bundle rather than in fields, so several headers can
     * be queued before send.
     */
    public boolean setHeader(String header, String value) {
        boolean status = false;
        if (mPendingError != null) {
            return status;
        }
        if (header == null || value == null) {
            Log.e(TAG, "in setHeader(): header = " + header + " value = " + value);
            mPendingError = ("Invalid null parameters to XMLHttpRequest.setHeader: header = "
                    + header + " value = " + value);
            return status;
        }
        if (mRequestHandler != null) {
            Bundle data = new Bundle();
            data.putCharSequence("header", header);
            data.putCharSequence("value", value);
            Message msg = Message.obtain(mRequestHandler, HDLR_CMD_SET_HEADER);
            msg.setData(data);
            mRequestHandler.sendMessage(msg);
            status = true;
        }
        return status;
    }

    /**
     * With a pending error, this posts SEND_PENDING_ERROR so the listener hears about the earlier
     * failure, and it returns false. It returns true only when the request itself was posted.
     */
    public boolean send(String data) {
        boolean status = false;
        if (mPendingError != null) {
            if (mRequestHandler != null) {
                mRequestHandler.sendEmptyMessage(HDLR_CMD_SEND_PENDING_ERROR);
            }
        } else if (mRequestHandler != null) {
            Message msg = Message.obtain(mRequestHandler, HDLR_CMD_SEND);
            msg.obj = data;
            mRequestHandler.sendMessage(msg);
            status = true;
        }
        return status;
    }

    /**
     * Cancels the HTTP requests directly on this thread, because the worker may be blocked inside
     * execute() and would not handle a queued message until that returns. The ABORT message then
     * resets the state.
     */
    public boolean abort() {
        if (mRequestHandler == null) return false;
        HttpGet getRequest = mGETRequest;
        if (getRequest != null) {
            getRequest.abort();
        }
        HttpPost postRequest = mPOSTRequest;
        if (postRequest != null) {
            postRequest.abort();
        }
        mRequestHandler.sendEmptyMessage(HDLR_CMD_ABORT);
        return true;
    }

    /**
     * Reads UTF-8 line by line and appends "\n" after each line, so "a\r\nb" becomes "a\nb\n".
     * Returns null for a null stream and closes the stream when done.
     */
    private String convertStreamToString(java.io.InputStream instream)
            throws IOException
    {
        if (instream == null) {
            return null;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(instream, "UTF8"));
        StringBuilder sb = new StringBuilder();

        try {
            String line = null;
            while ((line = reader.readLine()) != null)
            {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            throw e;
        } finally {
            try {
                instream.close();
            } catch (IOException e) {
                throw e;
            }
        }

        return sb.toString();
    }

    private void reportStateChangeToListener(int readyState, int status, String responseText) {
        if (mStateChangeListener != null) {
            mStateChangeListener.onStateChange(this, readyState, status, responseText);
        }
    }


    /**
     * True only when the credentials are non-null and both the user name and the password are
     * non-empty.
     */
    public static boolean areValidCredentials(UsernamePasswordCredentials credentials) {
        return (credentials != null) && !TextUtils.isEmpty(credentials.getUserName())
                && !TextUtils.isEmpty(credentials.getPassword());
    }

}
