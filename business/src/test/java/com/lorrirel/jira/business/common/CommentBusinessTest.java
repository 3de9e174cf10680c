/*
 * Checks that CommentBusiness.getAll returns only the comments matching both the entity id and the
 * entity type. It also checks that each comment's date is set by the add, not taken from the
 * entity passed in. Four comments are added; two match entity 5 of type Issues.
 */
package com.lorrirel.jira.business.common;

import static org.junit.jupiter.api.Assertions.*;

import com.lorrirel.jira.business.TestDatabase;
import com.lorrirel.jira.data.common.JEnumerators.PluginEntities;
import com.lorrirel.jira.data.common.entity.CommentEntity;

import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommentBusinessTest {

    // only the comments of that entity and type come back, each stamped with the time it was added
    @Test
    void listsCommentsOfOneEntityAndTypeDated() throws Exception {
        TestDatabase.reset();
        long before = System.currentTimeMillis() - 1000;
        try (CommentBusiness unit = new CommentBusiness(null)) {
            assertTrue(unit.add(comment(5L, PluginEntities.Issues, "first")).isSuccessful());
            unit.add(comment(5L, PluginEntities.Issues, "second"));
            // Different entity id with the same type; it must be left out of the result.
            unit.add(comment(6L, PluginEntities.Issues, "other issue"));
            // Same entity id with a different type; it must also be left out.
            unit.add(comment(5L, PluginEntities.Projects, "other type"));

            @SuppressWarnings("unchecked")
            List<CommentEntity> comments = (List<CommentEntity>) unit.getAll(5L, PluginEntities.Issues).getPayload();
            // The texts are sorted before comparing because the test does not depend on the order
            // getAll returns.
            assertEquals(List.of("first", "second"), comments.stream().map(CommentEntity::getComment).sorted().toList());
            for (CommentEntity comment : comments) {
                assertEquals(PluginEntities.Issues, comment.getEntityType());
                // The helper sets the date to epoch zero, so passing this check proves the add
                // replaced it with the current time.
                assertTrue(comment.getCommentDate().getTime() >= before);
            }
        }
    }

    private static CommentEntity comment(long idEntity, PluginEntities type, String text) {
        CommentEntity comment = new CommentEntity();
        comment.setIdUser("u1");
        comment.setIdEntity(idEntity);
        comment.setEntityType(type);
        comment.setComment(text);
        comment.setCommentDate(new Timestamp(0)); // replaced by the time of the add
        return comment;
    }
}
