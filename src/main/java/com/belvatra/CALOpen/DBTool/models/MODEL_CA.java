/*
 * Three-slot model with index 0 "id", 1 "pfx" and 2 "short_id"; PFX and SHORT_ID repeat those
 * column names, and FILE_NAME is what FileModelBuilder matches.
 */
package com.belvatra.CALOpen.DBTool.models;

import com.belvatra.CALOpen.DBTool.BaseModel;

public class MODEL_CA extends BaseModel {
    public static final String FILE_NAME = "MODEL_CA";
    public static final String SHORT_ID = "short_id";
    public static final String PFX = "pfx";

    public MODEL_CA() {
        this.initFields(3);
        this.fields[0].name = "id";
        this.fields[1].name = "pfx";
        this.fields[2].name = "short_id";
    }
}
