/*
 * Declares the app's custom permission name as a compile-time string constant.
 */
package com.torrara.cc.ui;

public final class Manifest {
    
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.torrara.cc.ui.permission.JPUSH_MESSAGE";
    }
}
