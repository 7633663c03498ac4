/*
 * Pairs an int index with a text label, which prints as "index label" and can be serialised to
 * bytes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class IndexedLabel {
	public int index;
	public String label;
	public IndexedLabel(int i, String s) {
		index = i;
		label = s;
	}
	public final String toString() {
		return index + " " + label;
	}
	public final byte[] toBytes() {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream os = new DataOutputStream(bos);
			// The layout is four big-endian bytes for the index, then a two-byte length and the
			// label in modified UTF-8. Any IOException returns null.
			os.writeInt(index);
			os.writeUTF(label);
			os.close();
			return bos.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}
}
