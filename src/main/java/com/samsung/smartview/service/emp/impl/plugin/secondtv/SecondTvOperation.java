/*
 * Lists the commands the plugin can send, each paired with the exact name string used in messages.
 * getName gives the name for an outgoing command, and fromValue maps a name back to its constant
 * through a table built at class load. contains tells whether a given Operation is one of these
 * constants.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv;

import com.samsung.smartview.service.emp.spi.message.Operation;

import java.util.HashMap;
import java.util.Map;

public enum SecondTvOperation implements Operation {
	GET_ACR_CURRENT_CHANNEL_NAME("GetACRCurrentChannelName"), GET_ACR_CURRENT_PROGRAM_NAME("GetACRCurrentProgramName"), 
	GET_ACR_MESSAGE("GetACRMessage"), GET_AP_INFORMATION("GetAPInformation"), 
	GET_ALL_PROGRAM_INFORMATION_URL("GetAllProgramInformationURL"), GET_AVAILABLE_ACTIONS("GetAvailableActions"), 
	GET_BANNER_INFORMATION("GetBannerInformation"), GET_CHANNEL_LIST_URL("GetChannelListURL"), 
	GET_CHANNEL_LIST("GetChannelList"),GET_CURRENT_BROWSER_MODE("GetCurrentBrowserMode"), 
	GET_CURRENT_BROWSER_URL("GetCurrentBrowserURL"),
	GET_CURRENT_EXTERNAL_SOURCE("GetCurrentExternalSource"),
	GET_CURRENT_MAIN_TV_CHANNEL("GetCurrentMainTVChannel"), GET_CUR_PROGRAM_INFO_URL("GetCurrentProgramInformationURL"), 
	GET_DTV_INFORMATION("GetDTVInformation"), 
	GET_DETAIL_PROGRAM_INFORMATION("GetDetailProgramInformation"), GET_FILTERED_PROGRAM_URL("GetFilteredProgramURL"), 
	GET_MBR_DEVICE_LIST("GetMBRDeviceList"), GET_MBR_DONGLE_STATUS("GetMBRDongleStatus"), 
	GET_RECORD_CHANNEL("GetRecordChannel"), GET_SCHEDULE_LIST_URL("GetScheduleListURL"), GET_SOURCE_LIST("GetSourceList"), 
	GET_CURRENT_ANTENNA_MODE("GetCurrentAntennaMode"), 
	SET_ANTENNA_MODE("SetAntennaMode"),
	SET_MAIN_TV_CHANNEL("SetMainTVChannel"), SET_MAIN_TV_SOURCE("SetMainTVSource"), SET_RECORD_DURATION("SetRecordDuration"),
	DELETE_RECORDED_ITEM("DeleteRecordedItem"), DELETE_SCHEDULE("DeleteSchedule"), START_CLONE_VIEW("StartCloneView"), 
	START_EXT_SOURCE_VIEW("StartExtSourceView"), START_INSTANT_RECORDING("StartInstantRecording"), 
	START_SECOND_TV_VIEW("StartSecondTVView"),
	STOP_BROWSER("StopBrowser"), STOP_RECORD("StopRecord"), STOP_VIEW("StopView"),
	SEND_BROWSER_COMMAND("SendBrowserCommand"), SEND_MBR_IR_KEY("SendMBRIRKey"),ADD_SCHEDULE("AddSchedule"), 
	CHANGE_SCHEDULE("ChangeSchedule"),DESTROY_GROUP_OWNER("DestroyGroupOwner"),
	ENFORCE_AKE("EnforceAKE"),PLAY_RECORDED_ITEM("PlayRecordedItem"),
	GET_CHANNEL_INFORMATION("GetChannelInformation"), 
	GET_CH_TYPE_WITH_ANT_MODE("GetChannelTypeWithAntennaMode"),
	RUN_BROWSER("RunBrowser"),
	GET_CURRENT_CH_LIST_TYPE("GetCurrentChListType");
	
	/**
	 * Name-to-constant table. All names are distinct, so each constant has exactly one entry.
	 */
	private static final Map<String, SecondTvOperation> MAP_BY_OPERATION = new HashMap<String, SecondTvOperation>();
	
	static {
		for (SecondTvOperation value : SecondTvOperation.values()) {
			MAP_BY_OPERATION.put(value.operation, value);
		}
	};
	
	/**
	 * Unlike SecondTvEventType.fromValue, this has no fallback. An unknown or differently cased
	 * name, such as "getchannellist", yields null, so callers must check the result.
	 */
	public static SecondTvOperation fromValue(String operation) {
		return MAP_BY_OPERATION.get(operation);
	}

	private final String operation;
	
	private SecondTvOperation(String operation) {
		this.operation = operation;
	}

	/**
	 * Searches the table's values, not its keys, and walks every entry to do so. Enum equality is
	 * identity, so only SecondTvOperation constants match; any other Operation implementation, or
	 * null, gives false.
	 */
	public static boolean contains(Operation operation) {
		return MAP_BY_OPERATION.containsValue(operation);
	}
	
	/**
	 * Returns the message name, for example "GetChannelList" for GET_CHANNEL_LIST, not the
	 * constant name that name() gives.
	 */
	@Override
	public String getName() {
		return this.operation;
	}
}
