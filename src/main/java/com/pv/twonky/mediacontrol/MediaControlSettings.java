package com.pv.twonky.mediacontrol;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Start settings of the media control stack: what it logs, from which sources, and extra
 * command line properties.
 */
public class MediaControlSettings {

    /** How much the stack logs. */
    public enum LogLevel {
        NONE(0), ERRORS(1), WARNINGS(2), INFO(3), ALL(4);

        private final int mLevel;

        LogLevel(int level) {
            mLevel = level;
        }

        public int getLevel() {
            return mLevel;
        }
    }

    /** The parts of the stack that log, each one bit of the log source code. */
    public enum LogSource {
        SYSTEM, UPNP, HTTP, SERVER, RENDERER, DATABASE;

        int bit() {
            return 1 << ordinal();
        }

        /** The sources whose bits the code holds. */
        public static Set<LogSource> getSources(int code) {
            Set<LogSource> sources = EnumSet.noneOf(LogSource.class);
            for (LogSource source : values()) {
                if ((code & source.bit()) != 0) {
                    sources.add(source);
                }
            }
            return sources;
        }

        public static int getCode(Set<LogSource> sources) {
            int code = 0;
            for (LogSource source : sources) {
                code |= source.bit();
            }
            return code;
        }
    }

    /** Whether the stack reports usage; not set unless asked for. */
    public enum MediaFusionReporting {
        DISABLED(0), ENABLED(1);

        private final int mCode;

        MediaFusionReporting(int code) {
            mCode = code;
        }

        public int getCode() {
            return mCode;
        }
    }

    private final LogLevel mLogLevel;
    private final Set<LogSource> mLogSources;
    private MediaFusionReporting mMediaFusionReporting;
    private String mUserAgent;
    private final Map<String, String> mExtraProperties = new HashMap<String, String>();

    public MediaControlSettings(LogLevel logLevel, Set<LogSource> logSources) {
        mLogLevel = logLevel;
        mLogSources = logSources;
    }

    public LogLevel getLogLevel() {
        return mLogLevel;
    }

    public Set<LogSource> getLogSources() {
        return mLogSources;
    }

    public MediaFusionReporting getMediaFusionReporting() {
        return mMediaFusionReporting;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    /** Further "-key value" pairs for the stack's command line. */
    public Map<String, String> extraProperties() {
        return mExtraProperties;
    }
}
