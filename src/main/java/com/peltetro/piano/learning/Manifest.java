/*
 * Exposes the package's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.peltetro.piano.learning;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.peltetro.piano.learning.permission.C2D_MESSAGE";
    }

}
