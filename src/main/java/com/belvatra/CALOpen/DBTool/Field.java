/*
 * One model column: its column name and its string value.
 */
package com.belvatra.CALOpen.DBTool;

public class Field {
    public String name;
    public String value;
}
