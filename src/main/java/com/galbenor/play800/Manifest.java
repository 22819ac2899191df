/*
 * Declares one custom permission name string, JPUSH_MESSAGE, scoped to this app package.
 */
package com.galbenor.play800;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.galbenor.play800.permission.JPUSH_MESSAGE";
    }
}
