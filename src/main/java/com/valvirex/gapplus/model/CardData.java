package com.valvirex.gapplus.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's Denim Addict stamp card. An empty card is a valid card: no stamps, no reward.
 */
public class CardData {

    public int gapId;
    public List<StampData> activeStamps = new ArrayList<>();
    public List<StampData> expiredStamps = new ArrayList<>();
    public int expiredStampsCount;
    public int currentStamps;
    public int reserveStamps;
    public String redemptionCode;
    public String cardExpiry;

    public CardData() {
    }
}
