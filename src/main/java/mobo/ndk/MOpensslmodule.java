/*
 * Declares native methods implemented by the mopensslmodule library, which is loaded when the
 * class is first initialised. If loading fails, only a warning is printed, and any later native
 * call throws UnsatisfiedLinkError.
 */
package mobo.ndk;

public class MOpensslmodule {

	public native byte[] GetEncryptionContent();

	public native void InputContent(byte[] contents);

	public native byte[] GenerateKeyboard();

	public native int Verify(String a1, String a2, String a3, String key,
			String secret);

	static {
		try {
			System.loadLibrary("mopensslmodule");
		} catch (UnsatisfiedLinkError ule) {
			System.err.println("WARNING: Could not load library mopensslmodule!");
		}
	}
}
