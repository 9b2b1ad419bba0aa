/*
 * Reads the user's data_field array from a response into MetaFields entries holding each field's
 * name, type and label, in response order.
 */
package com.elvalix.android.app.json.parser;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.json.model.MetaFields;
import com.elvalix.core.misc.NoMoreDataException;
import com.elvalix.core.network.APIParser;

import java.util.ArrayList;

public class MetaFieldsParser extends APIParser<ArrayList<MetaFields>> {

    public MetaFieldsParser(int page) {
        super(page);
    }

    public MetaFieldsParser() {
        super();
    }

    @Override
    public ArrayList<MetaFields> parseResponse(JsonNode rootNode) throws NoMoreDataException {
        ArrayList<MetaFields> metaFields = new ArrayList<MetaFields>();

        // A null or empty root throws NoMoreDataException, while an empty data_field array returns
        // an empty list instead.
        if(rootNode == null)
            throw new NoMoreDataException();

        if(rootNode.size() <= 0 )
            throw new NoMoreDataException();

        JsonNode metaFieldsArray = rootNode.get("user").get("data_field");
        if(metaFieldsArray.size()==0)
            return metaFields;

        for (JsonNode metaFieldNode : metaFieldsArray) {
            MetaFields metaField = new MetaFields();

            metaField.name = metaFieldNode.get("field_name").asText();
            metaField.type = metaFieldNode.get("field_type").asText();
            metaField.label = metaFieldNode.get("field_label").asText();

            metaFields.add(metaField);
        }

        return metaFields;
    }
}
