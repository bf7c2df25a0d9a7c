/*
 * Holds everything known about one UPnP device and answers lookups on it. SSDP handling and the
 * description parser fill the nested UPnPInfo. parseVendorInfo then derives the model year and
 * resolution into VendorInfo from the product capability string and model name, so it must run
 * after those fields are set. Services keep their insertion order and are found by id or type.
 * Equality and hashing use the uuid alone, so two instances built from separate announcements with
 * the same uuid are equal. The remote, ready and retrieve flags are volatile, so a value written
 * on one thread is seen by readers on others.
 */
package com.samsung.smartview.dlna.upnp.description.device;

import com.samsung.smartview.dlna.upnp.description.icon.UPnPDeviceIcon;
import com.samsung.smartview.dlna.upnp.description.service.UPnPDeviceService;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One UPnP device, remote (found by SSDP) or local (the phone's advertised device): its SSDP and
 * description data, its services and the vendor facts (model year, screen size) read from them.
 */
public class UPnPDevice {

    private static final Logger logger = Logger.getLogger(UPnPDevice.class.getName());

    /** Year letters of TV model names, from 2010 on (G and I are not used). */
    private static final String MODEL_YEAR_LETTERS = "CDEFHJK";

    /**
     * Fixed at construction: the phone address from which this device was seen.
     */
    private final InetAddress usedLocalConnection;
    private final UPnPInfo upnpInfo = new UPnPInfo();
    private final VendorInfo vendorInfo = new VendorInfo();
    /**
     * Copy-on-write: each lookup iterates a snapshot, so lookups can run while services are being
     * added.
     */
    private final List<UPnPDeviceService> services = new CopyOnWriteArrayList<UPnPDeviceService>();
    private volatile boolean remote;
    private volatile boolean readyToUse;
    private volatile boolean processingRetrieve;

    public UPnPDevice(InetAddress usedLocal) {
        this.usedLocalConnection = usedLocal;
    }

    /** The phone's address on the network this device was seen on. */
    public InetAddress getUsedLocalConnection() {
        return usedLocalConnection;
    }

    public UPnPInfo getUPnPInfo() {
        return upnpInfo;
    }

    public VendorInfo getVendorInfo() {
        return vendorInfo;
    }

    /**
     * Reads the model year and resolution: first from the product capabilities ("Y2014",
     * "Resolution:1920X1080"), else the year from the model name's year letter (C = 2010, H = 2014 ...).
     */
    public void parseVendorInfo() {
        String cap = upnpInfo.getProductCap();
        boolean yearFromCap = false;
        if (cap != null) {
            // For a cap of "Y2014 Resolution:1920X1080", the year becomes YEAR_2014 and the
            // resolution {1920, 1080}. A cap without a resolution keeps the previous array.
            Matcher year = Pattern.compile("Y(20\\d\\d)").matcher(cap);
            if (year.find()) {
                yearFromCap = true;
                // A year from the capabilities wins over the model letter below; a year before
                // 2010 sets null through fromYear.
                vendorInfo.year = VendorInfo.DeviceYear.fromYear(Integer.parseInt(year.group(1)));
            }
            Matcher res = Pattern.compile("Resolution:(\\d+)[xX](\\d+)").matcher(cap);
            if (res.find()) {
                vendorInfo.resolution = new int[]{Integer.parseInt(res.group(1)), Integer.parseInt(res.group(2))};
            }
        }
        String model = upnpInfo.getModelName();
        if (model != null) {
            // The pattern is two capitals, two digits, then the year letter. For "AB40H1000" the
            // letter H is index 4 in MODEL_YEAR_LETTERS, giving 2010 + 4 = 2014.
            Matcher m = Pattern.compile("^[A-Z]{2}\\d{2}([CDEFHJK])").matcher(model);
            // Applied only when the capabilities gave no year; with neither source, the previous
            // year stays.
            if (m.find() && !yearFromCap) {
                vendorInfo.year = VendorInfo.DeviceYear.fromYear(2010 + MODEL_YEAR_LETTERS.indexOf(m.group(1)));
            }
        }
        logger.config("Vendor info for " + model + ": " + vendorInfo.year);
    }

    /** Ordered and mutable; adding through addService sets the service's device. */
    public List<UPnPDeviceService> getServices() {
        return services;
    }

    public void addService(UPnPDeviceService service) {
        // The back reference is set before the service becomes visible in the list.
        service.setDevice(this);
        services.add(service);
    }

    public UPnPDeviceService getService(String serviceId) {
        // Returns the first service in insertion order whose id equals serviceId; a null id
        // matches nothing. getUPnPServiceByType below does the same by type.
        for (UPnPDeviceService service : services) {
            if (serviceId != null && serviceId.equals(service.getServiceId())) {
                return service;
            }
        }
        return null;
    }

    public UPnPDeviceService getUPnPServiceByType(String serviceType) {
        for (UPnPDeviceService service : services) {
            if (serviceType != null && serviceType.equals(service.getServiceType())) {
                return service;
            }
        }
        return null;
    }

    public boolean isRemote() {
        return remote;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    public boolean isReadyToUse() {
        return readyToUse;
    }

    public void setReadyToUse(boolean readyToUse) {
        this.readyToUse = readyToUse;
    }

    public boolean isProcessingRetrieve() {
        return processingRetrieve;
    }

    public void setProcessingRetrieve(boolean processingRetrieve) {
        this.processingRetrieve = processingRetrieve;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UPnPDevice)) {
            return false;
        }
        // Identity rests on the uuid alone; with a null uuid, equals returns false for every
        // argument.
        String uuid = upnpInfo.getUuid();
        return uuid != null && uuid.equals(((UPnPDevice) o).upnpInfo.getUuid());
    }

    @Override
    public int hashCode() {
        String uuid = upnpInfo.getUuid();
        // Consistent with equals: devices without a uuid all hash to 0.
        return uuid == null ? 0 : uuid.hashCode();
    }

    @Override
    public String toString() {
        return "UPnPDevice[" + upnpInfo.getUuid() + " " + upnpInfo.getDeviceType() + " " + upnpInfo.getLocation() + "]";
    }

    /** SSDP headers and description fields of a device. */
    public static class UPnPInfo {
        private String uuid, udn, usn, location, host, nt, nts, server, deviceType;
        private String modelDescription, modelName, modelNumber, modelSerial, productCap;
        private String authorizationStr;
        private int cacheControl;
        private final List<UPnPDeviceIcon> deviceIconList = new ArrayList<UPnPDeviceIcon>();
        /**
         * Keyed by header name; setting the same name again replaces its value.
         */
        private final Map<String, String> additionalHeaders = new HashMap<String, String>();

        public String getUuid() { return uuid; }
        public void setUuid(String uuid) { this.uuid = uuid; }
        public String getUdn() { return udn; }
        public void setUdn(String udn) { this.udn = udn; }
        public String getUsn() { return usn; }

        /** Also takes the uuid from a USN of the form "uuid:X::...". */
        public void setUsn(String usn) {
            // "uuid:abc::urn:x" gives the uuid "abc", and "uuid:abc" gives everything after the
            // prefix. Other USNs leave the uuid as it was. A uuid set here is kept later by the
            // description parser.
            this.usn = usn;
            if (usn != null && usn.startsWith("uuid:")) {
                int end = usn.indexOf("::");
                this.uuid = end < 0 ? usn.substring(5) : usn.substring(5, end);
            }
        }

        public String getLocation() { return location; }
        public void setLocation(String location) { this.location = location; }
        public String getHost() { return host; }
        public void setHost(String host) { this.host = host; }
        public String getNt() { return nt; }
        public void setNt(String nt) { this.nt = nt; }
        public String getNts() { return nts; }
        public void setNts(String nts) { this.nts = nts; }
        public String getServer() { return server; }
        public void setServer(String server) { this.server = server; }
        public String getDeviceType() { return deviceType; }
        public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
        public String getModelDescription() { return modelDescription; }
        public void setModelDescription(String modelDescription) { this.modelDescription = modelDescription; }
        public String getModelName() { return modelName; }
        public void setModelName(String modelName) { this.modelName = modelName; }
        public String getModelNumber() { return modelNumber; }
        public void setModelNumber(String modelNumber) { this.modelNumber = modelNumber; }
        public String getModelSerial() { return modelSerial; }
        public void setModelSerial(String modelSerial) { this.modelSerial = modelSerial; }
        public String getProductCap() { return productCap; }
        public void setProductCap(String productCap) { this.productCap = productCap; }
        public int getCacheControl() { return cacheControl; }
        public void setCacheControl(int cacheControl) { this.cacheControl = cacheControl; }
        public List<UPnPDeviceIcon> getDeviceIconList() { return deviceIconList; }

        /** Credentials for a Basic AUTHORIZATION header; null sends none. */
        public String getAuthorizationStr() { return authorizationStr; }

        public void setAdditionalHeaderValue(String name, String value) {
            additionalHeaders.put(name, value);
        }

        /** "host:port" of the description location. */
        public String getBaseHost() {
            try {
                URL url = new URL(location);
                int port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
                return url.getHost() + ":" + port;
            } catch (MalformedURLException e) {
                // A null or malformed location falls back to the stored host.
                return host;
            }
        }

        /** Resolves a URL from the description against its location. */
        public String getAbsoluteUrl(String relative) {
            try {
                return new URL(new URL(location), relative).toString();
            } catch (MalformedURLException e) {
                return relative;
            }
        }
    }

    /** Vendor facts of a TV: model year and screen resolution. */
    public static class VendorInfo {
        /**
         * These defaults stand until parseVendorInfo finds other values.
         */
        private DeviceYear year = DeviceYear.YEAR_2014;
        private int[] resolution = {1920, 1080};

        public DeviceYear getYear() {
            return year;
        }

        /** {width, height}. */
        public int[] getResolutionArray() {
            // Returns the stored array itself, not a copy.
            return resolution;
        }

        public enum DeviceYear {
            YEAR_2010(2010), YEAR_2011(2011), YEAR_2012(2012), YEAR_2013(2013), YEAR_2014(2014),
            YEAR_2015(2015), YEAR_2016(2016);

            private final int year;

            DeviceYear(int year) {
                this.year = year;
            }

            /**
             * Looks for an exact match first. Any year after 2016 is capped at YEAR_2016, and any
             * year before 2010 gives null.
             */
            static DeviceYear fromYear(int year) {
                for (DeviceYear y : values()) {
                    if (y.year == year) {
                        return y;
                    }
                }
                return year > YEAR_2016.year ? YEAR_2016 : null;
            }

            /** The 4-digit year, as it goes into media URLs. */
            @Override
            public String toString() {
                return Integer.toString(year);
            }
        }
    }
}
