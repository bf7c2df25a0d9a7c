/*
 * Holds one application's catalogue entry: text fields, a rating, region and category lists, and
 * its Android and Smart TV component parts. parse builds an entry from a JSON string or from a map
 * that is already decoded. The string form decodes with JSONUtil and passes the map to the map
 * form, which reads each key by name and casts it. The nested component maps go to
 * AndroidComponentInfo.parse and TvComponentInfo.parse. AdapterData holds only a loading flag,
 * which the grid adapter sets and reads; it is not filled from the parsed data.
 */
package com.samsung.smartview.ui.multiapps.model;

import com.samsung.multiscreen.net.json.JSONUtil;

import java.util.List;
import java.util.Map;

/**
 * Entity that contains application info.
 */
public class ApplicationInfo {
    /**
     * These three keys name entries inside the components map, not top-level fields of the entry.
     */
    public static final String FIELD_COMPONENT_NAME_ANDROID = "android";
    public static final String FIELD_COMPONENT_NAME_CLOUD = "cloud";
    public static final String FIELD_COMPONENT_NAME_SMART_TV = "smartTV";
    private static final String FIELD_NAME = "name";
    private static final String FIELD_DESCRIPTION = "description";
    private static final String FIELD_ID = "id";
    private static final String FIELD_CATEGORIES = "categories";
    private static final String FIELD_MODIFIED = "modified";
    private static final String FIELD_STATUS = "status";
    private static final String FIELD_APP_ID = "appId";
    private static final String FIELD_OWNER = "owner";
    private static final String FIELD_ICON = "icon";
    private static final String FIELD_CREATED = "created";
    private static final String FIELD_SUPPORT_EMAIL = "supportEmail";
    private static final String FIELD_REGIONS = "regions";
    private static final String FIELD_RATING = "rating";
    private static final String FIELD_COMPONENTS = "components";
    private static final String FIELD_COMPANY = "company";
    private String description;
    private String status;
    private String name;
    private String id;
    private String iconUrl;
    private String supportEmail;
    private String appId;
    private String modified;
    private String created;
    private String company;
    private String owner;
    private Long rating;
    private List<String> regions;
    private List<String> categories;
    private AndroidComponentInfo androidComponent;
    private TvComponentInfo smartTvComponent;

    /**
     * Stays null after parse until the adapter assigns one, either on first bind or through
     * addProgressItem.
     */
    private AdapterData adapterData;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public void setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public Long getRating() {
        return rating;
    }

    public void setRating(Long rating) {
        this.rating = rating;
    }

    public List<String> getRegions() {
        return regions;
    }

    public void setRegions(List<String> regions) {
        this.regions = regions;
    }

    public List<String> getCategories() {
        return categories;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public AndroidComponentInfo getAndroidComponent() {
        return androidComponent;
    }

    public void setAndroidComponent(AndroidComponentInfo androidComponent) {
        this.androidComponent = androidComponent;
    }

    public TvComponentInfo getSmartTvComponent() {
        return smartTvComponent;
    }

    public void setSmartTvComponent(TvComponentInfo smartTvComponent) {
        this.smartTvComponent = smartTvComponent;
    }

    public AdapterData getAdapterData() {
        return adapterData;
    }

    public void setAdapterData(AdapterData adapterData) {
        this.adapterData = adapterData;
    }

    /**
     * Parse ApplicationInfo from {@Map<String, Object>}.
     *
     * @param app
     * @return {@ApplicationInfo} instance or NULL
     */
    @SuppressWarnings("unchecked")
    public static ApplicationInfo parse(Map<String, Object> app) {
        if (app == null) {
            return null;
        }

        // Fields are assigned directly rather than through the setters. Any key that is absent
        // leaves its field null.
        ApplicationInfo instance = new ApplicationInfo();
        instance.supportEmail = (String) app.get(FIELD_SUPPORT_EMAIL);
        instance.iconUrl = (String) app.get(FIELD_ICON);
        instance.appId = (String) app.get(FIELD_APP_ID);
        instance.status = (String) app.get(FIELD_STATUS);
        instance.modified = (String) app.get(FIELD_MODIFIED);
        instance.id = (String) app.get(FIELD_ID);
        instance.created = (String) app.get(FIELD_CREATED);
        instance.description = (String) app.get(FIELD_DESCRIPTION);
        instance.name = (String) app.get(FIELD_NAME);
        instance.company = (String) app.get(FIELD_COMPANY);
        instance.owner = (String) app.get(FIELD_OWNER);
        // The JSON number must arrive as a Long; an Integer or Double value fails this cast with
        // ClassCastException.
        instance.rating = (Long) app.get(FIELD_RATING);
        // Unchecked cast: element types of both lists are not checked here, only when an element
        // is read as a String.
        instance.categories = (List<String>) app.get(FIELD_CATEGORIES);
        instance.regions = (List<String>) app.get(FIELD_REGIONS);
        // If the components key is absent or maps to null, both component fields stay null. For
        // example, components {"android": {"appId": "x"}} gives an Android component with appId
        // "x" and a null install URL, and no Smart TV component.
        if (app.containsKey(FIELD_COMPONENTS)) {
            Map<String, Object> components = (Map<String, Object>) app.get(FIELD_COMPONENTS);
            if (components != null) {
                if (components.containsKey(FIELD_COMPONENT_NAME_SMART_TV)) {
                    Map<String, Object> dataMap = (Map<String, Object>) components.get(FIELD_COMPONENT_NAME_SMART_TV);
                    instance.setSmartTvComponent(TvComponentInfo.parse(dataMap));
                }
                if (components.containsKey(FIELD_COMPONENT_NAME_ANDROID)) {
                    Map<String, Object> mobile = (Map<String, Object>) components.get(FIELD_COMPONENT_NAME_ANDROID);
                    instance.setAndroidComponent(AndroidComponentInfo.parse(mobile));
                }
            }
        }

        return instance;
    }

    /**
     * Parse ApplicationInfo from json {@String}.
     *
     * @param jsonStr
     * @return {@ApplicationInfo} instance or NULL
     */
    public static ApplicationInfo parse(String jsonStr) {
        // Null or empty input returns null without calling the decoder.
        if (jsonStr == null || jsonStr.isEmpty()) {
            return null;
        }

        // Whatever the decoder returns is passed on, and a null map gives a null result from the
        // map form.
        Map<String, Object> app = JSONUtil.parse(jsonStr);
        return ApplicationInfo.parse(app);
    }


    /**
     * A non-static inner class, so each instance belongs to one ApplicationInfo and is created as
     * item.new AdapterData(). Its flag starts false.
     */
    public class AdapterData {
        private boolean isLoading;

        public boolean isLoading() {
            return isLoading;
        }

        /**
         * Returns this so creation and flag setting can be chained in one expression, as the
         * adapter does.
         */
        public AdapterData setLoading(boolean isLoading) {
            this.isLoading = isLoading;
            return this;
        }
    }
}
