package com.samsung.smartview.ccdata.decode.control.command;

/**
 * This is an interface which describes closedCaption commands. All commands will
 * implement this interface
 * 
 * 
 */
public interface CCCommand {

    /**
     * This method will be executed once the corresponding command is received
     */
    void onExecute();
}
