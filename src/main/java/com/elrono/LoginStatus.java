/*
 * EventBus delivers by type; the one constant is the value posted.
 */
package com.elrono;

/**
 * Posted on EventBus when the user logs in; every open screen finishes on it (BaseActivity).
 */
public enum LoginStatus {
    login
}
