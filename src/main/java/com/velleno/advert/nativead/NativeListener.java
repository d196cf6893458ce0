/*
 * Receives native load results; success passes the loaded wrapper back.
 */
package com.velleno.advert.nativead;

public interface NativeListener {

    void onNativeFailed();

    void onNativeLoaded(NativeBase adapter);

}
