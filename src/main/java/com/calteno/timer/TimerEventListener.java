package com.calteno.timer;

import java.util.EventObject;

/**
 * A interface for contract between event source and event listener.
 * */
public interface TimerEventListener {
    /**
     * Implementations receive any EventObject and must check or cast its type themselves.
     */
    public void eventHandler(EventObject eo);
}
