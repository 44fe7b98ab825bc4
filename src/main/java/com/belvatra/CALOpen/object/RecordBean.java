/*
 * Holder of five public string fields, all null until assigned.
 */
package com.belvatra.CALOpen.object;

public class RecordBean {
    public String status;
    public String type;
    public String code;
    public String remark;
    public String name;
}
