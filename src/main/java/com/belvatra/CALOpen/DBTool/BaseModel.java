/*
 * Holds a subclass-sized array of named fields whose string values can be looked up and blanked;
 * subclasses must call initFields before any other method, because fields stays null until then,
 * and _id starts at -1.
 */
package com.belvatra.CALOpen.DBTool;

public abstract class BaseModel {

    public BaseModel() {
        _id = -1;
    }

    public Field GetField(int index) {
        return fields[index];
    }

    public Field GetField(String fieldName) {
        int length = fields.length;
        for (int i = 0; i < length; i++)
            if (fields[i].name.equals(fieldName))
                return fields[i];

        // An unknown name yields a new Field that is not in the array, so writing its value
        // changes nothing in the model.
        Field f = new Field();
        return f;
    }

    public void clear() {
        int length = fields.length;
        for (int i = 0; i < length; i++) {
            Field field = fields[i];
            field.value = "";
        }

    }

    public int get_Id() {
        return _id;
    }

    protected void initFields(int length) {
        fields = new Field[length];
        for (int i = 0; i < length; i++)
            fields[i] = new Field();

        reset();
    }

    public void reset() {
        int length = fields.length;
        for (int i = 0; i < length; i++) {
            Field field = fields[i];
            field.value = "";
        }

    }

    public static final String ID = "id";
    public int _id;
    public Field fields[];

}
