/*
 * Lists the reasons a player can be reported for. Each reason has an English label and a numeric
 * code from 1 to 8. Both lookups scan values() in declaration order.
 */
package de.ixlabex.manager;

import java.util.ArrayList;
import java.util.List;

public enum ReportGruende {

    HACKING("HACKING", 1),
    CHATVERHALTEN("CHATBEHAVIOR", 2),
    VERHALTEN("BEHAVIOR", 3),
    TROLLING("TROLLING", 4),
    WERBUNG("ADVERTISING", 5),
    TEAMING("TEAMING", 6),
    SKIN("SKIN", 7),
    USERNAME("USERNAME", 8);

    private final String grund;
    private final int type;

    ReportGruende(final String grund, int type) {
        this.grund = grund;
        this.type = type;
    }

    /**
     * Returns the codes in declaration order, which gives [1, 2, 3, 4, 5, 6, 7, 8].
     */
    public static List<Integer> getReportTypesAsInt() {
        List<Integer> types = new ArrayList<Integer>();
        for (ReportGruende type : ReportGruende.values()) {
            types.add(type.getType());
        }

        return types;
    }

    /**
     * Returns the first constant with a matching code, or null for a code with no match, such as 0
     * or 9.
     */
    public static ReportGruende getReportType(int type) {
        for (ReportGruende types : ReportGruende.values()) {
            if (types.getType() == type) return types;
        }

        return null;
    }
    
    public int getType() {
        return this.type;
    }

    public String getReason() {
        return this.grund;
    }
}
