/*
 * Holds string keys for account fields as private constants and exposes each one through a static
 * getter, and again through a getter on the nested Companion, whose single instance is created in
 * a static field. Both routes read the same constant, so editing one field changes what both
 * getters return. The class keeps no mutable state, so callers may use either route from any
 * thread.
 */
package com.belvatra.CALOpen.utils;

public final class AccountFieldKeys {

    /**
     * The field name has no cust prefix although its value starts with CUS_, and the Companion
     * reaches it through getCusLoss, so search by the value when tracing uses.
     */
    private static final String lossKey = "CUS_LOSS";

    private static final String vSourceKey = "V_SOURCE";

    private static final String vAddKey = "V_ADD";

    private static final String contwayKey = "CONTWAY";

    private static final String vThemeKey = "V_THEME";

    private static final String genderKey = "GENDER";

    private static final String martypKey = "MARTYP";

    private static final String jobKey = "JOB";

    private static final String jobDateKey = "JOB_DATE";

    private static final String jobCodeKey = "JOB_CODE";

    /**
     * This is kept apart from genderKey because the two hold different values, so a caller must
     * use the getter that matches the field it reads or writes.
     */
    private static final String lGenderKey = "L_GENDER";

    /**
     * From here on the fields use a cust prefix while their values use CUS_, and the Companion
     * getters follow the values' spelling with Cus and drop the Key suffix.
     */
    private static final String custAgeKey = "CUS_AGE";

    private static final String custEduKey = "CUS_EDU";

    private static final String custIncKey = "CUS_INC";

    private static final String custPropKey = "CUS_PROP";

    private static final String custFinKey = "CUS_FIN";

    private static final String custDomtKey = "CUS_DOMT";

    private static final String custTagKey = "CUS_TAG";

    private static final String custExpKey = "CUS_EXP";

    private static final String custFdatKey = "CUS_FDAT";

    private static final String custFqcKey = "CUS_FQC";

    private static final String custFexpKey = "CUS_FEXP";

    private static final String custPrfKey = "CUS_PRF";

    private static final String custLvrKey = "CUS_LVR";

    private static final String custBbKey = "CUS_BB";

    private static final String custFifKey = "CUS_FIF";

    private static final String custDwnKey = "CUS_DWN";

    /**
     * This instance is created once at class load with a null marker, which the matching
     * constructor ignores, and callers reach the Companion getters through it.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * The static getters return the constants directly and the Companion getters below forward to
     * them, so changing a value needs only its field edited.
     */
    public static final String getLossKey() {
        return lossKey;
    }

    public static final String getVSourceKey() {
        return vSourceKey;
    }

    public static final String getVAddKey() {
        return vAddKey;
    }

    public static final String getContwayKey() {
        return contwayKey;
    }

    public static final String getVThemeKey() {
        return vThemeKey;
    }

    public static final String getGenderKey() {
        return genderKey;
    }

    public static final String getMartypKey() {
        return martypKey;
    }

    public static final String getJobKey() {
        return jobKey;
    }

    public static final String getJobDateKey() {
        return jobDateKey;
    }

    public static final String getJobCodeKey() {
        return jobCodeKey;
    }

    public static final String getLGenderKey() {
        return lGenderKey;
    }

    public static final String getCustAgeKey() {
        return custAgeKey;
    }

    public static final String getCustEduKey() {
        return custEduKey;
    }

    public static final String getCustIncKey() {
        return custIncKey;
    }

    public static final String getCustPropKey() {
        return custPropKey;
    }

    public static final String getCustFinKey() {
        return custFinKey;
    }

    public static final String getCustDomtKey() {
        return custDomtKey;
    }

    public static final String getCustTagKey() {
        return custTagKey;
    }

    public static final String getCustExpKey() {
        return custExpKey;
    }

    public static final String getCustFdatKey() {
        return custFdatKey;
    }

    public static final String getCustFqcKey() {
        return custFqcKey;
    }

    public static final String getCustFexpKey() {
        return custFexpKey;
    }

    public static final String getCustPrfKey() {
        return custPrfKey;
    }

    public static final String getCustLvrKey() {
        return custLvrKey;
    }

    public static final String getCustBbKey() {
        return custBbKey;
    }

    public static final String getCustFifKey() {
        return custFifKey;
    }

    public static final String getCustDwnKey() {
        return custDwnKey;
    }

    /**
     * The Companion holds no state of its own, and each getter calls the outer static getter for
     * the same key, so the two routes can never disagree.
     */
    public static final class Companion {

        /**
         * Being private, this constructor leaves the public marker constructor below as the only
         * way for outside code to create an instance.
         */
        private Companion() {
        }

        /**
         * The argument is never read; it only selects this public constructor, which delegates to
         * the private one.
         */
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker it) {
            this();
        }

        /**
         * These names differ from the outer getters: getCusLoss forwards to getLossKey, getCusAge
         * to getCustAgeKey, and so on, so renaming one side means checking the other by hand.
         */
        public final String getCusLoss() {
            return AccountFieldKeys.getLossKey();
        }

        public final String getVSource() {
            return AccountFieldKeys.getVSourceKey();
        }

        public final String getVAdd() {
            return AccountFieldKeys.getVAddKey();
        }

        public final String getContway() {
            return AccountFieldKeys.getContwayKey();
        }

        public final String getVTheme() {
            return AccountFieldKeys.getVThemeKey();
        }

        /**
         * getGender and getLGender return different keys, and the L prefix is part of the returned
         * value.
         */
        public final String getGender() {
            return AccountFieldKeys.getGenderKey();
        }

        public final String getMartyp() {
            return AccountFieldKeys.getMartypKey();
        }

        public final String getJob() {
            return AccountFieldKeys.getJobKey();
        }

        public final String getJobDate() {
            return AccountFieldKeys.getJobDateKey();
        }

        public final String getJobCode() {
            return AccountFieldKeys.getJobCodeKey();
        }

        public final String getLGender() {
            return AccountFieldKeys.getLGenderKey();
        }

        public final String getCusAge() {
            return AccountFieldKeys.getCustAgeKey();
        }

        public final String getCusEdu() {
            return AccountFieldKeys.getCustEduKey();
        }

        public final String getCusInc() {
            return AccountFieldKeys.getCustIncKey();
        }

        public final String getCusProp() {
            return AccountFieldKeys.getCustPropKey();
        }

        public final String getCusFin() {
            return AccountFieldKeys.getCustFinKey();
        }

        public final String getCusDomt() {
            return AccountFieldKeys.getCustDomtKey();
        }

        public final String getCusTag() {
            return AccountFieldKeys.getCustTagKey();
        }

        public final String getCusExp() {
            return AccountFieldKeys.getCustExpKey();
        }

        public final String getCusFdat() {
            return AccountFieldKeys.getCustFdatKey();
        }

        public final String getCusFqc() {
            return AccountFieldKeys.getCustFqcKey();
        }

        public final String getCusFexp() {
            return AccountFieldKeys.getCustFexpKey();
        }

        public final String getCusPrf() {
            return AccountFieldKeys.getCustPrfKey();
        }

        public final String getCusLvr() {
            return AccountFieldKeys.getCustLvrKey();
        }

        public final String getCusBb() {
            return AccountFieldKeys.getCustBbKey();
        }

        public final String getCusFif() {
            return AccountFieldKeys.getCustFifKey();
        }

        /**
         * This is the last forwarding getter; a new key needs a field, an outer getter and a
         * getter here to be reachable both ways.
         */
        public final String getCusDwn() {
            return AccountFieldKeys.getCustDwnKey();
        }
    }
}
