/*
 * Helpers for matching library paths by file name and for reading a jar's implementation version
 * from its manifest. getTargetFile returns the first list entry whose last path element equals the
 * given name, and isContainFile reuses it. getJarFileVersion never throws: it traces any failure
 * and returns null.
 */
package com.torvevia.integration.rad.internal;

import com.torvevia.integration.eclipse.shared.Tracer;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

public class Utils {


    public static boolean isContainFile(List files, String fileName) {
        return getTargetFile(files, fileName) != null;
    }

    public static File getTargetFile(List files, String fileName) {
        for (int i = 0; i < files.size(); i++) {
            // String.valueOf accepts entries of any type, turning each into a path string.
            File file = new File(String.valueOf(files.get(i)));
            if (file.getName().equals(fileName)) {
                return file;
            }
        }
        return null;
    }

    public static String getJarFileVersion(String jarFilePath) {
        String result = null;

        JarFile jar = null;
        try {
            jar = new JarFile(new File(jarFilePath));
            // A jar without a manifest makes getManifest return null; the resulting exception is
            // caught below, so the result stays null.
            Attributes atts = jar.getManifest().getMainAttributes();
            // First level check: the implementation version in the main attributes of the manifest.
            result = (String) atts.get(Attributes.Name.IMPLEMENTATION_VERSION);
            if (result == null) {// Second level check: the implementation version of the first per-entry section of the manifest.
            Map maps = jar.getManifest().getEntries();
            Iterator iterator = maps.keySet().iterator();
               while (iterator.hasNext()) {
                   String key = (String) iterator.next();
                   // The loop stops at the first Attributes section it meets, even if that section
                   // has no version, so the result can remain null.
                   if (maps.get(key) instanceof Attributes) {
                       Attributes attrs = (Attributes) maps.get(key);
                       result = (String) attrs.get(Attributes.Name.IMPLEMENTATION_VERSION);
                       break;
                   }
               }
            }
        } catch (Exception e) {
            Tracer.trace(Constants.PLUGIN_ID, e.getMessage(), Utils.class);
        } finally {
            // The jar is closed in every case, and an error on close is dropped so it does not
            // hide the version already read.
            try {
                if (jar != null) {
                    jar.close();
                }
            } catch (Exception ex) {
                // ignore
            }
        }
        return result;
    }

}
