package com.samsung.smartview.service.emp.spi.plugin;

import com.samsung.smartview.service.emp.impl.common.Event;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;
import com.samsung.smartview.service.emp.spi.message.Operation;
import com.samsung.smartview.service.emp.spi.socket.message.EmpEvent;
import com.samsung.smartview.service.emp.spi.socket.message.request.SocketRequest;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One plugin of the TV's EMP service: it turns the app's events for its operations into socket
 * requests and the TV's replies and pushes that name it into responses and events.
 */
public abstract class EmpPlugin {

	private static final String TYPE_FIELD_NAME = "type";
	private static final String PLUGIN_FIELD_NAME = "plugin";
	private static final String VERSION_FIELD_NAME = "version";

	private final Logger logger = Logger.getLogger(EmpPlugin.class.getName());
	private final String type;
	private final String pluginName;
	private final String pluginEmpName;
	private final String version;
	private final Set<? extends Operation> operations;

	/**
	 * @param type the kind of plugin, "EMP"
	 * @param pluginName the name the TV routes by, e.g. "RemoteControl"
	 * @param pluginEmpName the api that carries every operation, or null when each operation is its own api
	 * @param version the plugin version sent in every body
	 * @param operations the operations this plugin builds requests for
	 */
	protected EmpPlugin(String type, String pluginName, String pluginEmpName, String version,
			Set<? extends Operation> operations) {
		this.type = type;
		this.pluginName = pluginName;
		this.pluginEmpName = pluginEmpName;
		this.version = version;
		this.operations = operations;
	}

	public abstract SocketRequest buildSocketRequest(Event event) throws Exception;

	public abstract EmpResponse parseCommonSocketResponse(Object... args) throws Exception;

	/**
	 * @return the event, or null when the push means nothing to the app
	 */
	public abstract EmpEvent parsePushSocketResponse(Object... args) throws Exception;

	/**
	 * The argument of the REGISTER_PUSH emitted on each connect, so that the TV sends this
	 * plugin's pushes; null means the plugin takes no pushes.
	 */
	public JSONObject getRegistrationObject() {
		JSONObject registration = new JSONObject();
		try {
			registration.put(TYPE_FIELD_NAME, type);
			registration.put(PLUGIN_FIELD_NAME, pluginName);
			registration.put(VERSION_FIELD_NAME, version);
		} catch (JSONException e) {
			logger.log(Level.WARNING, e.getMessage(), e);
		}
		return registration;
	}

	public boolean supports(Operation operation) {
		return operations.contains(operation);
	}

	public String getType() {
		return type;
	}

	public String getPluginName() {
		return pluginName;
	}

	public String getPluginEmpName() {
		return pluginEmpName;
	}

	public String getVersion() {
		return version;
	}
}
