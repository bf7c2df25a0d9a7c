package com.samsung.smartview.service.emp.spi.message;

import java.util.LinkedList;
import java.util.logging.Logger;

/**
 * Build EmpMessageHandler
 * 
 */
public final class EmpMessageHandlerBuilder {

	private final Logger logger;

	private final LinkedList<EmpMessageHandler> handlers;

	public EmpMessageHandlerBuilder() {
		this.logger = Logger.getLogger(EmpMessageHandlerBuilder.class.getName());
		this.handlers = new LinkedList<EmpMessageHandler>();
	}

	/**
	 * Add a handler to the chain
	 * 
	 * @param handlerClass
	 *            The handler to add
	 */
	public void addHandler(Class<? extends EmpMessageHandler> handlerClass) {
		try {
			// Needs an accessible no-argument constructor. On failure the exception is logged and
			// this handler is left out of the chain.
			EmpMessageHandler empMessageHandler = handlerClass.newInstance();

			if (!handlers.isEmpty()) {
				// Links the previous tail to the new handler so the chain follows insertion order.
				handlers.getLast().setMessageHandler(empMessageHandler);
			}

			handlers.addLast(empMessageHandler);
		} catch (Exception e) {
			logger.throwing(getClass().getSimpleName(), "addHandler", e);
		}
	}

	/**
	 * @return the first EmpMessageHandler in the chain
	 */
	public EmpMessageHandler build() {
		// getFirst throws NoSuchElementException if no handler was added. Clearing lets the
		// builder start a fresh chain.
		EmpMessageHandler messageHandler = handlers.getFirst();
		handlers.clear();
		return messageHandler;
	}

}
