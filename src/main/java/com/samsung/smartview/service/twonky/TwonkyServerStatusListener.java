/*
 * Remembers the bookmark of the local media server: each detected server is checked through the
 * stored server context, and a local one is selected and its bookmark kept for thumbnail lookups.
 */
package com.samsung.smartview.service.twonky;

import com.pv.twonky.mediacontrol.Bookmark;
import com.pv.twonky.mediacontrol.ServerContext;
import com.pv.twonky.mediacontrol.ServerStatusAdapter;
import com.pv.twonky.metadata.DeviceMetadata;

public class TwonkyServerStatusListener extends ServerStatusAdapter {

    private final ServerContext serverContext;
    private Bookmark mediaServerBookmark;

    public TwonkyServerStatusListener(ServerContext serverContext) {
        this.serverContext = serverContext;
    }

    public Bookmark getMediaServerBookmark() {
        return this.mediaServerBookmark;
    }

    @Override
    public void onServerDetected(ServerContext server, Bookmark bm) {
        // The bookmark is kept only if goBookmark succeeds and the device reports IS_LOCAL_DEVICE
        // as "true"; otherwise any earlier bookmark stays.
        if (null != serverContext && serverContext.goBookmark(bm)) {
            String isLocal = serverContext.extractMetadata(DeviceMetadata.IS_LOCAL_DEVICE, 0);
            if ("true".equals(isLocal)) {
                server.goBookmark(bm);
                this.mediaServerBookmark = bm;
            }
        }
    }

    @Override
    public void onServerOfflineLoaded(ServerContext server, Bookmark bm) {
    }
}
