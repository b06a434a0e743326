/*
 * Each enum holds one constant: EventBus delivers by parameter type, so the type picks the
 * subscriber and the value only marks the event.
 */
package com.elrono;

/**
 * EventBus event types.
 */
public class EventTypes {

    /** Closes the screens of the add-user flow. */
    public enum CloseMode {
        close
    }

    /** The main guardian has moved to another person: the wards list reloads. */
    public enum ShiftMode {
        shift
    }

    /** A ward has been added. */
    public enum AddStatus {
        addComplete
    }

    /** A guardian has been added. */
    public enum AddGuardianStatus {
        addGuardian
    }
}
