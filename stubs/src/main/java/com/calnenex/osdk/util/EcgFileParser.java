// Stand-in for the SnapEcg ECG vendor's SDK (com.calnenex.osdk), which no registry serves; written
// from the calls of its screens (CollectFragment, ReviewFragment, RecordItemAdapter).
// EcgFileParser: the SDK's record file. Format (big-endian): "SECG", version 1 (int), start time
// (long, ms), sample rate (int), sample count (int), then each sample in microvolts (int).
package com.calnenex.osdk.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class EcgFileParser {
    private static final int MAGIC = 0x53454347, VERSION = 1;

    public static EcgSample parse(File file) throws IOException {
        return parse(new FileInputStream(file));
    }

    public static EcgSample parse(InputStream in) throws IOException {
        try (DataInputStream d = new DataInputStream(new BufferedInputStream(in))) {
            if (d.readInt() != MAGIC || d.readInt() != VERSION) throw new IOException("not an ECG record file");
            long start = d.readLong();
            int rate = d.readInt(), n = d.readInt();
            if (rate <= 0 || n < 0) throw new IOException("bad ECG record header");
            int[] samples = new int[n];
            for (int i = 0; i < n; i++) samples[i] = d.readInt();
            EcgSample s = new EcgSample(start, rate);
            s.addSamples(samples);
            return s;
        }
    }

    public static void write(File file, long startTime, int sampleRate, int[] samples) throws IOException {
        try (DataOutputStream d = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            d.writeInt(MAGIC);
            d.writeInt(VERSION);
            d.writeLong(startTime);
            d.writeInt(sampleRate);
            d.writeInt(samples.length);
            for (int v : samples) d.writeInt(v);
        }
    }
}
