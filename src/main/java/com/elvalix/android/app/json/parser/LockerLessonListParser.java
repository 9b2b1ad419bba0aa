/*
 * Reads the lessons array of a response and turns each element into a LockerLesson with one shared
 * LockerLessonParser, keeping response order.
 */
package com.elvalix.android.app.json.parser;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.json.model.LockerLesson;
import com.elvalix.core.misc.NoMoreDataException;
import com.elvalix.core.network.APIParser;

import java.util.ArrayList;

public class LockerLessonListParser extends APIParser<ArrayList<LockerLesson>> {

    public LockerLessonListParser(int page) {
        super(page);
    }

    public LockerLessonListParser() {
        super();
    }


    @Override
    public ArrayList<LockerLesson> parseResponse(JsonNode rootNode) throws NoMoreDataException {

        ArrayList<LockerLesson> lessons = new ArrayList<>();

        JsonNode rootLessonsNode = rootNode.get("lessons");
        // An empty lessons array throws NoMoreDataException instead of returning an empty list, so
        // callers never get an empty result from this parser.
        if (rootLessonsNode.size() <= 0 ) {
            throw new NoMoreDataException();
        }
        LockerLessonParser lockerLessonParser = new LockerLessonParser();
        for (JsonNode lockerModuleNodes : rootLessonsNode) {
            lessons.add(lockerLessonParser.parseResponse(lockerModuleNodes));
        }
        return lessons;

    }
}
