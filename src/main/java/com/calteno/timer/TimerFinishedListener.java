package com.calteno.timer;

/**
 * Interface for objects that like to listen to the event when the timer is finished
 * */
public interface TimerFinishedListener {
    /**
     * Callback when the timer is finished
     * */
    void onFinish();
}
