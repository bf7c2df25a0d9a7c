/*
 * Decides which processor handles an EMP message by looking at its operation. If this handler's
 * operation set contains that operation, the handler's own processor is returned. Otherwise the
 * message passes to the next handler set through setMessageHandler, so handlers form a chain that
 * ends in null.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.handler;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.spi.message.EmpMessage;
import com.samsung.smartview.service.emp.spi.message.EmpMessageHandler;
import com.samsung.smartview.service.emp.spi.message.Operation;
import com.samsung.smartview.service.emp.spi.message.Processor;

import java.util.EnumSet;

public class DefaultSecondTvEmpMessageHandler implements EmpMessageHandler {
	private final EnumSet<SecondTvOperation> operations;
	private final Processor processor;

	private EmpMessageHandler messageHandler;

	public DefaultSecondTvEmpMessageHandler(EnumSet<SecondTvOperation> operations, Processor processor) {
		super();
		// The set is copied, so later changes to the caller's set cannot change which operations
		// this handler claims.
		this.operations = EnumSet.copyOf(operations);
		this.processor = processor;
	}

	@Override
	public final void setMessageHandler(EmpMessageHandler messageHandler) {
		this.messageHandler = messageHandler;
	}

	@Override
	public final Processor handleMessage(EmpMessage empMessage) {
		Processor processor = null;
		Operation operation = empMessage.getOperation();
		
		// A null operation, or one whose class fails this check, returns null at once without
		// reaching the next handler.
		if (operation != null && operation.getClass().isAssignableFrom(SecondTvOperation.class)) {
			if (operations.contains(operation)) {
				processor = this.processor;
			} else if (messageHandler != null) {
				processor = messageHandler.handleMessage(empMessage);
			}
		}

		return processor;
	}
}
