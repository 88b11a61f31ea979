/*
 * Reads app state saved in the Paper key-value store. Each constant below is a storage key, and
 * each getter checks that its key exists before reading it, so an absent key yields a fixed
 * default instead of a failed read. Every method here only reads. Whatever stores these keys must
 * store the type each getter casts to, or the cast fails when the value is read back.
 */
package com.valvirex.gapplus.util;

import com.valvirex.gapplus.model.AuthorizedUser;
import com.valvirex.gapplus.model.CardData;
import com.valvirex.gapplus.model.GapData;

import io.paperdb.Paper;

@SuppressWarnings("unchecked")
public class PaperUtil {
    public static final String USER = "user";
    public static final String USER_GAP_CODES = "user_gap_codes";
    public static final String IS_FIRST_LAUNCH = "is_first_launch";
    /**
     * The stored key string differs from the constant's name. Changing the string would leave
     * values already saved under the old key unreadable.
     */
    public static final String IS_TERMS_ACCEPTED = "is_terms_show";
    public static final String IS_ZALLEVIK_INIT = "is_zallevik_init";
    public static final String IS_USER_AUTHORIZED = "is_user_authorized";

    public static final String LOCAL_STORES = "local_stores";
    public static final String STORES_SYNC_TIME = "stores_sync_time";
    public static final String DENIM_CARD_DATA = "denim_card";
    public static final String GET_DENIM_MESSAGE_TIME = "get_denim_message_time";

    public static final String GET_DISCOUNT_MESSAGE_TIME = "get_discount_message_time";
    public static final String GET_DISCOUNT_MESSAGE = "get_discount_message";

    public static final String ADDICT_PROMO_COUNT = "addict_promo_count";
    public static final String IS_ADDICT_INTRO_SHOW = "is_intro_show";

    public static boolean isFirstLaunch() {
        // A missing key counts as a first launch, so a fresh install returns true until false is
        // stored under this key.
        if (!Paper.book().exist(IS_FIRST_LAUNCH)) return true;
        return Paper.book().read(IS_FIRST_LAUNCH);
    }

    public static boolean isTermsAccepted() {
        // Only existence is checked, so any stored value, even false, makes this return true.
        return Paper.book().exist(IS_TERMS_ACCEPTED);
    }


    public static AuthorizedUser getAuthorizedUser() {
        return Paper.book().exist(USER) ? Paper.book().read(USER) : null;
    }

    public static GapData getGapCode() {
        return Paper.book().exist(USER_GAP_CODES) ? Paper.book().read(USER_GAP_CODES) : null;
    }

    public static CardData getCardData() {
        return Paper.book().exist(DENIM_CARD_DATA) ? Paper.book().read(DENIM_CARD_DATA) : null;
    }

    public static long getDenimMessageTime() {
        // -1 means no time was stored. Callers need to handle it before comparing or subtracting
        // times.
        return Paper.book().exist(GET_DENIM_MESSAGE_TIME) ? (long) Paper.book().read(GET_DENIM_MESSAGE_TIME) : -1;
    }

    public static boolean isZallevikAlreadyInit() {
        return Paper.book().exist(IS_ZALLEVIK_INIT) ? (boolean) Paper.book().read(IS_ZALLEVIK_INIT) : false;
    }

    public static long getDiscountMessageTime() {
        return Paper.book().exist(GET_DISCOUNT_MESSAGE_TIME) ? (long) Paper.book().read(GET_DISCOUNT_MESSAGE_TIME) : -1;
    }

    public static String getDiscountMessage() {
        // Returns an empty string rather than null when no message is stored.
        return Paper.book().exist(GET_DISCOUNT_MESSAGE) ? Paper.book().read(GET_DISCOUNT_MESSAGE) : "";
    }


    public static long getStoresSyncLastTime() {
        return Paper.book().exist(STORES_SYNC_TIME) ? (long) Paper.book().read(STORES_SYNC_TIME) : -1;
    }

    public static int getAddictPromoCount() {
        // Starts from 0 when nothing is stored, so a counter built on this needs no special first
        // case.
        return Paper.book().exist(ADDICT_PROMO_COUNT) ? (int) Paper.book().read(ADDICT_PROMO_COUNT) : 0;
    }

    public static boolean isAddictIntroWasShown() {
        return Paper.book().exist(IS_ADDICT_INTRO_SHOW) ? (boolean) Paper.book().read(IS_ADDICT_INTRO_SHOW) : false;
    }
}
