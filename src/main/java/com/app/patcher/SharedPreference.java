package com.app.patcher;

/**
 * One entry of a preference file: key (its name attribute), value, and type (its tag: int, ...).
 */
public class SharedPreference {

    private String key;
    private String value;
    private String type;

    public SharedPreference(String key, String value, String type) {
        this.key = key;
        this.value = value;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }
}
