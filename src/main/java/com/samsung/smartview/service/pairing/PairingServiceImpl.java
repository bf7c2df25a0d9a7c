/*
 * Runs the two pairing requests on one worker thread and turns each outcome into a callback.
 * startPairing and startSession each wrap their request in a Step and pass it to submit. submit
 * queues the step on the single-thread executor and returns a task at once. The worker runs the
 * step, maps its PairingStepStatus to onSuccess or to a PairingError, and skips the callback if
 * the task was cancelled in the meantime. launch makes the plain HTTP step 0 request, while
 * session goes through the secure pairing library and packs the session key and id into a Bundle
 * that submit unpacks.
 */
package com.samsung.smartview.service.pairing;

import android.os.Bundle;

import com.meltebex.pairingclientapp.PairingLibEnums;
import com.meltebex.pairingclientapp.PairingResponse;
import com.samsung.smartview.service.pairing.api.ISecurePairingApi;
import com.samsung.smartview.service.pairing.step.PairingStepResponse;
import com.samsung.smartview.service.pairing.step.PairingStepStatus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * Pairing over the TV's /ws/pairing steps. Requests run one after another on a worker thread, and
 * each result goes to its callback there.
 */
public class PairingServiceImpl implements PairingService {

    private static final String CLASS_NAME = PairingServiceImpl.class.getSimpleName();
    /**
     * Bundle keys written by session and read by submit. A SUCCESS whose params hold the key
     * becomes a SecurePairingSessionInfo; any other SUCCESS becomes onSuccess(null).
     */
    private static final String PARAM_SESSION_KEY = "session_key";
    private static final String PARAM_SESSION_ID = "session_id";

    private final Logger logger = Logger.getLogger(PairingServiceImpl.class.getName());
    private final String deviceId;
    private final String appId;
    private final ISecurePairingApi securePairingApi;
    private final HttpClient httpClient;
    /**
     * There is only one thread, so requests run in the order they were submitted: a startPairing
     * followed by a startSession reaches the TV in that order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public PairingServiceImpl(String deviceId, String appId, ISecurePairingApi securePairingApi, HttpClient httpClient) {
        this.deviceId = deviceId;
        this.appId = appId;
        this.securePairingApi = securePairingApi;
        this.httpClient = httpClient;
    }

    @Override
    public PairingTask startSession(final String hostIp, final PairingHostType hostType, final String pin,
            SecurePairingCallback callback) {
        logger.entering(CLASS_NAME, "startSession", hostIp);
        return submit(callback, new Step() {
            @Override
            public PairingStepResponse run() throws IOException {
                return session(hostIp, hostType, pin);
            }
        });
    }

    @Override
    public PairingTask startPairing(final String hostIp, final PairingHostType hostType, SecurePairingCallback callback) {
        logger.entering(CLASS_NAME, "startPairing", hostIp);
        return submit(callback, new Step() {
            @Override
            public PairingStepResponse run() throws IOException {
                return launch(hostIp, hostType);
            }
        });
    }

    /**
     * shutdownNow interrupts the running step and drops the queued ones, whose callbacks are then
     * never called. After this, the execute call in submit rejects new requests with a
     * RejectedExecutionException.
     */
    public void shutdown() {
        logger.entering(CLASS_NAME, "shutdown");
        executor.shutdownNow();
    }

    /**
     * Step 0: the TV opens its pairing page and waits for a PIN.
     */
    private PairingStepResponse launch(String hostIp, PairingHostType hostType) throws IOException {
        // Both ids are URL-encoded by encode; the port comes from the host type.
        HttpGet get = new HttpGet("http://" + hostIp + ":" + hostType.getPort() + "/ws/pairing?step=0&app_id="
                + encode(appId) + "&device_id=" + encode(deviceId));
        HttpResponse response = httpClient.execute(get);
        // The body is read and discarded so the client can release the connection; only the status
        // code is used.
        EntityUtils.consumeQuietly(response.getEntity());
        int status = response.getStatusLine().getStatusCode();
        // Only 200 counts. Any other code, 204 included, becomes HTTP_FAIL, which submit reports
        // as PairingError.OTHER.
        return new PairingStepResponse(status == HttpStatus.SC_OK ? PairingStepStatus.SUCCESS : PairingStepStatus.HTTP_FAIL);
    }

    /**
     * Steps 1 to 3 with the PIN; success carries the session key and id.
     */
    private PairingStepResponse session(String hostIp, PairingHostType hostType, String pin) throws IOException {
        // An IOException here is not caught in this method: it reaches submit, which turns it into
        // CONNECTION_FAIL.
        PairingResponse response = securePairingApi.pair(pin, appId, deviceId, hostIp, hostType.getPort());
        if (response.return_code == PairingLibEnums.PAIRING_LIB_NEW_SESSION_CREATED) {
            Bundle params = new Bundle();
            params.putString(PARAM_SESSION_KEY, response.session_key);
            params.putInt(PARAM_SESSION_ID, response.session_id);
            return new PairingStepResponse(PairingStepStatus.SUCCESS, params);
        }
        // Every return code other than the two checked here becomes LIBRARY_FAIL and reaches the
        // caller as PairingError.OTHER.
        return new PairingStepResponse(response.return_code == PairingLibEnums.PAIRING_LIB_DEVICE_NOT_PAIRED
                ? PairingStepStatus.SESSION_FAIL : PairingStepStatus.LIBRARY_FAIL);
    }

    private PairingTask submit(final SecurePairingCallback callback, final Step step) {
        // Each request gets a fresh task, so cancelling one leaves the other queued requests
        // untouched.
        final InnerPairingTask task = new InnerPairingTask();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                PairingStepResponse response;
                try {
                    response = step.run();
                } catch (IOException e) {
                    logger.logp(Level.WARNING, CLASS_NAME, "run", "pairing step failed", e);
                    response = new PairingStepResponse(PairingStepStatus.CONNECTION_FAIL);
                }
                logger.fine(response.toString());
                // The flag is checked after the step, so a cancelled request still goes out to the
                // TV and only its callback is dropped. Because the flag is volatile, a cancel made
                // on another thread is seen here. A cancel that lands after this check does not
                // stop the callback.
                if (task.cancelled) {
                    return;
                }
                switch (response.getStepStatus()) {
                    case SUCCESS:
                        Bundle params = response.getParams();
                        callback.onSuccess(params.containsKey(PARAM_SESSION_KEY)
                                ? new SecurePairingSessionInfo(params.getString(PARAM_SESSION_KEY), params.getInt(PARAM_SESSION_ID))
                                : null);
                        break;
                    case SESSION_FAIL:
                        callback.onFail(PairingError.NOT_PAIRED);
                        break;
                    case CONNECTION_FAIL:
                        callback.onFail(PairingError.SERVER_NOTSTARTED);
                        break;
                    // HTTP_FAIL, LIBRARY_FAIL and any other status end here.
                    default:
                        callback.onFail(PairingError.OTHER);
                        break;
                }
            }
        });
        return task;
    }

    private static String encode(String value) {
        try {
            // String.valueOf turns a null id into the text "null", which is then sent. A value
            // such as "my app" becomes "my+app".
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every JVM must support UTF-8, so this branch is not expected to run.
            throw new RuntimeException(e);
        }
    }

    /**
     * Lets submit run either request the same way; the IOException it may throw becomes
     * CONNECTION_FAIL.
     */
    private interface Step {
        PairingStepResponse run() throws IOException;
    }

    /**
     * Shared between the caller and the worker thread. cancel only raises the flag: it neither
     * interrupts the step nor removes the queued runnable.
     */
    private static final class InnerPairingTask implements PairingTask {
        private volatile boolean cancelled;

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
