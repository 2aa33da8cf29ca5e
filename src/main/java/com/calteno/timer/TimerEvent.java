package com.calteno.timer;

import java.util.EventObject;

/**
 * Represents/Encapsulates information about the time related event
 * */
public class TimerEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    /**
     * The source must not be null, since EventObject's constructor throws IllegalArgumentException
     * for it.
     */
    public TimerEvent(Object source) {
        super(source);
    }

}
