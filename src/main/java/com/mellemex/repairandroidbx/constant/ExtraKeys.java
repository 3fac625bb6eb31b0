package com.mellemex.repairandroidbx.constant;

/**
 * Intent extra keys and the repair mode chosen on StartRepairsActivity.
 */
public class ExtraKeys {
    /** "normal" or "urgency", the mode of the repair being started. */
    public static String repairType = "normal";
    /** BindingActivity mode: 1 password, 2 phone, 3 bound phone. */
    public static final String BIND_TYPE = "bind_type";
}
