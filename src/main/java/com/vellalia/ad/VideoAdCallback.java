/*
 * Reports a video's outcome: finished, or failed with text such as "User close!".
 */
package com.vellalia.ad;

/**
 * Result of one showVideoAd call.
 */
public interface VideoAdCallback {
    void playFinished();

    void playFaild(String msg);
}
