/*
 * Receives a successful server response as a raw string.
 */
package com.privara.scouts.interfaces;

public interface CommonCallback {
    void onSuccess(String result);
}
