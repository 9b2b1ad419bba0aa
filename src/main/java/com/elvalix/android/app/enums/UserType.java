package com.elvalix.android.app.enums;

/**
 * The roles a calendar or to-do list is shown for.
 */
public enum UserType {

    STUDENT(1),
    TEACHER(2),
    PARENT(3);

    private int id;

    UserType(int id) {
        this.id = id;
    }

    /**
     * Returns the id passed between screens.
     */
    public int getId() {
        return id;
    }

    /**
     * Returns the type with the given id, or STUDENT for an unknown id.
     */
    public static UserType findUserType(int id) {
        for (UserType type : values()) {
            if (type.id == id)
                return type;
        }
        return STUDENT;
    }

}
