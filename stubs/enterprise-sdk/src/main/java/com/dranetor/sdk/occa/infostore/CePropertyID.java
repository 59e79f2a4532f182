// Stand-in for the enterprise SDK: IDs of the properties that callers name by constant.
package com.dranetor.sdk.occa.infostore;

/** Property IDs; {@link com.dranetor.sdk.properties.internal.PropertyIDs} maps them to names. */
public final class CePropertyID {
    private CePropertyID() {
    }

    public static final int SI_PARENTID = 3;
    public static final int SI_PROGID = 6;
    public static final int SI_PARENT_FOLDER = 8;
    public static final int SI_TURNONTHUMBNAIL = 26;
}
