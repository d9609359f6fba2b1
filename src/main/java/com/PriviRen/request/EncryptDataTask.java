/*
 * Reads the encrypted input of the first PasswordKeyboard on a background thread. The result is a
 * String, or an NdkException returned as a value rather than thrown, so the receiver must check
 * its type.
 */
package com.PriviRen.request;

import android.os.AsyncTask;

import com.melreria.view.PasswordKeyboard;

import mobo.ndk.NdkException;

public class EncryptDataTask extends AsyncTask<PasswordKeyboard, Void, Object> {

    private static Object fetchEncryptedData(PasswordKeyboard... keyboards) {
        Object result = null;
        try {
            // At least one keyboard must be passed; an empty array fails here outside the
            // NdkException catch.
            PasswordKeyboard keyboard = keyboards[0];
            // Try up to three times to read the encrypted input
            for (int i = 0; i < 3; i++) {
                byte[] data = keyboard.encryptInput();
                // A null reply or one of 0 or 1 bytes is retried; after three such tries result
                // stays null. The String uses the platform default charset.
                if (data != null && data.length > 1) {
                    result = new String(data);
                    break;
                }
            }
            if (result == null) {
                throw new NdkException("unable to get encrypt data");
            }
            return result;
        } catch (NdkException e) {
            return e;
        }
    }

    @Override
    protected Object doInBackground(PasswordKeyboard... params) {
        return fetchEncryptedData(params);
    }
}
