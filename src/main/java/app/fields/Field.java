/*
 * Holds one mutable pair of nullable strings, a name and a value. Equality and hashing are built
 * from both strings, so two pairs with the same contents compare equal and hash alike.
 */
package app.fields;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Field {
    private String name;
    private String value;
    public Field() {
        // Mask 3 has both bits set (3 & 1 = 1, 3 & 2 = 2), so both arguments are replaced and the
        // result has a null name and a null value.
        this(null, null, 3, null);
    }

    public Field(String name, String value) {
        this.name = name;
        this.value = value;

    }

    // Bit 1 of the mask defaults the name, bit 2 the value, to null
    public Field(String str, String str2, int i, DefaultConstructorMarker marker) {
        this((i & 1) != 0 ? null : str, (i & 2) != 0 ? null : str2);
    }

    public final String getValue() {
        return this.value;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final void setValue(String str) {
        this.value = str;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Field) {
                Field field2 = (Field) obj;
                // Intrinsics.areEqual treats two nulls as equal, so Field(null, "x") equals
                // another Field(null, "x").
                if (Intrinsics.areEqual(this.name, field2.name)) {
                    if (Intrinsics.areEqual(this.value, field2.value)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        String str = this.name;
        int i = 0;
        // The name's hash is multiplied by 31 and the value's hash is added, with null counting as
        // 0; for example, name "a" (hash 97) with a null value gives 97 * 31 + 0 = 3007.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        str = this.value;
        if (str != null) {
            i = str.hashCode();
        }
        return hashCode + i;
    }

    public String toString() {
        return "Field(name=" + this.name + ", value=" + this.value + ")";
    }
}
