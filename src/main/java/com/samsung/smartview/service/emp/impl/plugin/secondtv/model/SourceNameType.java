/*
 * Lists the device categories a source name can take; toString prints each as
 * SourceNameType{NAME}.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

/**
 * Represents source name type
 */

public enum SourceNameType {
    NONE, VCR, DVD, CABLE_STB, SATI_STB, PVR_STB, AV_RCV, GAME, CAM, PC, DVI, DVI_PC, DVI_DEVICES, TV, IPTV, BLUE_RAY, HD_DVD, DMA;

    @Override
    public String toString() {
        return "SourceNameType{" + this.name() + "}";
    }
}
