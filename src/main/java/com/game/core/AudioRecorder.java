/*
 * One shared recorder is driven by setCurrentActivity, init, start and stop, in that order. init
 * checks the grant and builds the AudioRecord, start opens the file and launches a writer thread,
 * and stop ends both. The volatile recording flag is the only signal from the caller to the
 * writer. stop releases and drops the AudioRecord, so each start needs a new init.
 */
package com.game.core;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.support.v4.content.ContextCompat;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone as raw mono 16-bit PCM into a file, each sample scaled by the volume.
 */
public class AudioRecorder {
    private static AudioRecorder instance;
    private Activity activity;
    private AudioRecord audioRecord;
    private Thread thread;
    private String path;
    private int bufferSize;
    private int volume = 100;
    private volatile boolean recording;

    public static AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    public void setCurrentActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * False without the RECORD_AUDIO grant or for a rate the device refuses.
     */
    public boolean init(int sampleRate, String path) {
        // Refused while recording, since the AudioRecord below would otherwise be replaced under
        // the writer thread.
        if (recording || ContextCompat.checkSelfPermission(this.activity, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        this.bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize answers an unsupported rate with a negative error code rather than
        // throwing.
        if (this.bufferSize <= 0) {
            return false;
        }
        if (this.audioRecord != null) {
            this.audioRecord.release();
        }
        try {
            this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, this.bufferSize);
        } catch (IllegalArgumentException e) {
            this.audioRecord = null;
            return false;
        }
        this.path = path;
        // The constructor can succeed yet leave the recorder uninitialized; start checks this same
        // state again.
        return this.audioRecord.getState() == AudioRecord.STATE_INITIALIZED;
    }

    public boolean start() {
        if (this.audioRecord == null || this.audioRecord.getState() != AudioRecord.STATE_INITIALIZED || this.recording) {
            return false;
        }
        final FileOutputStream out;
        try {
            out = new FileOutputStream(this.path);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        this.audioRecord.startRecording();
        this.recording = true;
        this.thread = new Thread(() -> write(out));
        this.thread.start();
        return true;
    }

    private void write(FileOutputStream out) {
        // bufferSize is in bytes and each 16-bit sample takes two, so 1280 bytes hold 640 samples.
        short[] samples = new short[this.bufferSize / 2];
        byte[] bytes = new byte[samples.length * 2];
        try {
            while (this.recording) {
                int n = this.audioRecord.read(samples, 0, samples.length);
                for (int i = 0; i < n; i++) {
                    // Scales in int arithmetic, then clamps to the 16-bit range: at volume 200,
                    // 1000 becomes 2000, and 20000 becomes 40000, which is held at 32767.
                    int sample = Math.max(-32768, Math.min(32767, samples[i] * this.volume / 100));
                    bytes[i * 2] = (byte) sample;
                    bytes[(i * 2) + 1] = (byte) (sample >> 8);
                }
                // read can return 0 or a negative error code; the loop above skips both, and
                // nothing is written for them.
                if (n > 0) {
                    out.write(bytes, 0, n * 2);
                }
            }
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        if (!this.recording) {
            return;
        }
        // The flag is cleared first so the writer leaves its loop once the blocked read returns
        // after stop. The join waits for the writer to close the file, and only then is the
        // recorder it reads from released.
        this.recording = false;
        this.audioRecord.stop();
        try {
            this.thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        this.audioRecord.release();
        this.audioRecord = null;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getVolume() {
        return this.volume;
    }

    public boolean isRecording() {
        return this.recording;
    }
}
