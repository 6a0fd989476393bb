/*
 * Defines the app's package-prefixed permission names as string constants in a nested permission
 * class.
 */
package com.app.gvd.showdebola;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE ="com.app.gvd.showdebola.permission.C2D_MESSAGE";

        public static final String RECEIVE_ADM_MESSAGE ="com.app.gvd.showdebola.permission.RECEIVE_ADM_MESSAGE";

    }
}
