/*
 * Routes app events and TV messages through the registered EmpPlugins. buildSocketRequest picks a
 * plugin by the event's operation, while replies and pushes are matched on the "plugin" field of
 * their first JSON argument. Every path logs its failure and returns null rather than throwing.
 */
package com.samsung.smartview.service.emp.spi.socket.message;

import com.samsung.smartview.service.emp.impl.common.Event;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;
import com.samsung.smartview.service.emp.spi.plugin.EmpPlugin;
import com.samsung.smartview.service.emp.spi.socket.message.request.SocketRequest;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Routes app events to the plugin that supports their operation, and the TV's replies and pushes
 * to the plugin they name. Nothing here throws: a failure is logged and gives null.
 */
public class SocketMessageHandler {

	private static final String CLASS_NAME = SocketMessageHandler.class.getSimpleName();

	private final Logger logger = Logger.getLogger(SocketMessageHandler.class.getName());
	/**
	 * Copy-on-write, so plugins can be added while another thread is routing through the list.
	 */
	private final Collection<EmpPlugin> plugins = new CopyOnWriteArrayList<EmpPlugin>();

	public void addPlugin(EmpPlugin plugin) {
		plugins.add(plugin);
	}

	public SocketRequest buildSocketRequest(Event event) {
		// Plugins are tried in the order they were added, and the first that supports the
		// operation decides; if its build throws, null is returned without trying any later
		// plugin.
		for (EmpPlugin plugin : plugins) {
			if (plugin.supports(event.getOperation())) {
				try {
					return plugin.buildSocketRequest(event);
				} catch (Exception e) {
					logger.logp(Level.WARNING, CLASS_NAME, "buildSocketRequest", event.toString(), e);
					return null;
				}
			}
		}
		logger.warning("No plugin for " + event);
		return null;
	}

	public EmpResponse parseCommonSocketResponse(Object... args) {
		EmpPlugin plugin = findPlugin(args);
		if (plugin != null) {
			try {
				return plugin.parseCommonSocketResponse(args);
			} catch (Exception e) {
				logger.logp(Level.WARNING, CLASS_NAME, "parseCommonSocketResponse", String.valueOf(args[0]), e);
			}
		}
		return null;
	}

	public EmpEvent parsePushSocketResponse(Object... args) {
		EmpPlugin plugin = findPlugin(args);
		if (plugin != null) {
			try {
				return plugin.parsePushSocketResponse(args);
			} catch (Exception e) {
				logger.logp(Level.WARNING, CLASS_NAME, "parsePushSocketResponse", String.valueOf(args[0]), e);
			}
		}
		return null;
	}

	/**
	 * The plugin named by the "plugin" field of args[0], or null.
	 */
	private EmpPlugin findPlugin(Object... args) {
		// Replies and pushes must carry a JSONObject as their first argument; anything else,
		// including null or empty args, is rejected before the lookup.
		if (args == null || args.length == 0 || !(args[0] instanceof JSONObject)) {
			logger.warning("Not a plugin message");
			return null;
		}
		// optString returns a non-null string even when the field is absent, so the comparison
		// below never meets a null name.
		String name = ((JSONObject) args[0]).optString(JsonResponseFields.PLUGIN_FIELD_NAME);
		for (EmpPlugin plugin : plugins) {
			if (plugin.getPluginName().equals(name)) {
				return plugin;
			}
		}
		logger.warning("No plugin named " + name);
		return null;
	}
}
