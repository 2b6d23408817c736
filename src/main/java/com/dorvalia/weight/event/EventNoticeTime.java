package com.dorvalia.weight.event;

/**
 * Event posted when the daily notice time is reached, carrying the notice text.
 */
public class EventNoticeTime {
    private String tips;

    public EventNoticeTime(String tips) {
        this.tips = tips;
    }

    public String getTips() {
        return tips;
    }
}
