package com.valvirex.gapplus.model;

import java.util.ArrayList;

/**
 * A member as sign-in returns it: the profile with the member code and the online discount code.
 */
public class FullAuthorizedUser extends AuthorizedUser {

    public int gapId;
    public String discountCode;

    public static class GapUserList extends ArrayList<FullAuthorizedUser> {
    }
}
