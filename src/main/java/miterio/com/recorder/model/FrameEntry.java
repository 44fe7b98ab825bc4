package miterio.com.recorder.model;

import org.bytedeco.javacv.Frame;

/**
 * A camera frame waiting for the encoder, with its recording time in microseconds.
 */
public class FrameEntry {
    private long timestamp;
    private final Frame frame;

    public FrameEntry(long timestamp, Frame frame) {
        this.timestamp = timestamp;
        this.frame = frame;
    }

    public Frame getFrame() {
        return frame;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
