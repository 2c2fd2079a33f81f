package com.norrevex.dua.model;

/**
 * One settings row: priority is its id, key the title, value the detail, enabled the switch.
 */
public class Preference {
    private final int priority;
    private final String key;
    private final String value;
    private final boolean enabled;

    public Preference(int priority, String key, String value, boolean enabled) {
        this.priority = priority;
        this.key = key;
        this.value = value;
        this.enabled = enabled;
    }

    public int getPriority() {
        return priority;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
