/*
 * Holds two ordinal-indexed tables over the same five TextRun.Type constants, each giving its own
 * case numbers 1 to 5. The numbering differs between them, so each table belongs to one switch and
 * they cannot be swapped.
 */
package com.pax.app.article;

/**
 * Ordinal lookup tables used by two separate switches on {@link TextRun.Type}.
 */
public final class TextRunMap {
    public static final int[] $SwitchMap$com$pax$app$ui$article$TextRun$Type = new int[TextRun.Type.values().length];
    /**
     * Blank final, so the static block below must create it exactly once before its entries are
     * written.
     */
    public static final int[] $SwitchMap$com$pax$app$ui$article$TextRun$Type$;

    static {
        $SwitchMap$com$pax$app$ui$article$TextRun$Type[TextRun.Type.HEADER.ordinal()] = 1;
        $SwitchMap$com$pax$app$ui$article$TextRun$Type[TextRun.Type.PLAIN.ordinal()] = 2;
        $SwitchMap$com$pax$app$ui$article$TextRun$Type[TextRun.Type.LIST_ITEM.ordinal()] = 3;
        $SwitchMap$com$pax$app$ui$article$TextRun$Type[TextRun.Type.BOLD.ordinal()] = 4;
        $SwitchMap$com$pax$app$ui$article$TextRun$Type[TextRun.Type.UNKNOWN.ordinal()] = 5;
        // Created only after the first table is filled; here PLAIN becomes 1 where the first table
        // gave it 2, and HEADER 3 where it had 1.
        $SwitchMap$com$pax$app$ui$article$TextRun$Type$ = new int[TextRun.Type.values().length];
        $SwitchMap$com$pax$app$ui$article$TextRun$Type$[TextRun.Type.PLAIN.ordinal()] = 1;
        $SwitchMap$com$pax$app$ui$article$TextRun$Type$[TextRun.Type.BOLD.ordinal()] = 2;
        $SwitchMap$com$pax$app$ui$article$TextRun$Type$[TextRun.Type.HEADER.ordinal()] = 3;
        $SwitchMap$com$pax$app$ui$article$TextRun$Type$[TextRun.Type.LIST_ITEM.ordinal()] = 4;
        $SwitchMap$com$pax$app$ui$article$TextRun$Type$[TextRun.Type.UNKNOWN.ordinal()] = 5;
    }
}
