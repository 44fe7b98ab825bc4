/*
 * Mutable pair of two strings, first and second, both null until set.
 */
package com.belvatra.CALOpen.object;

public class NamePair {
    private String first;
    private String second;

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }


    public void setSecond(String second) {
        this.second = second;
    }

    public void setFirst(String first) {
        this.first = first;
    }
}
