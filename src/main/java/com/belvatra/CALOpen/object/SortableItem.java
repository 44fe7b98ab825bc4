/*
 * Mutable list item carrying id, name, date, a selection flag and category fields. Its natural
 * ordering looks only at the date string, reversed, so sorting a list puts the greatest date
 * string first; that is newest-first only when every date uses one fixed-width format.
 */
package com.belvatra.CALOpen.object;

public class SortableItem implements Comparable<SortableItem> {
    /**
     * String fields start as empty strings rather than null.
     */
    private String id = "";
    // 名稱
    private String name = "";
    // 日期
    private String date = "";
    // 是否被選中
    private boolean selected = false;
    private String code = "";
    private String category = "";
    private String subCategory = "";
    private String remark = "";

    // Sorts by date, newest first.
    @Override
    public int compareTo(SortableItem o) {
        // Receiver and argument are swapped compared with ascending order; e.g. an item dated "b"
        // sorts before one dated "a".
        return o.date.compareTo(date);
    }

    public String getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }
    public String getSubCategory() {
        return subCategory;
    }

    public String getCategory() {
        return category;
    }

    public String getCode() {
        return code;
    }

    public String getRemark() {
        return remark;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public void setId(String id) {
        this.id = id;
    }

    // The value is not stored.
    public void setReserved(String reserved) {
    }

    /**
     * The selection flag plays no part in ordering.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
