/*
 * Turns a TV's source list and an optional MBR device list into sorted CompoundSource entries,
 * keeping only connected sources. Each connected source becomes one plain entry, or one entry for
 * each MBR device attached to it, carrying that device's type, brand name and activity index. The
 * result is sorted so TV comes first, then entries with a device type, then by source type order.
 */
package com.samsung.smartview.service.emp.impl.common;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.CompoundSource;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.MBRDevice;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.MBRDeviceList;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Source;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.SourceList;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.SourceType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class SourceListUtil {
    private SourceListUtil() {
        throw new AssertionError("You can not create instance of this class");
    }

    /**
     * A null source list yields a one-element list holding a default CompoundSource, not an empty
     * list; a null device list yields only plain entries with no device data.
     */
    public static List<CompoundSource> getCompoundSourceList(SourceList sourceListHolder, MBRDeviceList mbrDeviceListHolder) {
        List<CompoundSource> compoundSources;

        if (sourceListHolder != null) {
            // Filtering works on a copy, so removing disconnected sources leaves the holder's own
            // list unchanged.
            final List<Source> sourceList = new ArrayList<Source>(sourceListHolder.getSourceList());
            final Iterator<Source> iterator = sourceList.iterator();

            while (iterator.hasNext()) {
                if (!iterator.next().isConnected()) {
                    iterator.remove();
                }
            }

            if (mbrDeviceListHolder == null) {
                compoundSources = getCombinedSourceListFromSources(sourceList);
            }
            else {
                final List<MBRDevice> mbrDeviceList = new ArrayList<MBRDevice>(mbrDeviceListHolder.getMbrDeviceList());
                compoundSources = getCombinedSourceListFromSources(sourceList, mbrDeviceList);
            }
        }
        else {
            compoundSources = new ArrayList<CompoundSource>();
            compoundSources.add(new CompoundSource());
        }

        return compoundSources;
    }

    private static List<CompoundSource> getCombinedSourceListFromSources(List<Source> sourceList) {
        final List<CompoundSource> compoundSourceList = new ArrayList<CompoundSource>();

        for (Source source : sourceList) {
            CompoundSource compoundSource = new CompoundSource();
            compoundSource.setSourceType(source.getSourceType());
            compoundSource.setId(source.getId());

            compoundSourceList.add(compoundSource);
        }

        sourceListSort(compoundSourceList);

        return compoundSourceList;
    }

    private static List<CompoundSource> getCombinedSourceListFromSources(List<Source> sourceList, List<MBRDevice> mbrDeviceList) {
        final List<CompoundSource> compoundSourceList = new ArrayList<CompoundSource>();

        for (Source source : sourceList) {
            boolean isMbr = false;

            // A source matched by several devices yields one entry for each match. For example, a
            // connected source with two attached devices becomes two entries, while a source with
            // no matching device still gets a single plain entry below.
            for (MBRDevice mbrDevice : mbrDeviceList) {
                if (source.equals(mbrDevice.getSource())) {
                    CompoundSource compoundSource = new CompoundSource();
                    compoundSource.setSourceType(source.getSourceType());
                    compoundSource.setId(source.getId());

                    compoundSource.setDeviceType(mbrDevice.getMbrDeviceType());
                    compoundSource.setBrandName(mbrDevice.getBrandName());
                    compoundSource.setActivityIndex(mbrDevice.getActivityIndex());

                    compoundSourceList.add(compoundSource);

                    isMbr = true;
                }
            }

            if (!isMbr) {
                CompoundSource compoundSource = new CompoundSource();
                compoundSource.setSourceType(source.getSourceType());
                compoundSource.setId(source.getId());

                compoundSourceList.add(compoundSource);
            }
        }

        sourceListSort(compoundSourceList);

        return compoundSourceList;
    }

    private static void sourceListSort(List<CompoundSource> compoundSources) {
        // Collections.sort is stable, so entries the comparator calls equal, such as two devices
        // on the same source, keep the order the merge produced.
        Collections.sort(compoundSources, new Comparator<CompoundSource>() {
            @Override
            public int compare(CompoundSource lhs, CompoundSource rhs) {
                // TV sorts before everything else; next, an entry with a device type comes before
                // one without; only then does the lower SourceType ordinal come first. For
                // example, entries A (no device), B (has a device) and TV sort to TV, B, A
                // whatever the ordinals of A and B. Past the TV checks, both source types must be
                // non-null because ordinal() is called on them.
                int result = -1;

                if (lhs.getSourceType() == SourceType.TV) {
                    result = rhs.getSourceType() == SourceType.TV ? 0 : -1;
                }
                else if (rhs.getSourceType() == SourceType.TV) {
                    result = 1;
                }
                else if (lhs.getDeviceType() != null && rhs.getDeviceType() == null) {
                    result = -1;
                }
                else if (lhs.getDeviceType() == null && rhs.getDeviceType() != null) {
                    result = 1;
                }
                else if (lhs.getSourceType().ordinal() > rhs.getSourceType().ordinal()) {
                    result = 1;
                }
                else if (lhs.getSourceType().ordinal() < rhs.getSourceType().ordinal()) {
                    result = -1;
                }
                else if (lhs.getSourceType().ordinal() == rhs.getSourceType().ordinal()) {
                    result = 0;
                }

                return result;
            }
        });
    }
}
