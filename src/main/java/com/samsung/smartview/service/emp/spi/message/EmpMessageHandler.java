package com.samsung.smartview.service.emp.spi.message;

/**
 * EmpMessage handlers for Chain Of Responsibility
 * 
 */
public interface EmpMessageHandler {

	/**
	 * Handle EmpMessage. Which is the next processor in the chain.
	 * 
	 * @param message
	 *            The EmpMessage to handle
	 * @return the next processor in the chain
	 */
	public Processor handleMessage(EmpMessage message);

	/**
	 * Set the MessageHandler for parsing the message that the current handler
	 * cannot parse
	 * 
	 * @param messageHandler
	 *            The MessageHandler to set
	 */
	public void setMessageHandler(EmpMessageHandler messageHandler);
}
