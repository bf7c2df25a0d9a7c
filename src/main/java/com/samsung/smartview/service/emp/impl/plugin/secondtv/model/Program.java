/*
 * Identifies a program by antenna mode, start time and channel as a serializable value with
 * chainable setters. Equality and hashing use those three fields and skip the creation timestamp.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

import java.io.Serializable;
import java.util.Date;

public class Program implements Serializable {

	private static final long serialVersionUID = 3477602227686655270L;
	private final Date timestamp = new Date();

	private AntennaMode antennaMode;
	/**
	 * Kept as text, so two start times are equal only when their strings match exactly.
	 */
	private String startTime;
	private Channel channel;

	public AntennaMode getAntennaMode() {
		return antennaMode;
	}

	public Program setAntennaMode(AntennaMode antennaMode) {
		this.antennaMode = antennaMode;
		return this;
	}

	public String getStartTime() {
		return startTime;
	}

	public Program setStartTime(String startTime) {
		this.startTime = startTime;
		return this;
	}

	public Channel getChannel() {
		return channel;
	}

	public Program setChannel(Channel channel) {
		this.channel = channel;
		return this;
	}

	public Date getTimestamp() {
		return new Date(timestamp.getTime());
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Program)) return false;

		Program program = (Program) o;

		// The antenna mode is compared by reference, while the channel and start time use their
		// own equals. Two nulls count as equal.
		if (antennaMode != program.antennaMode) return false;
		if (channel != null ? !channel.equals(program.channel) : program.channel != null) return false;
		if (startTime != null ? !startTime.equals(program.startTime) : program.startTime != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields equals compares, with nulls counting as 0, so equal
		// programs hash alike.
		int result = antennaMode != null ? antennaMode.hashCode() : 0;
		result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
		result = 31 * result + (channel != null ? channel.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "Program{" +
				"antennaMode=" + antennaMode +
				", startTime='" + startTime + '\'' +
				", channel=" + channel +
				'}';
	}
}
