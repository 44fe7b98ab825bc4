package miterio.com.recorder.model;

/**
 * One recorded stretch, between a start and an end time in milliseconds.
 */
public class Segment {
    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return endTime - startTime;
    }
}
