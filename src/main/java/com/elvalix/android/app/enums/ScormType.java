package com.elvalix.android.app.enums;

/**
 * Entity types a SCORM package is attached to; value is sent as entity_type.
 */
public enum ScormType {

    LESSON("lesson"),
    QUIZING("quiz");

    private String value;

    ScormType(String value) {
        this.value = value;
    }

    /**
     * Returns the entity type sent to the server.
     */
    public String getValue() {
        return value;
    }

}
