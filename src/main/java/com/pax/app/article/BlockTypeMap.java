/*
 * Maps each BlockType constant's ordinal to a fixed case number (IMAGE 1, HEADER 2, PARAGRAPH 3)
 * so a switch can branch on a plain int.
 */
package com.pax.app.article;

/**
 * Ordinal lookup table used when switching on {@link BlockType}.
 */
public final class BlockTypeMap {
    /**
     * Sized by the constant count, so every ordinal is a valid index; any constant not set below
     * keeps 0.
     */
    public static final int[] $SwitchMap$com$pax$app$ui$article$BlockType = new int[BlockType.values().length];

    static {
        $SwitchMap$com$pax$app$ui$article$BlockType[BlockType.IMAGE.ordinal()] = 1;
        $SwitchMap$com$pax$app$ui$article$BlockType[BlockType.HEADER.ordinal()] = 2;
        $SwitchMap$com$pax$app$ui$article$BlockType[BlockType.PARAGRAPH.ordinal()] = 3;
    }
}
