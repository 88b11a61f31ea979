/*
 * Holds a member's profile as it is sent to the server and stored, and derives from it the values
 * other code needs. Gender and opt-in are kept as one-letter strings behind boolean setters, so
 * those setters only ever write "F"/"M" and "Y"/"N". The country checks all look at the start of
 * the mobile string, and getCountryCodeForZallevik maps the first match to a country code.
 * Interest tags join each interest's name with a suffix chosen from the app's build market.
 */
package com.valvirex.gapplus.model;

import com.valvirex.gapplus.GapApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's profile: the body of the sign-up request and what Paper keeps under "user". The
 * gender travels as "F"/"M" and the opt-in as "Y"/"N". The mobile is the country code prefix
 * followed by the number, e.g. "+447700900123", and tells the member's country.
 */
public class AuthorizedUser {

    private static final String FEMALE = "F";
    private static final String MALE = "M";
    private static final String YES = "Y";
    private static final String NO = "N";

    /**
     * These are matched with startsWith only, so the mobile must carry the prefix with its plus
     * sign. For example, "07700900123" and "447700900123" match none of them.
     */
    private static final String PREFIX_UK = "+44";
    private static final String PREFIX_IRELAND = "+353";
    private static final String PREFIX_ITALY = "+39";
    private static final String PREFIX_FRANCE = "+33";

    public String forename;
    public String surname;
    public String email;
    public String mobile;
    private String dob;
    private String gender;
    private String language;
    private String country;
    private String optinpgap;
    private List<FashionInterests> interests;

    public AuthorizedUser() {
    }

    public String getForename() {
        return forename;
    }

    public void setForename(String forename) {
        this.forename = forename;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Any false value is stored as "M".
     */
    public void setGenderBool(boolean isFemale) {
        this.gender = isFemale ? FEMALE : MALE;
    }

    /**
     * True only for exactly "F". A null gender, as on a freshly built object, is not female.
     */
    public boolean isGenderFemale() {
        return FEMALE.equals(gender);
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public List<FashionInterests> getInterests() {
        return interests;
    }

    public void setInterests(List<FashionInterests> interests) {
        this.interests = interests;
    }

    /**
     * A null opt-in, as on a freshly built object, reads as not opted in.
     */
    public boolean isOptinpgap() {
        return YES.equals(optinpgap);
    }

    public void setOptinpgapBool(boolean isOptin) {
        this.optinpgap = isOptin ? YES : NO;
    }

    /**
     * The feed tags of the member's interests, e.g. "Social_Menswear_UK".
     */
    public List<String> getInterestsForWhatsNew() {
        List<String> tags = new ArrayList<>();
        // A null interest list gives an empty list, never null.
        if (interests != null) {
            // The suffix follows the app's build market, not the member's mobile. A French build
            // turns Menswear into "Social_Menswear_FR" even for a "+44" number.
            String suffix = GapApplication.getCountryType() == GapApplication.CountryType.FRANCE ? "FR"
                    : GapApplication.getCountryType() == GapApplication.CountryType.ITALY ? "IT" : "UK";
            for (FashionInterests interest : interests) {
                tags.add("Social_" + interest.getName() + "_" + suffix);
            }
        }
        return tags;
    }

    public boolean isUserFromEngland() {
        return hasMobilePrefix(PREFIX_UK);
    }

    public boolean isUserFromIreland() {
        return hasMobilePrefix(PREFIX_IRELAND);
    }

    public boolean isUserFromItaly() {
        return hasMobilePrefix(PREFIX_ITALY);
    }

    public boolean isUserFromFrance() {
        return hasMobilePrefix(PREFIX_FRANCE);
    }

    /**
     * ISO 3166 code of the member's country, from the mobile prefix; null when it tells none.
     */
    public String getCountryCodeForZallevik() {
        // The first match wins. None of the four prefixes is a prefix of another, so
        // "+353871234567" passes only the Irish check and gives "IE".
        if (isUserFromEngland()) return "GB";
        if (isUserFromIreland()) return "IE";
        if (isUserFromItaly()) return "IT";
        if (isUserFromFrance()) return "FR";
        return null;
    }

    private boolean hasMobilePrefix(String prefix) {
        // A null mobile matches no prefix, so all four checks are false and the country code is
        // null.
        return mobile != null && mobile.startsWith(prefix);
    }
}
