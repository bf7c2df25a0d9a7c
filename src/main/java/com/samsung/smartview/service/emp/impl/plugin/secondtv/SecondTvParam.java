/*
 * Static get/set pairs that carry SecondTV model objects inside an Android Bundle, each pair under
 * a fixed key inherited from SecondTvPNames, so callers can pass typed parameters through one
 * Bundle. Each setter writes with putSerializable and the matching getter reads the same key back
 * and casts it to the declared type. A getter returns null when nothing is stored under its key,
 * and throws ClassCastException if a value of another type was stored there. The pairs share no
 * state beyond the Bundle passed in, so a setter must run on that Bundle before its getter can see
 * the value.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv;

import android.os.Bundle;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Antenna;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.AntennaMode;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.AvailableActions;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.BannerInformation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Channel;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ChannelList;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ChannelType;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.CloneViewInfo;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.CompoundSource;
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

import java.util.EnumSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Utility class providing operator like : setter/getter of SecondTV parameters from Bundle.
 */
public class SecondTvParam implements SecondTvPNames {

  /**
   * Reads ANTENNA_ENTITY and casts to Antenna; yields null when nothing has been stored under that
   * key in this Bundle.
   */
  public static Antenna getAntenna(Bundle params) {

    return (Antenna) params.getSerializable(ANTENNA_ENTITY);
  }

  /**
   * A later call replaces any value already stored under ANTENNA_ENTITY, as with every setter
   * here, since a Bundle holds one value per key.
   */
  public static void setAntenna(Antenna antenna, Bundle params) {

    params.putSerializable(ANTENNA_ENTITY, antenna);
  }

  public static AvailableActions getAvailableActions(Bundle params) {

    return (AvailableActions) params.getSerializable(AVAILABLE_ACTIONS_ENTITY);
  }

  public static void setAvailableActions(AvailableActions availableActions, Bundle params) {

    params.putSerializable(AVAILABLE_ACTIONS_ENTITY, availableActions);
  }

  /**
   * Same read-and-cast pattern over CLONE_VIEW_INFO_ENTITY; setCloneViewInfo is the only method
   * here that writes this key.
   */
  public static CloneViewInfo getCloneViewInfo(Bundle params) {

    return (CloneViewInfo) params.getSerializable(CLONE_VIEW_INFO_ENTITY);
  }

  public static void setCloneViewInfo(CloneViewInfo cloneViewInfo, Bundle params) {

    params.putSerializable(CLONE_VIEW_INFO_ENTITY, cloneViewInfo);
  }

  public static BannerInformation getBannerInformation(Bundle params) {

    return (BannerInformation) params.getSerializable(BANNER_INFORMATION_ENTITY);
  }

  public static void setBannerInformation(BannerInformation bannerInformation, Bundle params) {

    params.putSerializable(BANNER_INFORMATION_ENTITY, bannerInformation);
  }

  /**
   * The current external source is typed ExternalSource, while the current mobile source at the
   * end of the class is a CompoundSource under its own key, so the two never overwrite each other.
   */
  public static ExternalSource getCurrentExternalSource(Bundle params) {

    return (ExternalSource) params.getSerializable(CURRENT_EXTERNAL_SOURCE_ENTITY);
  }

  public static void setCurrentExternalSource(ExternalSource externalSource, Bundle params) {

    params.putSerializable(CURRENT_EXTERNAL_SOURCE_ENTITY, externalSource);
  }

  public static MbrIrKeyInfo getMbrIrKeyInfo(Bundle params) {

    return (MbrIrKeyInfo) params.getSerializable(MBR_IR_KEY_INFO_ENTITY);
  }

  public static void setMbrIrKeyInfo(MbrIrKeyInfo mbrIrKeyInfo, Bundle params) {

    params.putSerializable(MBR_IR_KEY_INFO_ENTITY, mbrIrKeyInfo);
  }

  /**
   * The main TV source uses the general Source type under MAIN_TV_SOURCE_ENTITY, separate from
   * both the external and mobile source keys.
   */
  public static Source getMainTvSource(Bundle params) {

    return (Source) params.getSerializable(MAIN_TV_SOURCE_ENTITY);
  }

  public static void setMainTvSource(Source mainTvSource, Bundle params) {

    params.putSerializable(MAIN_TV_SOURCE_ENTITY, mainTvSource);
  }

  public static ExtSourceViewInfo getExtSourceViewInfo(Bundle params) {

    return (ExtSourceViewInfo) params.getSerializable(EXT_SOURCE_VIEW_INFO_ENTITY);
  }

  public static void setExtSourceViewInfo(ExtSourceViewInfo extSourceViewInfo, Bundle params) {

    params.putSerializable(EXT_SOURCE_VIEW_INFO_ENTITY, extSourceViewInfo);
  }

  /**
   * The String travels through putSerializable and getSerializable like the model types, so the
   * cast back to String holds as long as only setStopViewUrl writes STOP_VIEW_URL_ENTITY.
   */
  public static String getStopViewUrl(Bundle params) {

    return (String) params.getSerializable(STOP_VIEW_URL_ENTITY);
  }

  public static void setStopViewUrl(String stopViewUrl, Bundle params) {

    params.putSerializable(STOP_VIEW_URL_ENTITY, stopViewUrl);
  }

  /**
   * Both this getter and getChannelListType return ChannelList, but they read different keys
   * (CHANNEL_LIST_ENTITY here, CHANNEL_LIST_TYPE_ENTITY there), so a list stored through one pair
   * is not visible through the other.
   */
  public static ChannelList getChannelList(Bundle params) {

    return (ChannelList) params.getSerializable(CHANNEL_LIST_ENTITY);
  }

  public static void setChannelList(ChannelList channelList, Bundle params) {

    params.putSerializable(CHANNEL_LIST_ENTITY, channelList);
  }

  public static Channel getChannel(Bundle params) {

    return (Channel) params.getSerializable(CHANNEL_ENTITY);
  }

  public static void setChannel(Channel channel, Bundle params) {

    params.putSerializable(CHANNEL_ENTITY, channel);
  }

  public static DTVInformation getDtvInformation(Bundle params) {

    return (DTVInformation) params.getSerializable(DTV_INFORMATION_ENTITY);
  }

  public static void setDtvInformation(DTVInformation dtvInformation, Bundle params) {

    params.putSerializable(DTV_INFORMATION_ENTITY, dtvInformation);
  }

  public static MBRDeviceList getMbrDeviceList(Bundle params) {

    return (MBRDeviceList) params.getSerializable(MBR_DEVICE_LIST_ENTITY);
  }

  public static void setMbrDeviceList(MBRDeviceList mbrDeviceList, Bundle params) {

    params.putSerializable(MBR_DEVICE_LIST_ENTITY, mbrDeviceList);
  }

  public static SourceList getSourceList(Bundle params) {

    return (SourceList) params.getSerializable(SOURCE_LIST_ENTITY);
  }

  public static void setSourceList(SourceList sourceList, Bundle params) {

    params.putSerializable(SOURCE_LIST_ENTITY, sourceList);
  }

  /**
   * The key is START_SECOND_TV_VIEW_ENTITY, not a name matching the method; setSecondTvViewInfo
   * writes that same key.
   */
  public static SecondTvViewInfo getSecondTvViewInfo(Bundle params) {

    return (SecondTvViewInfo) params.getSerializable(START_SECOND_TV_VIEW_ENTITY);
  }

  public static void setSecondTvViewInfo(SecondTvViewInfo startSecondTvViewInfo, Bundle params) {

    params.putSerializable(START_SECOND_TV_VIEW_ENTITY, startSecondTvViewInfo);
  }

  public static AntennaMode getAntennaMode(Bundle params) {

    return (AntennaMode) params.getSerializable(ANTENNA_MODE_ENTITY);
  }

  public static void setAntennaMode(AntennaMode antennaMode, Bundle params) {

    params.putSerializable(ANTENNA_MODE_ENTITY, antennaMode);
  }

  /**
   * The cast is unchecked because generics are erased: at runtime only the EnumSet type is
   * verified, not that its elements are ChannelType.
   */
  @SuppressWarnings("unchecked")
  public static EnumSet<ChannelType> getChannelTypeSet(Bundle params) {

    return (EnumSet<ChannelType>) params.getSerializable(CHANNEL_TYPE_SET_ENTITY);
  }

  /**
   * Pairs with getChannelTypeSet over CHANNEL_TYPE_SET_ENTITY despite the slightly different
   * method name.
   */
  public static void setChannelTypesSet(EnumSet<ChannelType> channelTypeSet, Bundle params) {

    params.putSerializable(CHANNEL_TYPE_SET_ENTITY, channelTypeSet);
  }

  /**
   * Shares the ChannelList type with getChannelList but uses CHANNEL_LIST_TYPE_ENTITY, so the two
   * lists are stored independently.
   */
  public static ChannelList getChannelListType(Bundle params) {

    return (ChannelList) params.getSerializable(CHANNEL_LIST_TYPE_ENTITY);
  }

  public static void setChannelListType(ChannelList channelList, Bundle params) {

    params.putSerializable(CHANNEL_LIST_TYPE_ENTITY, channelList);
  }

  public static Program getProgram(Bundle params) {

    return (Program) params.getSerializable(PROGRAM_ENTITY);
  }

  public static void setProgram(Program program, Bundle params) {

    params.putSerializable(PROGRAM_ENTITY, program);
  }

  public static DetailProgramInformation getDetailPrgInfo(Bundle params) {

    return (DetailProgramInformation) params.getSerializable(DETAIL_PRG_INFO_ENTITY);
  }

  public static void setDetailPrgInfo(DetailProgramInformation detailProgramInformation, Bundle params) {

    params.putSerializable(DETAIL_PRG_INFO_ENTITY, detailProgramInformation);
  }

  /**
   * As with getChannelTypeSet, erasure means the cast checks only CopyOnWriteArrayList; a list
   * holding other element types would fail later, when an element is used as a Channel.
   */
  @SuppressWarnings("unchecked")
  public static CopyOnWriteArrayList<Channel> getRecordChannels(Bundle params) {

    return (CopyOnWriteArrayList<Channel>) params.getSerializable(CHANNEL_ARRAY_LIST_ENTITY);
  }

  public static void setRecordChannels(CopyOnWriteArrayList<Channel> channel, Bundle params) {

    params.putSerializable(CHANNEL_ARRAY_LIST_ENTITY, channel);
  }

  /**
   * Unlike the other pairs the setter comes first here; both methods use
   * CURRENT_MOBILE_SOURCE_ENTITY.
   */
  public static void setCurrentMobileSource(CompoundSource currentMobileSource, Bundle params) {

    params.putSerializable(CURRENT_MOBILE_SOURCE_ENTITY, currentMobileSource);
  }

  public static CompoundSource getCurrentMobileSource(Bundle params) {

    return (CompoundSource) params.getSerializable(CURRENT_MOBILE_SOURCE_ENTITY);
  }
}
