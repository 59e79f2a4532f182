// Stand-in for the enterprise SDK: exports objects to, and imports them from, an archive file.
package com.torvevia.sdk.framework.xsd.pluginmetadata.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.internal.store.ArchiveSupport;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.torvevia.sdk.framework.xsd.pluginmetadata.exception.XSDException;

/**
 * Object archives (".biar"): a zip holding {@code objects.xml} (every property of every object,
 * its table, its parent's CUID and a shortcut's target CUID) and the objects' files under
 * {@code files/}. Import matches objects by CUID: known ones are updated, others are added, and
 * parents are found by CUID (in the archive, then in the repository). Imported objects are not
 * committed until the caller commits {@link ImportResult#getInfoObjects()}.
 */
public class BiarEngine {
    /** Export option: also export the targets of exported shortcuts. */
    private static final long INCLUDE_REFERENCES = 0x20000L;

    private final IEnterpriseSession session;

    public BiarEngine(IEnterpriseSession session) {
        this.session = session;
    }

    private IInfoStore store() throws SDKException {
        return (IInfoStore) session.getService("InfoStore");
    }

    /** Writes the objects (and their files) to the archive file. */
    public void exportToXML(IInfoObjects objects, long options, String biarFile) throws SDKException, XSDException {
        if (objects == null || biarFile == null) {
            throw new XSDException("Nothing to export, or no archive file given.");
        }
        try {
            ArchiveSupport.export(store(), objects, (options & INCLUDE_REFERENCES) != 0, biarFile);
        } catch (java.io.IOException e) {
            throw new XSDException("The archive " + biarFile + " cannot be written: " + e.getMessage(), e);
        } catch (IllegalArgumentException e) {
            throw new XSDException(e.getMessage(), e);
        }
    }

    /**
     * Reads an archive into uncommitted objects.
     *
     * @param biarFile the archive
     * @param password the archive's password (archives written here have none)
     * @param filter ignored; may be null
     * @param options import options (ignored)
     */
    public ImportResult importFromXML(String biarFile, String password, Object filter, long options)
            throws SDKException, XSDException {
        if (biarFile == null) {
            throw new XSDException("No archive file given.");
        }
        try {
            return new ImportResult(ArchiveSupport.importArchive(store(), biarFile));
        } catch (java.io.IOException e) {
            throw new XSDException("The archive " + biarFile + " cannot be read: " + e.getMessage(), e);
        } catch (IllegalArgumentException e) {
            throw new XSDException("The file " + biarFile + " is not an object archive: " + e.getMessage(), e);
        }
    }

    /** What an import read. */
    public static final class ImportResult {
        private final IInfoObjects objects;

        ImportResult(IInfoObjects objects) {
            this.objects = objects;
        }

        /** The imported objects, not yet committed. */
        public IInfoObjects getInfoObjects() {
            return objects;
        }
    }
}
