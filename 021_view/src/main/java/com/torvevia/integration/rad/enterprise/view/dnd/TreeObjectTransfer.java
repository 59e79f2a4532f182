package com.torvevia.integration.rad.enterprise.view.dnd;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

public class TreeObjectTransfer extends ByteArrayTransfer {

	private static TreeObjectTransfer instance = new TreeObjectTransfer();

	private static final String TYPE_NAME = "enterprise-object-transfer-format"; //$NON-NLS-1$

	private static final int TYPEID = registerType(TYPE_NAME);

	public static TreeObjectTransfer getInstance() {
		return instance;
	}

	private TreeObjectTransfer() {
	}

	/*
	 * This is the key method in providing a Transfer subclass. Return an array
	 * representing the type ids asociated with the custom data. The type ids
	 * are generally obtained from Transfer.registerType(String type). In the
	 * simple case this array will contain only one element. In more complex
	 * Transfer implemetations the data may be converted to several possible
	 * platform-specific types so several type ids may be required.
	 */
	protected int[] getTypeIds() {
		return new int[] { TYPEID };
	}

	/*
	 * This method provides a mapping between the integer ids returned by
	 * getTypesIds and String-based type names suitable for use in a drag and
	 * drop operation The index of the names in the returned array should match
	 * the index of the corresponding type ids in the int array return by
	 * getTypesIds.
	 * 
	 */
	protected String[] getTypeNames() {
		return new String[] { TYPE_NAME };
	}

	protected void javaToNative(Object object, TransferData transferData) {
		TreeObject[] myTypes = (TreeObject[]) object;
		byte[] bs = toByteArray(myTypes);
		if (bs != null)
			super.javaToNative(bs, transferData);
	}

	/**
	 * Converts a platform specific representation of the data to an array of
	 * TreeObject. The byte[] in a platform neutral format is obtained through
	 * super.nativeToJava() and passed on to fromByteArray.
	 * 
	 * @param transferData
	 *            the record containing the platform specific representation of
	 *            the selection.
	 */
	protected Object nativeToJava(TransferData transferData) {
		byte[] b = (byte[]) super.nativeToJava(transferData);
		return fromByteArray(b);
	}

	/**
	 * Converts a byte array to an array of <code>TreeObject</code>.
	 * 
	 * @param bytes
	 *            a byte array representing an array of TreeObject.
	 * @return Object array of TreeObject.
	 */
	public TreeObject[] fromByteArray(byte[] bytes) {
		ByteArrayInputStream in = new ByteArrayInputStream(bytes);
		try {
			ObjectInputStream objIn = new ObjectInputStream(in);
			// Only the classes of this program's tree objects are read; any other class in the data is refused.
			objIn.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
					"com.torvevia.integration.**;java.lang.String;java.lang.Integer;java.lang.Number;java.util.TreeMap;!*")); //$NON-NLS-1$
			TreeObject[] myData = (TreeObject[]) objIn.readObject();
			String[] passwordList = (String[]) objIn.readObject();
			for (int i = 0; i < passwordList.length; i++) {
				if (passwordList[i] != null) // Restoring the password for each
				// object
				{
					myData[i].getConnInfo().setPassword(passwordList[i]);
				}
			}
			return myData;

		} catch (Exception ex) {
			LogManager.getInstance().message(LogManager.TRACE_LEVEL,
					"com.torvevia.integration.rad.enterprise.view", ex); //$NON-NLS-1$
		}
		return new TreeObject[0];
	}

	/**
	 * Converts an array of TreeObject to a byte array.
	 * 
	 * @param types
	 *            an Object array of TreeObject's to be converted.
	 * @return byte[] representing the array of TreeObject's.
	 */
	public byte[] toByteArray(TreeObject[] types) {

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] bytes = null;
		try {
			ObjectOutput objOut = new ObjectOutputStream(out);
			objOut.writeObject(types);
			String[] passwordList = new String[types.length];
			for (int i = 0; i < types.length; i++) {

				if (types[i].getConnInfo() != null)// To handle Plugin
				// Transfer's case
				{
					passwordList[i] = types[i].getConnInfo().getPassword();
				}
			}
			objOut.writeObject(passwordList);

			objOut.close();
			bytes = out.toByteArray();
		} catch (IOException e) {
			LogManager.getInstance().message(LogManager.TRACE_LEVEL,
					"com.torvevia.integration.rad.enterprise.view", e); //$NON-NLS-1$
			bytes = new byte[0];
		}
		return bytes;
	}

}
