/*
 * Checks that Jackson reads a classroom list into Classroom objects whose equality and hash code
 * ignore title and status. Two entries sharing nid 2 therefore compare equal, while nid 3 stays
 * distinct. Entries without permissions or teamie_points still parse.
 */
package com.elvalix.android.app.json.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

public class ClassroomTest {

    @Test
    public void classroomsFromTheClassroomListAreOneClassroomPerNid() throws Exception {
        String json = "[{\"nid\":2,\"title\":\"Maths\",\"type\":1,\"status\":1,\"teamie_points\":5,"
                + "\"permissions\":{\"create thought\":true}},"
                + "{\"nid\":2,\"title\":\"Maths (old)\",\"type\":1,\"status\":0},"
                + "{\"nid\":3,\"title\":\"Science\",\"type\":2,\"status\":1}]";
        Classroom[] classrooms = new ObjectMapper().readValue(json, Classroom[].class);

        assertEquals("Maths", classrooms[0].title);
        assertTrue(classrooms[0].permissions.get("create thought"));
        assertEquals(classrooms[0], classrooms[1]);
        assertEquals(classrooms[0].hashCode(), classrooms[1].hashCode());
        assertNotEquals(classrooms[0], classrooms[2]);
        // The three parsed entries collapse to two in a HashSet, one for nid 2 and one for nid 3.
        assertEquals(2, new HashSet<>(Arrays.asList(classrooms)).size());
    }
}
