package com.solrolor.devices;

/**
 * Manifest permissions to prevent String Literals.
 */
public final class Manifest {

    public static final class permission { //权限定义
        /**
         * Full permission name, kept as a constant so callers don't repeat the literal.
         */
        public static final String JPUSH_MESSAGE = "com.solrolor.devices.permission.JPUSH_MESSAGE";
    }

}
