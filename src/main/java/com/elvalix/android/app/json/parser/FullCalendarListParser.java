package com.elvalix.android.app.json.parser;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.json.model.FullCalendar;
import com.elvalix.core.misc.NoMoreDataException;
import com.elvalix.core.network.APIParser;

import java.util.ArrayList;

/**
 * Custom {@link APIParser} implemented to read {@link FullCalendar} object from the response.
 */
public class FullCalendarListParser extends APIParser<FullCalendar> {

    /**
     * @param rootNode {@link JsonNode} pointing to the data set inside the response.
     */
    @Override
    public FullCalendar parseResponse(JsonNode rootNode) throws NoMoreDataException {
        FullCalendar fullCalendar = new FullCalendar();
        fullCalendar.total_count = rootNode.get("count").asInt();
        fullCalendar.todo_count = rootNode.get("todo_count").asInt();
        fullCalendar.fullCalendarItemList = new ArrayList<>();
        JsonNode events = rootNode.get("events");
        // Both branches leave a non-null list, so an empty events array yields a FullCalendar with
        // an empty item list rather than an exception.
        if (events.size() > 0) {
            FullCalendarItemParser fullCalendarItemParser = new FullCalendarItemParser();
            for (JsonNode node : events) {
                fullCalendar.fullCalendarItemList.add(fullCalendarItemParser.parseResponse(node));
            }
        } else {
            fullCalendar.fullCalendarItemList = new ArrayList<>();
        }
        return fullCalendar;
    }
}
