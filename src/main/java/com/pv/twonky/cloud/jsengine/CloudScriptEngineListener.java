package com.pv.twonky.cloud.jsengine;

/**
 * Listener for cloud script engine callbacks
 */
public interface CloudScriptEngineListener extends ScriptEngineListener {

  /**
   * Called when a service has been successfully initialized
   *
   * @param jsonArrayStr A json array string containing service descriptors
   */
  void onServiceInitialized(String jsonArrayStr);

  /**
   * Called when a service has successfully fetched and updated its containers
   *
   * @param serverId Server ID of the updated service
   * @param paths Paths of all containers in the service
   */
  void onServiceUpdated(String serverId, String paths[]);

  /**
   * Called if authentication failed for a service.
   *
   * @param failedUrl URL whose authentication failed
   * @param serviceId ID of the service
   * @param accountRootId ID of the account root
   */
  void onServiceAuthFailure(String failedUrl, String serviceId, String accountRootId);

  /**
   * Called when a service has been removed
   *
   * @param serverId Server ID of the removed service
   */
  void onServiceRemoved(String serverId);
}
