/*
 * Models one service of a UPnP device: its id, type, version, event-subscription state and the
 * three service URLs, plus name-keyed maps of the actions and state variables found for it. The
 * URL fields keep whatever was set, possibly relative, and each URL getter resolves it against the
 * base host of the attached device, so the device must be set before any URL is read. The nested
 * template class builds a <service> XML fragment from those resolved values. Equality and hashing
 * cover the maps and all scalar fields, so two services match only when their description and
 * their state flags all agree.
 */
package com.samsung.smartview.dlna.upnp.description.service;

import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;
import com.samsung.smartview.dlna.upnp.description.service.action.UPnPAction;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Class for handling a certain service on UPnP device.
 * 
 */
public class UPnPDeviceService {
	private static final Logger logger = Logger.getLogger(UPnPDeviceService.class.getName());
	
	/**
	 * UPnP serviceId URNs that can be compared with the serviceId of a parsed service.
	 */
	public final static String UPNP_SERVICE_ID_MTV = "urn:samsung.com:serviceId:MainTVAgent2";
	public final static String UPNP_SERVICE_ID_CDS = "urn:upnp-org:serviceId:ContentDirectory";
	public final static String UPNP_SERVICE_ID_CMS = "urn:upnp-org:serviceId:ConnectionManager";
	public final static String UPNP_SERVICE_ID_AVT = "urn:upnp-org:serviceId:AVTransport";
	public final static String UPNP_SERVICE_ID_RCS = "urn:upnp-org:serviceId:RenderingControl";
	public final static String UPNP_SERVICE_ID_QM = "urn:samsung.com:serviceId:QueueManager";
	
	protected String serviceId;
	protected String serviceType;
	/**
	 * These three URLs are stored exactly as set; getControlUrl, getEventSubUrl and getScpdUrl
	 * return them made absolute.
	 */
	protected String controlUrl;
	protected String eventSubUrl;
	protected String scpdUrl;
	protected String versionMajor;
	protected String versionMinor;
	protected String subscribeTimeout;
	protected String subscribeId;
	/**
	 * Set to true by the constructor, so a new service counts as remote until setRemote(false) is
	 * called.
	 */
	protected boolean isRemote;
	protected boolean isReadyToUse;
	// if false and isReadyToUse == true -> this service is successfully retrieved and 
	// contains valid state variables and actions
	protected boolean isProgressingToRetrieve;
	/**
	 * Its UPnP info supplies the base host used to resolve relative URLs, and equals compares it.
	 */
	protected UPnPDevice device;
	protected boolean isSubscribed;
	
	/**
	 * Keyed by variable name; registering a second variable with the same name replaces the first.
	 */
	protected final Map<String, UPnPServiceStateVariable> variables = new HashMap<String, UPnPServiceStateVariable>();
	/**
	 * Keyed by action name; registering a second action with the same name replaces the first.
	 */
	protected final Map<String, UPnPAction> actions = new HashMap<String, UPnPAction>();
	
	public UPnPDeviceService() {
		isRemote = true;
	}

	/**
	 * True if service is SUBSCRIBED for events
	 */
	public boolean isSubscribed() {
		return isSubscribed;
	}

	public void setSubscribed(boolean isSubscribed) {
		this.isSubscribed = isSubscribed;
	}

	/**
	 * Time for events subscription in seconds
	 */
	public void setSubscribeTimeout(String timeoutSeconds) {
		this.subscribeTimeout = timeoutSeconds;
	}

	/**
	 * Time for events subscription in seconds
	 */
	public String getSubscribeTimeout() {
		return this.subscribeTimeout;
	}

	/**
	 * Events subscription ID
	 */
	public String getSubscribeId() {
		return this.subscribeId;
	}

	public void setSubscribeId(String subscribeId) {
		this.subscribeId = subscribeId;
	}	
	
	// Relative paths are resolved against the device's base host
	private String getAbsoluteURL(String url) {
		if (!url.startsWith("http")) {
			url = "http://"
					+ this.device.getUPnPInfo().getBaseHost()
					+ ((url.charAt(0) == '/') ? "" : "/")
					+ url;
		}
		return url;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getScpdUrl() {
		// Resolved on every call from the stored value, so the result follows later changes to the
		// device's base host.
		return getAbsoluteURL(this.scpdUrl);
	}

	public void setScpdUrl(String scpdUrl) {
		this.scpdUrl = scpdUrl;
	}
	
	public String getControlUrl() {
		return getAbsoluteURL(this.controlUrl);
	}
	
	public void setControlUrl(String controlUrl) {
		this.controlUrl = controlUrl;
	}

	public String getEventSubUrl() {
		return getAbsoluteURL(this.eventSubUrl);
	}

	public void setEventSubUrl(String eventUrl) {
		this.eventSubUrl = eventUrl;
	}

	public String getVersionMajor() {
		return versionMajor;
	}

	public void setVersionMajor(String versionMajor) {
		this.versionMajor = versionMajor;
	}

	public String getVersionMinor() {
		return versionMinor;
	}

	public void setVersionMinor(String versionMinor) {
		this.versionMinor = versionMinor;
	}

	public void registerAction(UPnPAction action) {
		actions.put(action.getActionName(), action);
	}
	
	public UPnPAction getAction(String actionName) {
		return actions.get(actionName);
	}
	
	public Collection<UPnPAction> getActions() {
		// A view backed by the map, so it reflects later registrations; iteration order is not
		// defined.
		return actions.values();
	}
	
	// NOTE: use it only if you know exactly what it is all about
	public void registerStateVariable(UPnPServiceStateVariable stattVar) {
		this.variables.put(stattVar.getName(), stattVar);
		// Gives the variable a back-reference to this service, so a variable from the map can
		// reach its owner.
		stattVar.setService(this);
	}

	public UPnPServiceStateVariable getStateVariable(String varName) {
		return this.variables.get(varName);
	}

	public Collection<UPnPServiceStateVariable> getStateVariableList() {
		return this.variables.values();
	}

	public boolean isRemote() {
		return isRemote;
	}

	public void setRemote(boolean isRemote) {
		this.isRemote = isRemote;
	}
	
	public boolean isReadyToUse() {
		return isReadyToUse;
	}

	public void setReadyToUse(boolean isReadyToUse) {
		this.isReadyToUse = isReadyToUse;
	}

	public boolean isProgressingToRetrieve() {
		return isProgressingToRetrieve;
	}

	public void setProgressingToRetrieve(boolean isProgressingToRetrieve) {
		this.isProgressingToRetrieve = isProgressingToRetrieve;
	}

	public UPnPDevice getDevice() {
		return device;
	}

	public void setDevice(UPnPDevice device) {
		this.device = device;
	}
	
	@Override
	public String toString() {
		// String.valueOf turns a null serviceId into "null" here instead of throwing.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(String.valueOf(this.getServiceId()));
		stringBuilder.append(" actions: ");
		stringBuilder.append(((this.getActions() != null) ? this.getActions().size() : 0));
		stringBuilder.append(" state variables: ");
		stringBuilder.append(((this.getStateVariableList() != null) ? this.getStateVariableList().size() : 0));
		return stringBuilder.toString();
	}
	
	/**
	 * Returns string with service description representation following
	 * UPnP spec. See {@link UPnPDeviceServiceDescription#getServiceDescription()}
	 */
	public String getServiceShortDescription() {
		return ServiceShortDescriptionScheme.getServiceShortDescription(this);
	}
	
	/**
	 * Fills fixed placeholder tokens in an XML template with the service's values. Each token is
	 * suffixed with this class's name, so it is unlikely to match real text.
	 */
	private static final class ServiceShortDescriptionScheme {
		private final static String CLASS_NAME               =   ServiceShortDescriptionScheme.class.getName();
		private final static String SERVICE_REPLACEABLE_TYPE = "SERVICE_REPLACEABLE_TYPE." + CLASS_NAME;
		private final static String SERVICE_REPLACEABLE_ID = "SERVICE_REPLACEABLE_ID." + CLASS_NAME;
		private final static String SERVICE_REPLACEABLE_CONTROL_URL = "SERVICE_REPLACEABLE_CONTROL_URL." + CLASS_NAME;
		private final static String SERVICE_REPLACEABLE_EVENT_SUB_URL = "SERVICE_REPLACEABLE_EVENT_SUB_URL." + CLASS_NAME;
		private final static String SERVICE_REPLACEABLE_SCPD_URL = "SERVICE_REPLACEABLE_SCPD_URL." + CLASS_NAME;
		
		
		private final static String SERVICE_SHORT_DESCRIPTION_TEMPLATE =
		"<service>\n\r" + 
		"<serviceType>" + SERVICE_REPLACEABLE_TYPE + "</serviceType>\n\r" + 
		"<serviceId>" + SERVICE_REPLACEABLE_ID + "</serviceId>\n\r" + 
		"<controlURL>" + SERVICE_REPLACEABLE_CONTROL_URL + "</controlURL>\n\r" + 
		"<eventSubURL>" + SERVICE_REPLACEABLE_EVENT_SUB_URL + "</eventSubURL>\n\r" + 
		"<SCPDURL>" + SERVICE_REPLACEABLE_SCPD_URL + "</SCPDURL>\n\r" + 
		"</service>\n\r";
		
		public static String getServiceShortDescription(UPnPDeviceService service) {
			// String.replace throws NullPointerException on a null replacement, so serviceType and
			// serviceId must be set. The three URL getters also need non-empty URLs and a device
			// with UPnP info.
			return SERVICE_SHORT_DESCRIPTION_TEMPLATE
					.replace(SERVICE_REPLACEABLE_TYPE, service.getServiceType())
					.replace(SERVICE_REPLACEABLE_ID, service.getServiceId())
					.replace(SERVICE_REPLACEABLE_CONTROL_URL, service.getControlUrl())
					.replace(SERVICE_REPLACEABLE_EVENT_SUB_URL, service.getEventSubUrl())
					.replace(SERVICE_REPLACEABLE_SCPD_URL, service.getScpdUrl());
		}
	}

	@Override
	public boolean equals(Object obj) {
		// Compares both maps by content, the device, every string field and all four flags,
		// treating two nulls as equal.
		if (this == obj)
			return true;
		if (!(obj instanceof UPnPDeviceService))
			return false;
		UPnPDeviceService that = (UPnPDeviceService) obj;
		return isProgressingToRetrieve == that.isProgressingToRetrieve 
				&& isReadyToUse == that.isReadyToUse
				&& isRemote == that.isRemote
				&& isSubscribed == that.isSubscribed 
				&& actions.equals(that.actions)
				&& ((this.controlUrl != null) ? controlUrl.equals(that.controlUrl) : that.controlUrl == null)
				&& ((this.device != null) ? device.equals(that.device) : that.device == null)
				&& ((this.eventSubUrl != null) ? eventSubUrl.equals(that.eventSubUrl) : that.eventSubUrl == null)
				&& ((this.scpdUrl != null) ? scpdUrl.equals(that.scpdUrl) : that.scpdUrl == null)
				&& ((this.serviceId != null) ? serviceId.equals(that.serviceId) : that.serviceId == null)
				&& ((this.serviceType != null) ? serviceType.equals(that.serviceType) : that.serviceType == null)
				&& ((this.subscribeId != null) ? subscribeId.equals(that.subscribeId) : that.subscribeId == null)
				&& ((this.subscribeTimeout != null) ? subscribeTimeout.equals(that.subscribeTimeout) : that.subscribeTimeout == null)
				&& variables.equals(that.variables)
				&& ((this.versionMajor != null) ? versionMajor.equals(that.versionMajor) : that.versionMajor == null)
				&& ((this.versionMinor != null) ? versionMinor.equals(that.versionMinor) : that.versionMinor == null);
	}

	@Override
	public int hashCode() {
		// Combines the same fields as equals except device, using the usual multiply-by-31 chain.
		// For a new instance, with empty maps, null strings and only isRemote true, the result
		// stays 0 up to isRemote, which makes it 1. The three false flags then give 31, 961 and
		// 29791.
		int result = variables.hashCode();
		result = 31 * result + actions.hashCode();
		result = 31 * result + (versionMajor != null ? versionMajor.hashCode() : 0);
		result = 31 * result + (versionMinor != null ? versionMinor.hashCode() : 0);
		result = 31 * result + (subscribeId != null ? subscribeId.hashCode() : 0);
		result = 31 * result + (serviceType != null ? serviceType.hashCode() : 0);
		result = 31 * result + (eventSubUrl != null ? eventSubUrl.hashCode() : 0);
		result = 31 * result + (subscribeTimeout != null ? subscribeTimeout.hashCode() : 0);
		result = 31 * result + (controlUrl != null ? controlUrl.hashCode() : 0);
		result = 31 * result + (serviceId != null ? serviceId.hashCode() : 0);
		result = 31 * result + (scpdUrl != null ? scpdUrl.hashCode() : 0);
		result = 31 * result + (isRemote ? 1 : 0);
		result = 31 * result + (isReadyToUse ? 1 : 0);
		result = 31 * result + (isProgressingToRetrieve ? 1 : 0);
		result = 31 * result + (isSubscribed ? 1 : 0);
		return result;
	}
}
