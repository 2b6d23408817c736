package com.dorvalia.weight.event;

/**
 * Event for the app's foreground/background state; type 1 means the PIN lock should be shown.
 */
public class EventBackGround {
    private int type;

    public EventBackGround(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
