package com.samsung.smartview.dlna.upnp.description.service.committee.rendering;

import com.samsung.smartview.dlna.upnp.description.service.UPnPDeviceService;
import com.samsung.smartview.dlna.upnp.description.service.action.UPnPAction;
import com.samsung.smartview.dlna.upnp.description.service.action.UPnPActionExecutor;
import com.samsung.smartview.dlna.upnp.exception.ProcessableException;
import com.samsung.smartview.dlna.upnp.exception.UPnPActionException;

import java.util.logging.Logger;

/**
 * Rendering control service built from a service that was already discovered. Each action is
 * looked up by its name string and sent through UPnPActionExecutor.
 */
public class RenderingControlService extends UPnPDeviceService {

	private final static Logger logger = Logger.getLogger(RenderingControlService.class.getName());;

	/**
	 * Action and argument lookups below go by these name strings, so changing the spelling of one
	 * changes which action or argument is found.
	 */
	public static final String	RC_NAME				= "RenderingControl";


	//SERVICE STATE VARIABLE
	/**
	 * This state variable specifies the picture attributes associated with a rendering of the associated video stream. The allowed maximum and minimum values are  device dependent.

	 */
	public static final String RCS_SV_NAME_BLUE_VIDEO_BLACK_LEVEL = "BlueVideoBlackLevel";
	/**
	 * This state variable specifies the picture attributes associated with a rendering of the associated video stream. The allowed maximum and minimum values are  device dependent.

	 */
	public static final String RCS_SV_NAME_BLUE_VIDEO_GAIN = "BlueVideoGain";
	/**
	 * This state variable specifies the picture attributes associated with a rendering of the associated video stream. The allowed maximum and minimum values are  device dependent.

	 */
	public static final String RCS_SV_NAME_BRIGHTNESS = "Brightness";
	/**
	 * This state variable specifies the picture attributes associated with a rendering of the associated video stream. The allowed maximum and minimum values are  device dependent.

	 */
	public static final String RCS_SV_NAME_COLOR_TEMPERATURE = "ColorTemperature";
	/**
	 * This state variable specifies the picture attributes associated with a rendering of the associated video stream. The allowed maximum and minimum values are  device dependent.

	 */
	public static final String RCS_SV_NAME_CONTRAST = "Contrast";
	/**
	 * This state variable specifies the picture attributes associated with a rendering of the associated video stream. The allowed maximum and minimum values are  device dependent.

	 */
	public static final String RCS_SV_NAME_GREEN_VIDEO_BLACK_LEVEL = "GreenVideoBlackLevel";
	/**
	 * This state variable specifies the picture attributes associated with a rendering of the associated video stream. The allowed maximum and minimum values are  device dependent.

	 */
	public static final String RCS_SV_NAME_GREEN_VIDEO_GAIN = "GreenVideoGain";
	/**
	 * This state variable specifies the picture attributes associated with a rendering of the associated video stream. The allowed maximum and minimum values are  device dependent.

	 */
	public static final String RCS_SV_NAME_HORIZONTAL_KEYSTONE = "HorizontalKeystone";
	/**
	 * These state variable names have no picture attribute note.
	 */
	public static final String RCS_SV_NAME_LAST_CHANGE = "LastChange";
	public static final String RCS_SV_NAME_LOUDNESS = "Loudness";
	public static final String RCS_SV_NAME_MUTE = "Mute";
	public static final String RCS_SV_NAME_PRESET_NAME_LIST = "PresetNameList";
	/**
	 * This state variable specifies the picture attributes associated with a rendering of the associated video stream. The allowed maximum and minimum values are  device dependent.

	 */
	public static final String RCS_SV_NAME_RED_VIDEO_BLACK_LEVEL = "RedVideoBlackLevel";
	/**
	 * This state variable specifies the picture attributes associated with a rendering of the associated video stream. The allowed maximum and minimum values are  device dependent.

	 */
	public static final String RCS_SV_NAME_RED_VIDEO_GAIN = "RedVideoGain";
	/**
	 * This state variable specifies the picture attributes associated with a rendering of the associated video stream. The allowed maximum and minimum values are  device dependent.

	 */
	public static final String RCS_SV_NAME_SHARPNESS = "Sharpness";
	/**
	 * This state variable specifies the picture attributes associated with a rendering of the associated video stream. The allowed maximum and minimum values are  device dependent.

	 */
	public static final String RCS_SV_NAME_VERTICAL_KEYSTONE = "VerticalKeystone";
	public static final String RCS_SV_NAME_VOLUME = "Volume";
	public static final String RCS_SV_NAME_VOLUME_DB = "VolumeDB";

	/**
	 * Names of the argument type state variables, kept apart from the attribute variables above.
	 */
	public static final String RCS_SV_NAME_A_ARG_TYPE_INSTANCEID 	= "A_ARG_TYPE_InstanceID";
	public static final String RCS_SV_NAME_A_ARG_TYPE_CHANNEL 	= "A_ARG_TYPE_Channel";
	public static final String RCS_SV_NAME_A_ARG_TYPE_PRESETNAME	= "A_ARG_TYPE_PresetName";


	//ACTIONS : ARGUMENTS
	private static final String RCS_ACT_ARG_NAME_INSTANCE_ID 		= "InstanceID";
	/**
	 * Argument names used to fill an action's in arguments before it is sent.
	 */
	private static final String RCS_ACT_ARG_NAME_CHANNEL 			= "Channel";
	private static final String RCS_ACT_ARG_NAME_Desired_Green_Video_Black_Level="DesiredGreenVideoBlackLevel";
	private static final String RCS_ACT_ARG_NAME_DESIRED_CONTRAST	= "DesiredContrast";
	private static final String RCS_ACT_ARG_NAME_Desired_Horizontal_Keystone="DesiredHorizontalKeystone";
	private static final String RCS_ACT_ARG_NAME_DESIRED_LOUDNESS = "DesiredLoudness";
	private static final String RCS_ACT_ARG_NAME_DESIRED_MUTE = "DesiredMute";
	private static final String RCS_ACT_ARG_NAME_DESIRED_RED_VIDEO_BLACK_LEVEL="DesiredRedVideoBlackLevel";
	private static final String RCS_ACT_ARG_NAME_DESIRED_RED_VIDEO_GAIN="DesiredRedVideoGain";
	private static final String RCS_ACT_ARG_NAME_DESIRED_SHARPNESS="DesiredSharpness";
	private static final String RCS_ACT_ARG_NAME_DESIRED_VERTICAL_KEYSTONE="DesiredVerticalKeystone";
	private static final String RCS_ACT_ARG_NAME_DESIRED_VOLUME="DesiredVolume";
	private static final String RCS_ACT_ARG_NAME_DESIRED_BLUE_VIDEO_BLACK_LEVEL="DesiredBlueVideoBlackLevel";
	private static final String RCS_ACT_ARG_NAME_DESIRED_BLUE_VIDEO_GAIN="DesiredBlueVideoGain";
	private static final String RCS_ACT_ARG_NAME_DESIRED_BRIGHTNESS="DesiredBrightness";
	private static final String RCS_ACT_ARG_NAME_DESIRED_COLOR_TEMPERATURE="DesiredColorTemperature";
	private static final String RCS_ACT_ARG_NAME_DESIRED_GREEN_VIDEO_GAIN="DesiredGreenVideoGain";
	private static final String RCS_ACT_ARG_NAME_PRESET_NAME="PresetName";

	/**
	 * Names of the values the Get actions report back.
	 */
	private static final String RCS_ACT_ARG_NAME_CURRENT_GREEN_VIDEO_GAIN="CurrentGreenVideoGain";
	private static final String RCS_ACT_ARG_NAME_CURRENT_GREEN_VIDEO_BLACK_LEVEL="CurrentGreenVideoBlackLevel";
	private static final String RCS_ACT_ARG_NAME_CURRENT_COLOR_TEMPERATURE="CurrentColorTemperature";
	private static final String RCS_ACT_ARG_NAME_CURRENT_BRIGHTNESS="CurrentBrightness";
	private static final String RCS_ACT_ARG_NAME_MAX_VALUE="MaxValue";
	private static final String RCS_ACT_ARG_NAME_MIN_VALUE="MinValue";
	private static final String RCS_ACT_ARG_NAME_CURRENT_BLUE_VIDEO_GAIN="CurrentBlueVideoGain";
	private static final String RCS_ACT_ARG_NAME_CURRENT_BLUE_VIDEO_BLACK_LEVEL="CurrentBlueVideoBlackLevel";
	private static final String RCS_ACT_ARG_NAME_CURRENT_CONTRAST="CurrentContrast";
	private static final String RCS_ACT_ARG_NAME_CURRENT_HORIZONTAL_KEYSTONE="CurrentHorizontalKeystone";
	private static final String RCS_ACT_ARG_NAME_CURRENT_LOUDNESS="CurrentLoudness";
	private static final String RCS_ACT_ARG_NAME_CURRENT_MUTE="CurrentMute";
	private static final String RCS_ACT_ARG_NAME_CURRENT_RED_VIDEO_BLACK_LEVEL="CurrentRedVideoBlackLevel";
	private static final String RCS_ACT_ARG_NAME_CURRENT_RED_VIDEO_GAIN="CurrentRedVideoGain";
	private static final String RCS_ACT_ARG_NAME_CURRENT_SHARPNESS="CurrentSharpness";
	private static final String RCS_ACT_ARG_NAME_CURRENT_VERTICAL_KEYSTONE="CurrentVerticalKeystone";
	private static final String RCS_ACT_ARG_NAME_CURRENT_VOLUME="CurrentVolume";
	private static final String RCS_ACT_ARG_NAME_CURRENT_PRESET_NAME_LIST="CurrentPresetNameList";

	//ACTION NAME
	private static final String RCS_ACT_NAME_LIST_PRESETS = "ListPresets";
	/**
	 * Action names passed to getAction when a request is built.
	 */
	private static final String RCS_ACT_NAME_SELECT_PRESET = "SelectPreset";
	private static final String RCS_ACT_NAME_GET_GREEN_VIDEO_BLACK_LEVEL = "GetGreenVideoBlackLevel";
	private static final String RCS_ACT_NAME_GET_CONTRAST = "GetContrast";
	private static final String RCS_ACT_NAME_GET_HORIZONTAL_KEYSTONE = "GetHorizontalKeystone";
	private static final String RCS_ACT_NAME_GET_LOUDNESS = "GetLoudness";
	private static final String RCS_ACT_NAME_GET_MUTE = "GetMute";
	private static final String RCS_ACT_NAME_GET_RED_VIDEO_BLACK_LEVEL = "GetRedVideoBlackLevel";
	private static final String RCS_ACT_NAME_GET_RED_VIDEO_GAIN = "GetRedVideoGain";
	private static final String RCS_ACT_NAME_GET_SHARPNESS = "GetSharpness";
	private static final String RCS_ACT_NAME_GET_VERTICAL_KEYSTONE = "GetVerticalKeystone";
	private static final String RCS_ACT_NAME_GET_VOLUME = "GetVolume";
	private static final String RCS_ACT_NAME_GET_VOLUME_DB = "GetVolumeDB";
	private static final String RCS_ACT_NAME_GET_VOLUME_DB_RANGE = "GetVolumeDBRange";
	private static final String RCS_ACT_NAME_SET_BLUE_VIDEO_BLACK_LEVEL = "SetBlueVideoBlackLevel";
	private static final String RCS_ACT_NAME_SET_BLUE_VIDEO_GAIN = "SetBlueVideoGain";
	private static final String RCS_ACT_NAME_SET_BRIGHTNESS = "SetBrightness";
	private static final String RCS_ACT_NAME_SET_COLOR_TEMPERATURE = "SetColorTemperature";
	private static final String RCS_ACT_NAME_SET_CONTRAST = "SetContrast";
	private static final String RCS_ACT_NAME_SET_GREEN_VIDEO_BLACK_LEVEL = "SetGreenVideoBlackLevel";
	private static final String RCS_ACT_NAME_SET_GREEN_VIDEO_GAIN = "SetGreenVideoGain";
	private static final String RCS_ACT_NAME_SET_HORIZONTAL_KEYSTONE = "SetHorizontalKeystone";
	private static final String RCS_ACT_NAME_SET_LOUDNESS = "SetLoudness";
	private static final String RCS_ACT_NAME_SET_MUTE = "SetMute";
	private static final String RCS_ACT_NAME_SET_RED_VIDEO_BLACK_LEVEL = "SetRedVideoBlackLevel";
	private static final String RCS_ACT_NAME_SET_RED_VIDEO_GAIN = "SetRedVideoGain";
	private static final String RCS_ACT_NAME_SET_SHARPNESS = "SetSharpness";
	private static final String RCS_ACT_NAME_SET_VERTICAL_KEYSTONE = "SetVerticalKeystone";
	private static final String RCS_ACT_NAME_SET_VOLUME = "SetVolume";
	private static final String RCS_ACT_NAME_SET_VOLUME_DB = "SetVolumeDB";
	private static final String RCS_ACT_NAME_GET_BLUE_VIDEO_BLACK_LEVEL = "GetBlueVideoBlackLevel";
	private static final String RCS_ACT_NAME_GET_BLUE_VIDEO_GAIN = "GetBlueVideoGain";
	private static final String RCS_ACT_NAME_GET_BRIGHTNESS = "GetBrightness";
	private static final String RCS_ACT_NAME_GET_COLOR_TEMPERATURE = "GetColorTemperature";
	private static final String RCS_ACT_NAME_GET_GREEN_VIDEO_GAIN = "GetGreenVideoGain";


	/**
	 * Copies the device and URLs of a discovered service into this rendering control service.
	 */
	public RenderingControlService(UPnPDeviceService service) {
		// This starts from an empty service and then takes over each field of the given one, so
		// both describe the same device and URLs. A null service fails at the first getter with a
		// NullPointerException.
		super();
		this.setDevice(service.getDevice());
		this.setScpdUrl(service.getScpdUrl());
		this.setControlUrl(service.getControlUrl());
		this.setEventSubUrl(service.getEventSubUrl());
		this.setServiceId(service.getServiceId());
		this.setServiceType(service.getServiceType());
	}


	/**
	 * @return the CurrentPresetNameList out argument, or null when the device has no ListPresets
	 *         action
	 * @throws ProcessableException
	 * @throws UPnPActionException
	 */
	public String listPresets(int instanceId) throws ProcessableException, UPnPActionException {

		// Looked up on every call; this class keeps no reference to the action between calls.
		UPnPAction targetAction = getAction(RCS_ACT_NAME_LIST_PRESETS);

		// A device without this action is no error to the caller. The method returns null after a
		// log entry, and nothing is sent.
		if (targetAction != null) {
			// The instance id is sent as a decimal string, so 0 becomes "0" and -1 becomes "-1".
			// No range check is made here.
			targetAction.getInArgument(RCS_ACT_ARG_NAME_INSTANCE_ID).setValue(Integer.toString(instanceId));

			// A new executor is made per call and built from the action filled in above, so the
			// instance id must be set before this point.
			UPnPActionExecutor executor =  new UPnPActionExecutor(targetAction);
			// Failures reach the caller as ProcessableException or UPnPActionException, as the
			// throws clause declares.
			executor.execute();
			return targetAction.getOutArgument(RCS_ACT_ARG_NAME_CURRENT_PRESET_NAME_LIST).getValue();

		} else {
			// This log entry and the null return are the only signs that the action was missing.
			logger.severe("There is no ListPresets action in this device.");
		}
		return null;

	}

	/**
	 * Sends SelectPreset with the given instance id and preset name, in the same steps as
	 * listPresets.
	 */
	public void selectPresets(int instanceId, String presetName) throws ProcessableException, UPnPActionException {

		UPnPAction targetAction = getAction(RCS_ACT_NAME_SELECT_PRESET);

		// As above, a missing action logs and returns without throwing.
		if (targetAction != null) {
			targetAction.getInArgument(RCS_ACT_ARG_NAME_INSTANCE_ID).setValue(Integer.toString(instanceId));
			// The preset name is passed unchanged; nothing here checks that the device lists it.
			targetAction.getInArgument(RCS_ACT_ARG_NAME_PRESET_NAME).setValue(presetName);

			UPnPActionExecutor executor =  new UPnPActionExecutor(targetAction);
			executor.execute();

		} else {
			// The caller sees a normal return, so this log entry is the only trace.
			logger.severe("There is no SelectPreset action in this device.");
		}

	}

}
