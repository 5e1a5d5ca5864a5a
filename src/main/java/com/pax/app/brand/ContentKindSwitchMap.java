/*
 * Maps the two media content kinds to case labels, VIDEO to 1 and IMAGE to 2, each stored at the
 * constant's ordinal in an array sized to the enum. Any other slot stays 0.
 */
package com.pax.app.brand;

/**
 * Ordinal lookup table used by switches over {@link BrandKey.Media.ContentKind}.
 */
public final class ContentKindSwitchMap {
    public static final int[] $SwitchMap$com$pax$app$brand$BrandKey$Media$ContentKind = new int[BrandKey.Media.ContentKind.values().length];

    static {
        $SwitchMap$com$pax$app$brand$BrandKey$Media$ContentKind[BrandKey.Media.ContentKind.VIDEO.ordinal()] = 1;
        $SwitchMap$com$pax$app$brand$BrandKey$Media$ContentKind[BrandKey.Media.ContentKind.IMAGE.ordinal()] = 2;
    }
}
