/*
 * Holds the latest known app state, such as mode, channels, sources, view info, keyboard input and
 * flags, as plain fields that callers read and overwrite through getter and setter pairs. Nearly
 * every field is volatile, so a value written on one thread is seen by later reads on another, but
 * no method updates several fields as one step. Getters return the stored object itself rather
 * than a copy, so callers share and can change it. Only two methods do more than store or load a
 * field: setCurrentExtSource also raises a handled flag, and enforceAkeFailed counts its calls.
 */
package com.samsung.smartview.service.emp.impl.common;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Antenna;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.AvailableActions;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.BannerInformation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Channel;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ChannelList;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ChannelType;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.CloneViewInfo;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.CompoundSource;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.CurrentMode;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.DTVInformation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.DetailProgramInformation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ExtSourceViewInfo;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ExternalSource;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.MBRDeviceList;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.SecondTvViewInfo;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.SourceList;
import com.samsung.smartview.service.emp.impl.plugin.tv.TVTargetLocation;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;

import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The object contains objects stored in application cache
 */
public class AppCache {

	private volatile CurrentMode currentMode;

	private volatile TVTargetLocation tvTargetLocation;

	private volatile boolean waitForTermination;

	/**
	 * Unlike most fields here this one is not volatile, so the language gives no guarantee that a
	 * write on one thread is seen by a read on another.
	 */
	private EmpResponse empResponse;

	private volatile CloneViewInfo cloneViewInfo;

	private volatile String viewUrl;

	private volatile Channel currentMobileChannel;

	/**
	 * Kept apart from chListType below; each has its own setter, so storing one leaves the other
	 * unchanged.
	 */
	private volatile ChannelList channelList;

	private volatile ChannelList chListType;

	private volatile MBRDeviceList mbrDeviceList;

	private volatile ExternalSource currentExtSource;
	
	private volatile Channel currentTvChannel;
	
	private volatile SourceList sourceList;

	private volatile BannerInformation bannerInformation;

	private volatile Antenna antenna;

	private volatile ExtSourceViewInfo extSourceViewInfo;

	private volatile AvailableActions availableActions;

	private volatile boolean enforceAke;

	/**
	 * Counts calls to enforceAkeFailed(); it starts at 0, only goes up, and has no setter or reset
	 * in this class.
	 */
	private int enforceAkeFailed;
	
	/**
	 * Created once with the cache and never replaced; every caller of getCachedKeyBoardParams gets
	 * this same instance and changes it in place.
	 */
	private final CachedKeyboardParams keyBoardParams = new CachedKeyboardParams();
	
	private volatile SecondTvViewInfo secondTvViewInfo;
	
	/**
	 * Starts false and becomes true only inside setCurrentExtSource; nothing in this class sets it
	 * back to false.
	 */
	private volatile boolean isCurrentSourceHandled;
	
	/**
	 * A third Channel slot, separate from currentMobileChannel and currentTvChannel; each is
	 * written only by its own setter.
	 */
	private volatile Channel channelInfo;
	
	/**
	 * volatile covers only the reference, so changes made inside the stored EnumSet after it is
	 * set are not published through this field.
	 */
	private volatile EnumSet<ChannelType> chTypeSet;
	
	private volatile boolean isMobileChannelChanged;

	private volatile DTVInformation dtvInfo;

	/**
	 * Groups the keyboard text with its done and displayed flags; each field is volatile and set
	 * on its own, so a reader may see one field updated before another.
	 */
	public static class CachedKeyboardParams {

		private volatile String keyString;

		private volatile boolean isDoneKey;

		private volatile boolean isKeyBoardDisplayed;

		public void setKeyString(String keyString) {
			this.keyString = keyString;
		}

		public String getKeyString() {
			return keyString;
		}

		public boolean isDoneKey() {
			return isDoneKey;
		}

		public void setDoneKey(boolean isDoneKey) {
			this.isDoneKey = isDoneKey;
		}

		public boolean isKeyBoardDisplayed() {
			return isKeyBoardDisplayed;
		}

		public void setKeyBoardDisplayed(boolean isKeyBoardDisplayed) {
			this.isKeyBoardDisplayed = isKeyBoardDisplayed;
		}
	}

	private volatile boolean isMediaShareLaunched;

	/**
	 * The list type lets readers iterate a snapshot while another thread adds or removes channels;
	 * setRecordChannels replaces the whole list reference.
	 */
	private volatile CopyOnWriteArrayList<Channel> recordChannel;

	private volatile DetailProgramInformation detailPrgInfo;

	public String getViewUrl() {
		return viewUrl;
	}

	public void setViewUrl(String viewUrl) {
		this.viewUrl = viewUrl;
	}

	public Antenna getAntenna() {
		return antenna;
	}

	public void setAntenna(Antenna antenna) {
		this.antenna = antenna;
	}

	public BannerInformation getBannerInformation() {
		return bannerInformation;
	}

	public void setBannerInformation(BannerInformation bannerInformation) {
		this.bannerInformation = bannerInformation;
	}

	public void setEmpResponse(EmpResponse empResponse) {
		this.empResponse = empResponse;
	}

	public EmpResponse getEmpResponse() {
		return empResponse;
	}

	/**
	 * Returns the shared keyboard holder, so setters called on the result change the cached
	 * keyboard state directly.
	 */
	public CachedKeyboardParams getCachedKeyBoardParams() {
		return keyBoardParams;
	}

	public void setCloneViewInfo(CloneViewInfo cloneViewInfo) {
		this.cloneViewInfo = cloneViewInfo;
	}

	public CloneViewInfo getCloneViewInfo() {
		return cloneViewInfo;
	}

	public void setAvailableActions(AvailableActions actions) {
		this.availableActions = actions;
	}

	public AvailableActions getAvailableActions() {
		return availableActions;
	}
	
	public Channel getCurrentMobileChannel() {
        return currentMobileChannel;
    }
	
	public void setCurrentMobileChannel(Channel currentMobileChannel) {
	    this.currentMobileChannel = currentMobileChannel;
	}
	
	public void setChannelList (ChannelList channelsList) {
		this.channelList = channelsList;
	}
	
	public ChannelList getChannelList(){
		return this.channelList;
	}
	
	/**
	 * Storing any source, even null, marks the current source as handled; the flag then stays set
	 * for the life of this cache.
	 */
	public void setCurrentExtSource(ExternalSource currentExtSource) {
        this.currentExtSource = currentExtSource;
        this.isCurrentSourceHandled = true;
    }
	
	public ExternalSource getCurrentExtSource(){
		return this.currentExtSource;
	}
	
	public void setCurrentTvChannel(Channel currentTvChannel) {
		this.currentTvChannel = currentTvChannel;
	}
	
	public Channel getCurrentTvChannel(){
		return this.currentTvChannel;
	}

	public void setDtvInfo(DTVInformation dtvInformation) {
		this.dtvInfo = dtvInformation;
	}

	public DTVInformation getDtvInfo() {
		return this.dtvInfo;
	}
	
	public void setMbrDeviceList (MBRDeviceList deviceList) {
		this.mbrDeviceList = deviceList;
	}
	
	public MBRDeviceList getMbrDeviceList () {
		return this.mbrDeviceList;
	}
	
	/**
	 * Stores the caller's list itself, so later changes the caller makes to it show up through
	 * getRecordChannels.
	 */
	public void setRecordChannels(CopyOnWriteArrayList<Channel> channelsList){
		this.recordChannel = channelsList;
	}
	
	public CopyOnWriteArrayList<Channel> getRecordChannels(){
		return this.recordChannel;
	}
	
	public void setSourceList(SourceList sourceList) {
		this.sourceList = sourceList;
	}
	
	public SourceList getSourceList(){
		return this.sourceList;
	}
	
	public void setExtSourceViewInfo(ExtSourceViewInfo extSourceViewInfo) {
		this.extSourceViewInfo = extSourceViewInfo;
	}
	
	public ExtSourceViewInfo getExtSourceViewInfo() {
		return this.extSourceViewInfo;
	}
	
	
	public void setSecondTvViewInfo(SecondTvViewInfo secondTvViewInfo) {
		this.secondTvViewInfo = secondTvViewInfo;
	}
	
	public SecondTvViewInfo getSecondTvViewInfo() {
		return this.secondTvViewInfo;
	}
	
	public void setChannelInfo(Channel channelInfo){
		this.channelInfo = channelInfo;
	}
	
	public Channel getChannelInfo() {
		return this.channelInfo;
	}
	
	public void setChannelTypeSet(EnumSet<ChannelType> chTypeSet){
		this.chTypeSet = chTypeSet;
	}
	
	public EnumSet<ChannelType> getChannelTypeSet(){
		return chTypeSet;
	}
	
	public void setChannelListType(ChannelList channnelListType) {
		this.chListType = channnelListType;
	}
	
	public ChannelList getChannelListType() {
		return chListType;
	}
	
	public void setDetailPrgInfo(DetailProgramInformation detailPrgInfo){
		this.detailPrgInfo = detailPrgInfo;
	}
	
	public DetailProgramInformation getDetailPrgInfo() {
		return detailPrgInfo;
	}

	/**
	 * Stays null until setCompoundSourceList is called, unlike the two compound sources below.
	 */
	private volatile List<CompoundSource> combinedSourceList;

	/**
	 * Starts as a default-constructed CompoundSource, so getCurrentTvCompoundSource returns a
	 * non-null value until a caller stores null; the mobile source below starts the same way.
	 */
	private volatile CompoundSource currentTvCompoundSource = new CompoundSource();

	private volatile CompoundSource currentMobileCompoundSource = new CompoundSource();

	public List<CompoundSource> getCompoundSourceList() {
		return combinedSourceList;
	}

	public void setCompoundSourceList(List<CompoundSource> combinedSourceList) {
		this.combinedSourceList = combinedSourceList;
	}

	public CompoundSource getCurrentTvCompoundSource() {
		return currentTvCompoundSource;
	}

	public void setCurrentTvCompoundSource(CompoundSource currentTvCompoundSource) {
		this.currentTvCompoundSource = currentTvCompoundSource;
	}

	public CompoundSource getCurrentMobileCompoundSource() {
		return currentMobileCompoundSource;
	}

	public void setCurrentMobileCompoundSource(CompoundSource currentMobileCompoundSource) {
		this.currentMobileCompoundSource = currentMobileCompoundSource;
	}

	public TVTargetLocation getTvTargetLocation() {
		return tvTargetLocation;
	}

	public void setTvTargetLocation(TVTargetLocation tvTargetLocation) {
		this.tvTargetLocation = tvTargetLocation;
	}

	public boolean isWaitForTermination() {
		return waitForTermination;
	}

	public void setWaitForTermination(boolean waitForTermination) {
		this.waitForTermination = waitForTermination;
	}

	public boolean isEnforceAke() {
		return enforceAke;
	}

	public void setEnforceAke(boolean enforceAke) {
		this.enforceAke = enforceAke;
	}

	public CurrentMode getCurrentMode() {
		return currentMode;
	}

	public void setCurrentMode(CurrentMode mode) {
		this.currentMode = mode;
	}
	
	public boolean isMobileChannelChanged () {
	    return isMobileChannelChanged;
	}
	
	public void setMobileChannelChanged (boolean ischanged) {
	    this.isMobileChannelChanged = ischanged;
	}
	
	/**
	 * Returns how many times enforceAkeFailed() has run; for example, after three calls it returns
	 * 3.
	 */
	public int getEnforceAkeFailed() {
        return enforceAkeFailed;
    }
	
	public void enforceAkeFailed() {
	    this.enforceAkeFailed++;
	}

	/**
	 * True once setCurrentExtSource has been called at least once.
	 */
	public boolean isCurrentSourceHandled () {
	    return isCurrentSourceHandled;
	}

	public boolean isMediaShareLaunched() {
		return isMediaShareLaunched;
	}

	public void setMediaShareLaunched(boolean mediaShareLaunched) {
		this.isMediaShareLaunched = mediaShareLaunched;
	}
}
