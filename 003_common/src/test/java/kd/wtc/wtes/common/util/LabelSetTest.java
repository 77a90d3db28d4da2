/*
 * The tests check LabelSet's lookup by key and its refusal of iterator remove, clear and null
 * elements. They also check how ErrorCodeUtils fills a message template.
 */
package kd.wtc.wtes.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import org.junit.jupiter.api.Test;

import kd.bos.exception.ErrorCode;

class LabelSetTest {

    @Test
    void labelsAreReadByKeyAndCannotBeRemovedInBulk() {
        LabelSet<ILabel> labels = new LabelSet<>();
        labels.add(Label.of("ex_attr", "1"));
        labels.add(Label.of("origAttItem", "true"));

        assertEquals("1", labels.getValue("ex_attr"));
        // An absent key reads as an empty string, not null.
        assertEquals("", labels.getValue("absent"));
        assertTrue(labels.containsAllKey(Arrays.asList("ex_attr", "origAttItem")));
        assertFalse(labels.containsAnyKey(Collections.singletonList("absent")));

        Iterator<ILabel> iterator = labels.iterator();
        iterator.next();
        assertThrows(UnsupportedOperationException.class, iterator::remove);
        // Bulk clearing fails, but removing one label works: a fresh Label equals the stored one
        // by key and value, which leaves one element.
        assertThrows(UnsupportedOperationException.class, labels::clear);
        assertThrows(NullPointerException.class, () -> labels.add(null));
        assertTrue(labels.remove(Label.of("ex_attr", "1")));
        assertEquals(1, labels.size());
    }

    @Test
    void errorCodeMessageIsFilledOnlyWhenArgsAreGiven() {
        ErrorCode code = ErrorCode.of("500", "Key_500", "wtc-wtes-business", "person {0} has no file");
        // The {0} placeholder is filled only when arguments are passed; with none, the template
        // comes back unchanged.
        assertEquals("person 7 has no file", ErrorCodeUtils.getMessage(code, 7));
        assertEquals("person {0} has no file", ErrorCodeUtils.getMessage(code));
    }
}
