/*
 * Stand-in for the Hyphenate helpdesk SDK (not served on Maven Central): the result of a call.
 */
package com.hyphenate.helpdesk.callback;

public interface Callback {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
