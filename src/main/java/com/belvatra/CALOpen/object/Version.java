/*
 * Represents a dotted numeric version that is checked when constructed and compared part by part
 * as integers, with missing trailing parts counted as zero. equals relies on compareTo, and
 * hashCode drops trailing zero parts, so "1.2" and "1.2.0" are equal and hash alike.
 */
package com.belvatra.CALOpen.object;

public class Version implements Comparable<Version> {

    private String version;

    public final String get() {
        return this.version;
    }

    public Version(String version) {
        if(version == null) {
            throw new IllegalArgumentException("Version can not be null");
        }
        // Accepts digit groups joined by single dots; "", "1.", ".1", "1..2" and "v1" are
        // rejected.
        if(!version.matches("[0-9]+(\\.[0-9]+)*")) {
            throw new IllegalArgumentException("Invalid version format");
        }
        this.version = version;
    }

    @Override
    public int compareTo(Version that) {
        // A null version sorts below any version.
        if(that == null) {
            return 1;
        }
        String[] thisParts = this.get().split("\\.");
        String[] thatParts = that.get().split("\\.");
        int length = Math.max(thisParts.length, thatParts.length);
        for(int i = 0; i < length; i++) {
            // Parts compare as numbers, so "1.10" beats "1.9" (10 > 9). A part too large for an
            // int passes the pattern but makes parseInt throw NumberFormatException.
            int thisPart = i < thisParts.length ? Integer.parseInt(thisParts[i]) : 0;
            int thatPart = i < thatParts.length ? Integer.parseInt(thatParts[i]) : 0;
            if(thisPart < thatPart) {
                return -1;
            }
            if(thisPart > thatPart) {
                return 1;
            }
        }
        return 0;
    }
    @Override
    public boolean equals(Object that) {
        if(this == that) {
            return true;
        }
        if(that == null) {
            return false;
        }
        // Exact class check, so a subclass instance is never equal to a Version.
        if(Version.class != that.getClass()) {
            return false;
        }
        return this.compareTo((Version) that) == 0;
    }

    @Override
    public int hashCode() {
        String[] parts = this.get().split("\\.");
        int end = parts.length;
        // Trailing zeros are dropped to stay consistent with equals; e.g. "1.2.0" and "1.2" both
        // hash to 31*(31*1+1)+2 = 994, and "0.0" hashes to 1.
        while(end > 0 && Integer.parseInt(parts[end - 1]) == 0) {
            end--;
        }
        int hash = 1;
        for(int i = 0; i < end; i++) {
            hash = 31 * hash + Integer.parseInt(parts[i]);
        }
        return hash;
    }

}
