package upcom.eu.enikos;

/**
 * Holds a permission string. Inside this package it shadows android.Manifest, which is why
 * EnikosApp imports that class explicitly.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="gr.enikos.app.permission.C2D_MESSAGE";
    }
}
