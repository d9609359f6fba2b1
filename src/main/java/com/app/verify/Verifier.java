/*
 * Stores the key and secret in static fields, then passes them with three fixed strings to the
 * native Verify method. The int that Verify returns is discarded.
 */
package com.app.verify;

import mobo.ndk.MOpensslmodule;

public final class Verifier {

    private static String appKey, appSecret;

    // hands the credentials to the native verification module
    public static void verify(String key, String secret){
            appKey = key;
            appSecret = secret;
            MOpensslmodule module= new MOpensslmodule();
            module.Verify("md5", "1.0.0", "1", appKey, appSecret);
    }
}
