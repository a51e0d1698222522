/*
 * Checks LogFormatter.format: each {} takes the next argument in order, and null prints as null.
 * Placeholders with no argument left stay literal, and extra arguments are dropped.
 */
package com.brarorex.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LogFormatterTest {

    @Test
    public void fillsPlaceholdersInOrder() {
        assertEquals("a1b{}", LogFormatter.format("a{}b{}", 1));
        assertEquals("x=1, y=null.", LogFormatter.format("x={}, y={}.", 1, null, 3));
        assertEquals("literal {}", LogFormatter.format("literal {}"));
    }
}
