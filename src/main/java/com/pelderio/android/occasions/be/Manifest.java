package com.pelderio.android.occasions.be;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name built from this app's package name plus the C2D_MESSAGE suffix.
         */
        public static final String C2D_MESSAGE="com.pelderio.android.occasions.be.permission.C2D_MESSAGE";
    }
}
