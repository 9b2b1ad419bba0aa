/*
 * Declares a parser for a single lesson whose parseResponse ignores the JSON and returns null, so
 * callers always receive null instead of a Lesson.
 */
package com.elvalix.android.app.json.parser;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.json.model.Lesson;
import com.elvalix.core.misc.NoMoreDataException;
import com.elvalix.core.network.APIParser;

public class SingleLessonParser extends APIParser<Lesson>
{
    public SingleLessonParser(int requestType)
    {
        super(requestType);
    }

    public SingleLessonParser()
    {

    }

    @Override
    public Lesson parseResponse(JsonNode rootNode) throws NoMoreDataException
    {
        return null;
    }
}
