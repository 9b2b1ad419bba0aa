/*
 * Mutable pair of an int id and a list of ChoiceModel items; the constructor stores the given list
 * reference as is.
 */
package com.elvalix.android.app.models;

import java.util.ArrayList;

public class ArrayWithId {

    public int id;
    public ArrayList<ChoiceModel> choices;

    public ArrayWithId(int id, ArrayList<ChoiceModel> choices) {
        this.id = id;
        this.choices = choices;
    }

}
