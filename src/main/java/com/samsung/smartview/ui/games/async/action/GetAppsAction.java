/*
 * Downloads the games list as JSON, parses it into ApplicationInfo items, and reports them to an
 * optional handler. onExecute does the network read and parsing on the background thread. onResult
 * then logs the outcome and forwards the list, which is null when the download or the parsing
 * fails.
 */
package com.samsung.smartview.ui.games.async.action;

import com.samsung.multiscreen.net.json.JSONUtil;
import com.samsung.smartview.ui.games.GamesController;
import com.samsung.smartview.ui.games.async.AsyncAction;
import com.samsung.smartview.ui.games.async.AsyncActionHandler;
import com.samsung.smartview.ui.games.model.ApplicationInfo;
import com.samsung.smartview.ui.games.model.OnlineResponseInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.entity.InputStreamEntity;

public class GetAppsAction implements AsyncAction<List<ApplicationInfo>> {

    private static final String CLASS_NAME = GetAppsAction.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);
    public static final String GET_APPS_URL = "https://apps.example/appservice/v1/public/applists/APPLIST_ID";
    /** System property that points the games list at another service; GET_APPS_URL by default. */
    public static final String APPS_URL_PROPERTY = "companion.games.url";

    private final AsyncActionHandler<List<ApplicationInfo>> handler;

    public GetAppsAction(AsyncActionHandler<List<ApplicationInfo>> handler) {
        this.handler = handler;
    }

    @Override
    public List<ApplicationInfo> onExecute(GamesController controller) {
        String content = null;
        // When set, the property replaces the default address. A malformed value lands in the
        // IOException branch, because MalformedURLException is an IOException.
        String appsUrl = System.getProperty(APPS_URL_PROPERTY, GET_APPS_URL);
        try {
            URL url = new URL(appsUrl);
            URLConnection conection = url.openConnection();
            conection.connect();
            // This is -1 when the server sends no length, and InputStreamEntity treats -1 as an
            // unknown length.
            int lenghtOfFile = conection.getContentLength();

            // download the file
            InputStream input = new BufferedInputStream(url.openStream());
            HttpEntity entity = new InputStreamEntity(input, lenghtOfFile);
            InputStream inStream = entity.getContent();

            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            // Copies the body in 1 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inStream.read(buffer)) != -1) {
                bOut.write(buffer, 0, len);
            }

            // Bytes are decoded as UTF-8 whatever charset the server declares.
            content = new String(bOut.toByteArray(), Charset.forName("UTF-8"));
        } catch (IOException e) {
            logger.severe("Online resource " + appsUrl + " not found");
        }

        List<ApplicationInfo> listData = null;

        // If JSONUtil.parse returns null, the response is not parsed and the result also stays
        // null.
        if (content != null) {
            Map<String, Object> map = JSONUtil.parse(content);
            if (map != null) {
                OnlineResponseInfo onlineResponseInfo = OnlineResponseInfo.parse(map);
                listData = onlineResponseInfo.getApps();
            }
        }

        return listData;
    }

    @Override
    public void onResult(List<ApplicationInfo> result) {
        // Null and empty results are logged alike, and both still reach the handler.
        if (result == null || result.isEmpty()) {
            logger.warning("No apps for me");
        } else {
            logger.config("Get apps for me successfully finished. Size of items list " + result.size());
        }

        // With no handler, the result is dropped after logging.
        if (handler != null) {
            handler.onResult(result);
        }
    }
}
