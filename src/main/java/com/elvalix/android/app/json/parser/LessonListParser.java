package com.elvalix.android.app.json.parser;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.json.model.Lesson;
import com.elvalix.core.misc.NoMoreDataException;
import com.elvalix.core.network.APIParser;

import java.util.ArrayList;

/**
 * Custom {@link APIParser} implemented to read Lessons from the response.
 */
public class LessonListParser extends APIParser<ArrayList<Lesson>> {

    /**
     * Constructor to set the page for which the lesson is being read.
     */
    public LessonListParser(int page) {
        // The page number is passed to APIParser for paged requests.
        super(page);
    }

    public LessonListParser() {
        super();
    }

    /**
     * @param rootNode {@link JsonNode} pointing to the data set inside the response.
     */
    @Override
    public ArrayList<Lesson> parseResponse(JsonNode rootNode) throws NoMoreDataException {

        ArrayList<Lesson> lessons = new ArrayList<Lesson>();
        // A null or empty root is reported as NoMoreDataException rather than as an empty list.
        if(rootNode == null)
            throw new NoMoreDataException();

        if(rootNode.size() <= 0 )
            throw new NoMoreDataException();

        return lessons;
    }
}
