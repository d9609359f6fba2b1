/*
 * Checked exception carrying only a message, which callers must catch or declare.
 */
package mobo.ndk;

/**
 * Failure to obtain the encrypted content from the native module.
 */
public class NdkException extends Exception {
    public NdkException(String msg) {
        super(msg);
    }
}
