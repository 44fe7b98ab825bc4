/*
 * Base class that owns an array of Field pairs and an int index. Subclasses call reset to build
 * the array; until then the array is empty and the index is -1.
 */
package app.fields;

public abstract class FieldSet {
    private Field[] fields = new Field[0];

    private int index = -1;

    public final Field[] getFields() {
        // Returns the internal array itself, so changing its elements changes this set.
        return fields;
    }

    public final int getIndex() {
        return index;
    }

    protected final void reset(int number) {
        // Afterwards every slot holds a new pair with a null name and, through clearValues, an
        // empty value. A negative number throws NegativeArraySizeException.
        fields = new Field[number];
        for (int i = 0; i < number; i++) {
            fields[i] = new Field(null, null);
        }
        clearValues();
    }

    public final void clearValues() {
        int size = fields.length;
        for (int i = 0; i < size; i++) {
            Field field = fields[i];
            if (field != null) {
                field.setValue("");
            }
        }
    }

    public final void setIndex(int index) {
        this.index = index;
    }
}
