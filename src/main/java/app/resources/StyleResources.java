package app.resources;

import com.belvatra.CALOpen.R;

/**
 * The styleables the custom views read (declared in res/values/attrs.xml).
 */
public final class StyleResources {
    /** SignatureView: 0 background colour, 1 signing enabled, 2 pen colour, 3 pen size. */
    public static final int[] signature = R.styleable.SignatureView;

    /** ZOrderLayout's children: 0 their z-order. */
    public static final int[] ZOrderLayout = R.styleable.ZOrderLayout;

    private StyleResources() {
    }
}
