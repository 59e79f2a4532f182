// Stand-in for the RAD page designer (a host program, not rebuilt): the drag and drop transfer within this program:
// the object dragged is kept here, and the native data only marks it.
package com.ibm.etools.webedit.transfers;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

public class LocalTransfer extends ByteArrayTransfer {
    private static final String TYPE_NAME = "com.ibm.etools.webedit.transfers.LocalTransfer";
    private static final int TYPE_ID = registerType(TYPE_NAME);
    private static final LocalTransfer INSTANCE = new LocalTransfer();
    private static final byte[] MARK = TYPE_NAME.getBytes();

    private Object object;

    private LocalTransfer() {
    }

    public static LocalTransfer getInstance() {
        return INSTANCE;
    }

    @Override
    public void javaToNative(Object object, TransferData transferData) {
        this.object = object;
        super.javaToNative(MARK, transferData);
    }

    /** The object being dragged, or null when the data is not this transfer's. */
    @Override
    public Object nativeToJava(TransferData transferData) {
        if (transferData != null && !isSupportedType(transferData)) {
            return null;
        }
        return object;
    }

    @Override
    protected int[] getTypeIds() {
        return new int[] {TYPE_ID};
    }

    @Override
    protected String[] getTypeNames() {
        return new String[] {TYPE_NAME};
    }
}
