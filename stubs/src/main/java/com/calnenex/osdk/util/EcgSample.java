// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// EcgSample: a growing single-lead sample buffer (microvolts) with its start time and sample rate.
package com.calnenex.osdk.util;

import java.util.Arrays;

public class EcgSample {
    private final long startTime;
    private final int sampleRate;
    private int[] data = new int[1024];
    private int length;

    public EcgSample(long startTime, int sampleRate) {
        if (sampleRate <= 0) throw new IllegalArgumentException("sample rate " + sampleRate);
        this.startTime = startTime;
        this.sampleRate = sampleRate;
    }

    public synchronized void addSamples(int[] samples) {
        if (length + samples.length > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, length + samples.length));
        System.arraycopy(samples, 0, data, length, samples.length);
        length += samples.length;
    }

    public synchronized int[] getData() {
        return Arrays.copyOf(data, length);
    }

    /** One lead only: channel 0. */
    public int[] getData(int channel) {
        if (channel != 0) throw new IllegalArgumentException("channel " + channel);
        return getData();
    }

    public synchronized int getLength() {
        return length;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getSampleRate() {
        return sampleRate;
    }
}
