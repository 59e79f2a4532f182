// Stand-in for the enterprise SDK: information about the logged-on user.
package com.dranetor.sdk.occa.security;

import com.dranetor.sdk.exception.SDKException;

/** The logged-on user. */
public interface IUserInfo {
    /**
     * ID of one of the user's personal objects: "FavoritesFolder" or "Inbox"; 0 when the user has
     * none.
     */
    int getPersonalObjectID(String personalObjectName) throws SDKException;
}
