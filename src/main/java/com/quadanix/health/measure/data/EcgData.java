/*
 * Holds one recording's samples, start time and sample rate, all fixed at construction; only the
 * start time has a getter.
 */
package com.quadanix.health.measure.data;

import androidx.annotation.Keep;

/**
 * The samples of one ECG recording, with its start time and sample rate.
 */
@Keep
public class EcgData {

    private long startTime;
    private int[] data;
    private int sampleRate;

    public EcgData(long startTime, int[] data, int sampleRate) {
        this.startTime = startTime;
        // Keeps the caller's array itself, so later changes to that array show here.
        this.data = data;
        this.sampleRate = sampleRate;
    }

    public long getStartTime() {
        return startTime;
    }
}
