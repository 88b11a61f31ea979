package com.valvirex.gapplus.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One fashion interest as the server keeps it (its name), and the four interests folded into flags
 * for the preference switches.
 */
public class FashionInterests {

    private static final String MENSWEAR = "Menswear";
    private static final String WOMENSWEAR = "Womenswear";
    private static final String BABYGAP = "Babygap";
    private static final String GAPKIDS = "GapKids";

    private String name;
    private transient boolean isMaleFashion;
    private transient boolean isFemaleFashion;
    private transient boolean isBabyGap;
    private transient boolean isGapKids;

    public FashionInterests() {
    }

    private FashionInterests(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * One element per chosen interest, in the order men, women, babyGap, GapKids.
     */
    public static List<FashionInterests> getInterestList(boolean male, boolean female, boolean babyGap, boolean gapKids) {
        List<FashionInterests> list = new ArrayList<>();
        if (male) list.add(new FashionInterests(MENSWEAR));
        if (female) list.add(new FashionInterests(WOMENSWEAR));
        if (babyGap) list.add(new FashionInterests(BABYGAP));
        if (gapKids) list.add(new FashionInterests(GAPKIDS));
        return list;
    }

    /**
     * Folds a list of interests into one object whose flags say which are chosen. A null list
     * chooses none.
     */
    public static FashionInterests getFashionInterests(List<FashionInterests> list) {
        FashionInterests flags = new FashionInterests();
        if (list != null) {
            for (FashionInterests interest : list) {
                flags.isMaleFashion |= MENSWEAR.equals(interest.name);
                flags.isFemaleFashion |= WOMENSWEAR.equals(interest.name);
                flags.isBabyGap |= BABYGAP.equals(interest.name);
                flags.isGapKids |= GAPKIDS.equals(interest.name);
            }
        }
        return flags;
    }

    public boolean isMaleFashion() {
        return isMaleFashion;
    }

    public void setIsMaleFashion(boolean isMaleFashion) {
        this.isMaleFashion = isMaleFashion;
    }

    public boolean isFemaleFashion() {
        return isFemaleFashion;
    }

    public void setIsFemaleFashion(boolean isFemaleFashion) {
        this.isFemaleFashion = isFemaleFashion;
    }

    public boolean isBabyGap() {
        return isBabyGap;
    }

    public void setIsBabyGap(boolean isBabyGap) {
        this.isBabyGap = isBabyGap;
    }

    public boolean isGapKids() {
        return isGapKids;
    }

    public void setIsGapKids(boolean isGapKids) {
        this.isGapKids = isGapKids;
    }
}
