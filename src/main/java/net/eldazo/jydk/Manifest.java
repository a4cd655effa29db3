/*
 * Declares the name of the custom permission as a string constant.
 */
package net.eldazo.jydk;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "net.eldazo.jydk.permission.JPUSH_MESSAGE";
    }
}
