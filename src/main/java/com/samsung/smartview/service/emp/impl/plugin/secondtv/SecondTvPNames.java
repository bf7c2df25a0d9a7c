/*
 * Defines string keys for model objects. Each key joins the prefix "SecondTvPNames:" with either a
 * model class's fully qualified name or a fixed label. The prefix comes from this interface's own
 * simple name and most suffixes come from class names, so renaming or moving the interface or a
 * model class changes the matching key.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Antenna;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.AntennaMode;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.AvailableActions;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.BannerInformation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Channel;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ChannelList;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ChannelListType;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ChannelType;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.CloneViewInfo;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.DTVInformation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.DetailProgramInformation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ExtSourceViewInfo;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ExternalSource;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.MBRDeviceList;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.MbrIrKeyInfo;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Program;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.SecondTvViewInfo;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Source;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.SourceList;

public interface SecondTvPNames {
	/**
	 * This value is computed at class initialization rather than written literally, so none of
	 * these fields is a compile-time constant. They are not inlined into other classes, and they
	 * cannot serve as case labels in a switch.
	 */
	public static final String CLASS_NAME = SecondTvPNames.class.getSimpleName() + ":";
	/**
	 * For example, this evaluates to
	 * "SecondTvPNames:com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Antenna".
	 */
	public static final String ANTENNA_ENTITY = CLASS_NAME + Antenna.class.getName();
	public static final String AVAILABLE_ACTIONS_ENTITY = CLASS_NAME + AvailableActions.class.getName();
	public static final String BANNER_INFORMATION_ENTITY = CLASS_NAME + BannerInformation.class.getName();
	public static final String CHANNEL_LIST_ENTITY = CLASS_NAME + ChannelList.class.getName();
	public static final String CHANNEL_LIST_TYPE_ENTITY = CLASS_NAME + ChannelListType.class.getName();
	public static final String CHANNEL_ENTITY = CLASS_NAME + Channel.class.getName();
	
	public static final String CLONE_VIEW_INFO_ENTITY = CLASS_NAME + CloneViewInfo.class.getName();
	/**
	 * The suffix here is the ExternalSource class, while MAIN_TV_SOURCE_ENTITY uses Source, so the
	 * two keys are distinct even though both concern sources.
	 */
	public static final String CURRENT_EXTERNAL_SOURCE_ENTITY = CLASS_NAME + ExternalSource.class.getName();
	public static final String MBR_IR_KEY_INFO_ENTITY = CLASS_NAME + MbrIrKeyInfo.class.getName();
	public static final String MAIN_TV_SOURCE_ENTITY = CLASS_NAME + Source.class.getName();
	
	public static final String EXT_SOURCE_VIEW_INFO_ENTITY = CLASS_NAME + ExtSourceViewInfo.class.getName();
	public static final String MBR_DEVICE_LIST_ENTITY = CLASS_NAME + MBRDeviceList.class.getName();
	public static final String DTV_INFORMATION_ENTITY = CLASS_NAME + DTVInformation.class.getName();
	public static final String SOURCE_LIST_ENTITY = CLASS_NAME + SourceList.class.getName();
	public static final String CHANNEL_TYPE_SET_ENTITY = CLASS_NAME + ChannelType.class.getName();
	public static final String ANTENNA_MODE_ENTITY = CLASS_NAME + AntennaMode.class.getName();
	public static final String START_SECOND_TV_VIEW_ENTITY = CLASS_NAME + SecondTvViewInfo.class.getName();
	
	
	public static final String PROGRAM_ENTITY = CLASS_NAME + Program.class.getName();
	public static final String DETAIL_PRG_INFO_ENTITY = CLASS_NAME + DetailProgramInformation.class.getName();
	/**
	 * These last three keys use fixed labels instead of a class name, so they stay the same if the
	 * model classes are moved or renamed.
	 */
	public static final String CHANNEL_ARRAY_LIST_ENTITY = CLASS_NAME + "CHANNEL_ARRAY_LIST_ENTITY";
	public static final String STOP_VIEW_URL_ENTITY = CLASS_NAME + "STOP_VIEW_URL_ENTITY";
	
	/**
	 * The label differs from the field name: the key ends in "EXTRA_CURRENT_MOBILE_SOURCE", so any
	 * code that matches on the string must use that text.
	 */
	public static final String CURRENT_MOBILE_SOURCE_ENTITY = CLASS_NAME + "EXTRA_CURRENT_MOBILE_SOURCE";
}
