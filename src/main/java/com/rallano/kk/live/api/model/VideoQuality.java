package com.rallano.kk.live.api.model;

/**
 * One playable quality of a live room, as listed in RoomPlayInfo's playInfos.
 */
public class VideoQuality {

    int resourceId;

    String playUrl;

    String templateId;

    /**
     * Shown in the quality menu and sent as template_name when a single resource is requested.
     */
    String templateName;

    public int getId() {
        return this.resourceId;
    }

    public String getPlayUrl() {
        return this.playUrl;
    }

    public String getName() {
        return this.templateName;
    }

    public String getStreamName() {
        return this.templateName;
    }
}
