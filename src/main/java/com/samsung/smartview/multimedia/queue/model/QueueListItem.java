/*
 * Immutable holder for one queue list entry: a date, a URL, an id and a destination UUID, each set
 * once through the constructor.
 */
package com.samsung.smartview.multimedia.queue.model;

/**
 * Represents queue list item
 * 
 */
public class QueueListItem {
    /**
     * Boxed Long, so the date may be null.
     */
    private final Long   date;
    private final String url;
    private final String id;
    private final String dstUuid;
    
    
    /**
     * Arguments come as date, url, id, dstUuid, which differs from the field order.
     */
    public QueueListItem(Long date, String url, String id, String dstUuid) {
        super();
        this.date = date;
        this.url = url;
        this.dstUuid = dstUuid;
        this.id = id;
    }

    public Long getDate() {
        return date;
    }

    public String getUrl() {
        return url;
    }

    public String getDstUuid() {
        return dstUuid;
    }
    
    public String getId() {
        return id;
    }
}
