// Stand-in for the enterprise SDK: maps property names to property IDs and back.
package com.dranetor.sdk.properties.internal;

import com.dranetor.sdk.occa.infostore.CePropertyID;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Registry of property IDs. Well-known names have fixed IDs (those of CePropertyID among them);
 * any other name gets the next free ID the first time it is seen, so every name has an ID.
 */
public final class PropertyIDs {
    private static final Map<String, Integer> NAME_TO_ID = new HashMap<>();
    private static final Map<Integer, String> ID_TO_NAME = new HashMap<>();
    private static int nextId = 1000;

    static {
        String[] known = { "SI_ID", "SI_NAME", "SI_CUID", "SI_KIND", "SI_DESCRIPTION",
                "SI_PATH", "SI_KEYWORD", "SI_OWNER", "SI_OWNER_ID", "SI_INSTANCE", "SI_CREATION_TIME",
                "SI_UPDATE_TS", "SI_FILES", "SI_NUM_FILES", "SI_PROCESSINFO", "SI_SCHEDULING",
                "SI_ALIAS_TARGETID", "SI_ALIAS_TARGETPROGID", "SI_HIDDEN_OBJECT", "SI_OBJECT_IS_CONTAINER",
                "SI_NUM_FOLDERS", "SI_LAST_RUN_TIME", "SI_STARTTIME", "SI_ENDTIME", "SI_NEXTRUNTIME",
                "SI_SCHEDULE_STATUS", "SI_DATA_SOURCES", "SI_COUNT", "SI_FULL_NAME", "SI_EMAIL", "SI_GROUPS",
                "SI_MEMBERS", "SI_COUNT", "SI_CHILDREN" };
        register("SI_PARENTID", CePropertyID.SI_PARENTID);
        register("SI_PROGID", CePropertyID.SI_PROGID);
        register("SI_PARENT_FOLDER", CePropertyID.SI_PARENT_FOLDER);
        register("SI_TURNONTHUMBNAIL", CePropertyID.SI_TURNONTHUMBNAIL);
        int id = 1;
        for (String name : known) {
            while (ID_TO_NAME.containsKey(id)) {
                id++;
            }
            register(name, id);
        }
    }

    private PropertyIDs() {
    }

    private static void register(String name, int id) {
        NAME_TO_ID.put(name, id);
        ID_TO_NAME.put(id, name);
    }

    /** The name of a property ID, or "SI_UNKNOWN_id" for an ID never handed out. */
    public static synchronized String idToName(Integer id) {
        String name = ID_TO_NAME.get(id);
        return name != null ? name : "SI_UNKNOWN_" + id;
    }

    /** The ID of a property name (names are upper-cased); new names get a new ID. */
    public static synchronized int nameToID(String name) {
        String key = name.toUpperCase(Locale.ROOT);
        Integer id = NAME_TO_ID.get(key);
        if (id == null) {
            while (ID_TO_NAME.containsKey(nextId)) {
                nextId++;
            }
            id = nextId++;
            register(key, id);
        }
        return id;
    }
}
