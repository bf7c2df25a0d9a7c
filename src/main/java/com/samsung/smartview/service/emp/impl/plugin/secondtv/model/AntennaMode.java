package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Antenna mode model class
 * <p><b>NOTE:</b> to maintain proper values, always add new entries at the end </p>
 */
public enum AntennaMode {
    // DONT TOUCH THE ORDER OF THE FIELDS !!!
    AIR,
    CABLE,
    SATELLITE,
    POD,
    FREESAT,
    CANALDIGITALSAT,
    TIVUSAT,
    CD_TVV,
    ASTRA_HD_PLUS,
    TNTSAT,
    DIGITAL_PLUS,
    CYFRA_PLUS,
    DSMART,
    BS,
    CS,
    DIGITURK,
    SKYD,
    FRANSAT,
    NNK,
    ORF,
    SKYLINK,
    CI_OP_1,
    CI_OP_2,
    FREEVIEWNZ_SAT;

    private static final Map<Integer, AntennaMode> MAP_BY_INDEX = new HashMap<>();

    static {
        for (AntennaMode e : values()) {
            // Keys are ordinal plus one, so AIR is 1, CABLE 2 and FREEVIEWNZ_SAT 24. Inserting or
            // reordering constants changes what every stored index means.
            MAP_BY_INDEX.put(e.ordinal() + 1, e);
        }
    }

    /**
     * @param modeIndex mode index
     * @return the antenna mode according to the provided index
     */
    @SuppressWarnings("PMD.ShortMethodName")
    public static AntennaMode valueOf(int modeIndex) {
        // Returns null for any index outside 1 to 24, including 0.
        return MAP_BY_INDEX.get(modeIndex);
    }

    /**
     * @return the one-based index of this mode
     */
    public int getIntValue() {
        return this.ordinal() + 1;
    }

    public static EnumSet<AntennaMode> getFromArray(String[] modes) {
        EnumSet<AntennaMode> modeSet = EnumSet.noneOf(AntennaMode.class);
        for (AntennaMode am : AntennaMode.values()) {
            for (String m : modes) {
                // Empty entries are skipped and a non-numeric entry throws NumberFormatException.
                // For example, {"1", "", "3", "3"} gives {AIR, SATELLITE}, with the duplicate
                // collapsing.
                if (!m.isEmpty() && am.getIntValue() == Integer.parseInt(m)) {
                    modeSet.add(am);
                }
            }
        }
        return modeSet;
    }

    @Override
    public String toString() {
        return "AntennaMode{" +
                this.name() +
                '}';
    }
}
