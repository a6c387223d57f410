/*
 * Holds fixed tables of integer ids and named positions into them, as public static members with
 * no methods or other state. Each int[] lists its ids in ascending order. Each int constant named
 * after an array plus IndexN holds N, the position of one entry in that array, so a caller reads
 * an entry as array[constant] rather than by a bare number. A constant belongs only to the array
 * whose name it extends, because the same id often sits at different positions in different
 * arrays. Every such constant is inside its array's bounds.
 */
package app.resources;

/**
 * Arrays of attribute ids, each followed by the positions of its entries.
 * Each array is named after its first and last id in hex.
 */
public final class ResourceIds {

    /**
     * Position 30 in attrIds01010034To7f030500, which has 42 entries (positions 0 to 41), so it
     * reads 2130968859. Like every int here, it is a constant variable, so javac copies the value
     * into each class that reads it. Changing it means rebuilding those classes, or they keep the
     * old position. The declaration order of these constants has no effect on any value.
     */
    public static final int attrIds01010034To7f030500Index30 = 30;
    /**
     * Position 6 of attrIds010100d4To7f03048c, reading 2130968673. The same id is position 0 of
     * attrIds7f030061To7f03037e, so a position is only meaningful together with the array it was
     * taken from.
     */
    public static final int attrIds010100d4To7f03048cIndex6 = 6;
    /**
     * Indexes attrIds7f03009dTo7f030563Alt. Its two entries equal those of
     * attrIds7f03009dTo7f030563, so this and the non-Alt Index1 both give 1 and read 2130969955.
     * They stay interchangeable only while both arrays keep the same order.
     */
    public static final int attrIds7f03009dTo7f030563AltIndex1 = 1;
    public static final int attrIds7f030182To7f03018cIndex6 = 6;
    /**
     * Position 12 of the 16-entry attrIds01010095To7f0304fb, reading 2130969140. The constant for
     * position 14 in the same array reads 2130969796.
     */
    public static final int attrIds01010095To7f0304fbIndex12 = 12;
    /**
     * Position 47 of attrIds0101000eTo7f03049c, the largest table at 65 entries, reading
     * 2130969552. Because the entries ascend, a larger index always reads a larger id within this
     * one array.
     */
    public static final int attrIds0101000eTo7f03049cIndex47 = 47;
    /**
     * Reads 16843039 from attrIds0101011fTo7f03044a. That id is also position 4 of
     * attrIds01010034To7f030500, position 2 of attrIds0101000eTo7f03049c and position 0 of
     * attrIds0101011fTo7f030362. Looking an id up needs the matching array's own constant.
     */
    public static final int attrIds0101011fTo7f03044aIndex0 = 0;
    public static final int attrIds01010034To7f030500Index31 = 31;
    public static final int attrIds010100d4To7f03048cIndex7 = 7;
    public static final int attrIds7f030182To7f03018cIndex7 = 7;
    public static final int attrIds01010095To7f0304fbIndex14 = 14;
    public static final int attrIds0101000eTo7f03049cIndex48 = 48;
    public static final int attrIds0101011fTo7f03044aIndex1 = 1;
    public static final int attrIds01010034To7f030500Index32 = 32;
    public static final int attrIds010100d4To7f03048cIndex8 = 8;
    /**
     * Reads 2130969671 from the two-entry attrIds7f030447To7f03044a. Using its constants on
     * another array gives a different entry. For example, attrIds7f030447To7f03044aIndex1 applied
     * to attrIds0101011fTo7f03044a reads 16843040, not 2130969674. That array holds the same pair
     * at positions 17 and 18.
     */
    public static final int attrIds7f030447To7f03044aIndex0 = 0;
    public static final int attrIds7f030182To7f03018cIndex8 = 8;
    public static final int attrIds0101000eTo7f03049cIndex49 = 49;
    public static final int attrIds0101011fTo7f03044aIndex2 = 2;
    public static final int attrIds01010034To7f030500Index33 = 33;
    public static final int attrIds010100d4To7f03048cIndex9 = 9;
    public static final int attrIds7f030447To7f03044aIndex1 = 1;
    public static final int attrIds7f030182To7f03018cIndex9 = 9;
    /**
     * The only valid position in the one-entry attrIds7f0304f6. Any other index on that array
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final int attrIds7f0304f6Index0 = 0;
    public static final int attrIds0101000eTo7f03049cIndex50 = 50;
    public static final int attrIds0101011fTo7f03044aIndex3 = 3;
    public static final int attrIds01010034To7f030500Index34 = 34;
    public static final int attrIds010100d4To7f03048cIndex10 = 10;
    public static final int attrIds0101000eTo7f03049cIndex51 = 51;
    public static final int attrIds0101011fTo7f03044aIndex4 = 4;
    public static final int attrIds01010034To7f030500Index35 = 35;
    public static final int attrIds010100d4To7f03048cIndex11 = 11;
    /**
     * attrIds010104b6To7f030312 and attrIds01010034To7f030312 share their entries at positions 1
     * and 2 (16844159 and 2130969362) and differ only at position 0. So Index1 and Index2 of
     * either read the same ids.
     */
    public static final int attrIds010104b6To7f030312Index0 = 0;
    public static final int attrIds0101011fTo7f030362Index0 = 0;
    /**
     * Reads 16842766, the first and smallest entry of attrIds0101000eTo7f03049c.
     */
    public static final int attrIds0101000eTo7f03049cIndex0 = 0;
    public static final int attrIds0101000eTo7f03049cIndex52 = 52;
    public static final int attrIds0101011fTo7f03044aIndex5 = 5;
    public static final int attrIds01010034To7f030500Index36 = 36;
    public static final int attrIds010100d4To7f03048cIndex12 = 12;
    public static final int attrIds010104b6To7f030312Index1 = 1;
    public static final int attrIds0101011fTo7f030362Index1 = 1;
    public static final int attrIds0101000eTo7f03049cIndex1 = 1;
    public static final int attrIds0101000eTo7f03049cIndex53 = 53;
    public static final int attrIds0101011fTo7f03044aIndex6 = 6;
    public static final int attrIds01010034To7f030500Index37 = 37;
    public static final int attrIds010100d4To7f03048cIndex13 = 13;
    public static final int attrIds010104b6To7f030312Index2 = 2;
    public static final int attrIds0101011fTo7f030362Index2 = 2;
    public static final int attrIds0101000eTo7f03049cIndex2 = 2;
    public static final int attrIds0101000eTo7f03049cIndex54 = 54;
    public static final int attrIds0101011fTo7f03044aIndex7 = 7;
    /**
     * Position 39 of attrIds01010034To7f030500, reading 2130969685.
     */
    public static final int attrIds01010034To7f030500Index39 = 39;
    public static final int attrIds010100d4To7f03048cIndex14 = 14;
    public static final int attrIds0101011fTo7f030362Index3 = 3;
    public static final int attrIds0101000eTo7f03049cIndex3 = 3;
    public static final int attrIds0101000eTo7f03049cIndex57 = 57;
    public static final int attrIds0101011fTo7f03044aIndex8 = 8;
    public static final int attrIds01010034To7f030500Index40 = 40;
    public static final int attrIds010100d4To7f03048cIndex15 = 15;
    public static final int attrIds01010034To7f030312Index0 = 0;
    public static final int attrIds0101011fTo7f030362Index4 = 4;
    public static final int attrIds0101000eTo7f03049cIndex4 = 4;
    public static final int attrIds0101000eTo7f03049cIndex58 = 58;
    public static final int attrIds0101011fTo7f03044aIndex9 = 9;
    public static final int attrIds01010034To7f030500Index41 = 41;
    public static final int attrIds010100d4To7f03048cIndex16 = 16;
    public static final int attrIds01010034To7f030312Index1 = 1;
    public static final int attrIds0101011fTo7f030362Index5 = 5;
    public static final int attrIds0101000eTo7f03049cIndex5 = 5;
    public static final int attrIds0101000eTo7f03049cIndex59 = 59;
    public static final int attrIds0101011fTo7f03044aIndex10 = 10;
    /**
     * Reads 2130969739 from attrIds010100d4To7f03048c. The constant for 20 reads the last of its
     * 21 entries, 2130969740.
     */
    public static final int attrIds010100d4To7f03048cIndex19 = 19;
    public static final int attrIds01010034To7f030312Index2 = 2;
    public static final int attrIds0101011fTo7f030362Index6 = 6;
    public static final int attrIds0101000eTo7f03049cIndex6 = 6;
    public static final int attrIds0101000eTo7f03049cIndex60 = 60;
    public static final int attrIds0101011fTo7f03044aIndex11 = 11;
    /**
     * Reads 2130968811 from the seven-entry attrIds7f0300ebTo7f030466. Its constants cover
     * positions 0 to 6.
     */
    public static final int attrIds7f0300ebTo7f030466Index0 = 0;
    public static final int attrIds010100d4To7f03048cIndex20 = 20;
    public static final int attrIds0101011fTo7f030362Index7 = 7;
    public static final int attrIds0101000eTo7f03049cIndex7 = 7;
    public static final int attrIds0101000eTo7f03049cIndex61 = 61;
    public static final int attrIds0101011fTo7f03044aIndex12 = 12;
    public static final int attrIds7f0300ebTo7f030466Index1 = 1;
    public static final int attrIds7f0303acTo7f03051bIndex0 = 0;
    public static final int attrIds0101000eTo7f03049cIndex8 = 8;
    public static final int attrIds0101000eTo7f03049cIndex62 = 62;
    public static final int attrIds0101011fTo7f03044aIndex13 = 13;
    public static final int attrIds7f0300ebTo7f030466Index2 = 2;
    /**
     * attrIds7f0300eaTo7f030466 holds 2130969668 and 2130969702 at positions 1 and 2.
     * attrIds7f0300ebTo7f030466 holds the same two ids at positions 4 and 6, so the two families
     * of constants cannot be swapped.
     */
    public static final int attrIds7f0300eaTo7f030466Index0 = 0;
    public static final int attrIds7f0303acTo7f03051bIndex1 = 1;
    public static final int attrIds7f0304a4To7f0304bfIndex0 = 0;
    public static final int attrIds0101000eTo7f03049cIndex9 = 9;
    public static final int attrIds0101000eTo7f03049cIndex63 = 63;
    public static final int attrIds0101011fTo7f03044aIndex14 = 14;
    public static final int attrIds7f0300ebTo7f030466Index3 = 3;
    public static final int attrIds7f0300eaTo7f030466Index1 = 1;
    public static final int attrIds7f0303acTo7f03051bIndex2 = 2;
    public static final int attrIds7f0304a4To7f0304bfIndex1 = 1;
    public static final int attrIds0101000eTo7f03049cIndex10 = 10;
    public static final int attrIds0101000eTo7f03049cIndex64 = 64;
    public static final int attrIds0101011fTo7f03044aIndex15 = 15;
    public static final int attrIds7f0300ebTo7f030466Index4 = 4;
    public static final int attrIds7f0300eaTo7f030466Index2 = 2;
    public static final int attrIds7f0304a4To7f0304bfIndex2 = 2;
    public static final int attrIds0101000eTo7f03049cIndex11 = 11;
    public static final int attrIds0101011fTo7f03044aIndex16 = 16;
    public static final int attrIds7f0300ebTo7f030466Index5 = 5;
    /**
     * Reads 16843093 from the five-entry attrIds01010155To7f030447. The constants for positions 0
     * to 4 cover all five entries.
     */
    public static final int attrIds01010155To7f030447Index0 = 0;
    public static final int attrIds7f0304a4To7f0304bfIndex3 = 3;
    public static final int attrIds0101000eTo7f03049cIndex12 = 12;
    /**
     * Reads 16842804. The same id is position 0 of both attrIds01010034To7f030500 and
     * attrIds01010034To7f030312.
     */
    public static final int attrIds01010034To7f0301e1Index0 = 0;
    public static final int attrIds0101011fTo7f03044aIndex17 = 17;
    public static final int attrIds7f0300ebTo7f030466Index6 = 6;
    /**
     * Reads 2130968994 from attrIds0101020dTo7f030585. Its constants cover positions 1 to 4 and 6
     * to 9 of its ten entries.
     */
    public static final int attrIds0101020dTo7f030585Index1 = 1;
    public static final int attrIds01010155To7f030447Index1 = 1;
    public static final int attrIds7f0304a4To7f0304bfIndex4 = 4;
    public static final int attrIds0101000eTo7f03049cIndex13 = 13;
    public static final int attrIds01010034To7f0301e1Index1 = 1;
    public static final int attrIds0101020dTo7f030585Index2 = 2;
    public static final int attrIds01010155To7f030447Index2 = 2;
    public static final int attrIds7f0304a4To7f0304bfIndex5 = 5;
    public static final int attrIds0101000eTo7f03049cIndex14 = 14;
    public static final int attrIds01010034To7f0301e1Index2 = 2;
    /**
     * Reads 2130968743, the one position of the 13-entry attrIds0101013fTo7f03017c that has a
     * constant. Inserting an entry before it would shift this id and make the constant read
     * another one.
     */
    public static final int attrIds0101013fTo7f03017cIndex3 = 3;
    /**
     * Reads 2130968850 from attrIds7f030112To7f030115. The constant for 1 reads its other entry,
     * 2130968853.
     */
    public static final int attrIds7f030112To7f030115Index0 = 0;
    public static final int attrIds0101020dTo7f030585Index3 = 3;
    public static final int attrIds01010155To7f030447Index3 = 3;
    public static final int attrIds7f0304a4To7f0304bfIndex6 = 6;
    public static final int attrIds0101000eTo7f03049cIndex15 = 15;
    public static final int attrIds7f030112To7f030115Index1 = 1;
    public static final int attrIds0101020dTo7f030585Index4 = 4;
    public static final int attrIds01010155To7f030447Index4 = 4;
    public static final int attrIds7f0304a4To7f0304bfIndex7 = 7;
    public static final int attrIds0101000eTo7f03049cIndex16 = 16;
    public static final int attrIds01010034To7f030500Index0 = 0;
    public static final int attrIds0101020dTo7f030585Index6 = 6;
    public static final int attrIds7f0304a4To7f0304bfIndex8 = 8;
    public static final int attrIds0101000eTo7f03049cIndex17 = 17;
    public static final int attrIds01010034To7f030500Index1 = 1;
    /**
     * Reads 2130968851 from the three-entry attrIds7f030113To7f030445.
     */
    public static final int attrIds7f030113To7f030445Index0 = 0;
    public static final int attrIds0101020dTo7f030585Index7 = 7;
    /**
     * Reads 2130968673 from attrIds7f030061To7f03037e. Its constants cover all 14 positions, 0 to
     * 13.
     */
    public static final int attrIds7f030061To7f03037eIndex0 = 0;
    public static final int attrIds7f0304a4To7f0304bfIndex9 = 9;
    public static final int attrIds0101000eTo7f03049cIndex18 = 18;
    public static final int attrIds01010034To7f030500Index2 = 2;
    public static final int attrIds7f030113To7f030445Index1 = 1;
    public static final int attrIds0101020dTo7f030585Index8 = 8;
    public static final int attrIds7f030061To7f03037eIndex1 = 1;
    public static final int attrIds7f0304a4To7f0304bfIndex10 = 10;
    public static final int attrIds0101000eTo7f03049cIndex19 = 19;
    public static final int attrIds01010034To7f030500Index3 = 3;
    public static final int attrIds7f030113To7f030445Index2 = 2;
    public static final int attrIds0101020dTo7f030585Index9 = 9;
    public static final int attrIds7f030061To7f03037eIndex2 = 2;
    public static final int attrIds7f0304a4To7f0304bfIndex11 = 11;
    public static final int attrIds0101000eTo7f03049cIndex20 = 20;
    public static final int attrIds01010034To7f030500Index4 = 4;
    public static final int attrIds7f030061To7f03037eIndex3 = 3;
    public static final int attrIds7f0304a4To7f0304bfIndex12 = 12;
    public static final int attrIds0101000eTo7f03049cIndex21 = 21;
    /**
     * attrIds010100d4To7f030489 and attrIds010100d4To7f03048c both start with 16842964 and then
     * diverge. For example, 2130969044 is position 3 here but position 9 there.
     */
    public static final int attrIds010100d4To7f030489Index0 = 0;
    public static final int attrIds01010034To7f030500Index5 = 5;
    /**
     * Both attrIds7f03006fTo7f030070 and the one-entry attrIds7f03006f begin with 2130968687. So
     * position 0 reads the same id from either array, while only the first has a position 1
     * (2130968688).
     */
    public static final int attrIds7f03006fTo7f030070Index0 = 0;
    /**
     * Reads 16843191. Positions 0 to 3 of attrIds010101b7To7f0302ac hold the same four ids as
     * positions 1 to 4 of attrIds010100d4To7f03048c, one place lower.
     */
    public static final int attrIds010101b7To7f0302acIndex0 = 0;
    public static final int attrIds7f030061To7f03037eIndex4 = 4;
    public static final int attrIds7f0304a4To7f0304bfIndex13 = 13;
    public static final int attrIds0101000eTo7f03049cIndex22 = 22;
    public static final int attrIds010100d4To7f030489Index1 = 1;
    public static final int attrIds01010034To7f030500Index6 = 6;
    public static final int attrIds7f03006fTo7f030070Index1 = 1;
    public static final int attrIds010101b7To7f0302acIndex1 = 1;
    public static final int attrIds7f030061To7f03037eIndex5 = 5;
    public static final int attrIds7f0304a4To7f0304bfIndex14 = 14;
    public static final int attrIds0101000eTo7f03049cIndex23 = 23;
    public static final int attrIds010100d4To7f030489Index2 = 2;
    public static final int attrIds01010034To7f030500Index7 = 7;
    public static final int attrIds010101b7To7f0302acIndex2 = 2;
    public static final int attrIds7f030061To7f03037eIndex6 = 6;
    public static final int attrIds7f0304a4To7f0304bfIndex15 = 15;
    public static final int attrIds0101000eTo7f03049cIndex24 = 24;
    public static final int attrIds010100d4To7f030489Index3 = 3;
    public static final int attrIds01010034To7f030500Index8 = 8;
    public static final int attrIds7f03006fIndex0 = 0;
    public static final int attrIds010101b7To7f0302acIndex3 = 3;
    public static final int attrIds7f030061To7f03037eIndex7 = 7;
    public static final int attrIds7f0304a4To7f0304bfIndex16 = 16;
    public static final int attrIds0101000eTo7f03049cIndex25 = 25;
    public static final int attrIds010100d4To7f030489Index4 = 4;
    public static final int attrIds01010034To7f030500Index9 = 9;
    public static final int attrIds010101b7To7f0302acIndex4 = 4;
    public static final int attrIds7f030061To7f03037eIndex8 = 8;
    public static final int attrIds7f0304a4To7f0304bfIndex17 = 17;
    public static final int attrIds0101000eTo7f03049cIndex26 = 26;
    public static final int attrIds010100d4To7f030489Index5 = 5;
    public static final int attrIds01010034To7f030500Index10 = 10;
    public static final int attrIds7f0302a6To7f030313Index0 = 0;
    public static final int attrIds010101b7To7f0302acIndex5 = 5;
    public static final int attrIds7f030061To7f03037eIndex9 = 9;
    public static final int attrIds7f0304a4To7f0304bfIndex18 = 18;
    public static final int attrIds0101000eTo7f03049cIndex27 = 27;
    public static final int attrIds010100d4To7f030489Index6 = 6;
    public static final int attrIds01010034To7f030500Index11 = 11;
    public static final int attrIds7f0302a6To7f030313Index1 = 1;
    public static final int attrIds010101b7To7f0302acIndex6 = 6;
    public static final int attrIds7f030061To7f03037eIndex10 = 10;
    public static final int attrIds7f0304a4To7f0304bfIndex19 = 19;
    public static final int attrIds0101000eTo7f03049cIndex28 = 28;
    public static final int attrIds010100d4To7f030489Index7 = 7;
    public static final int attrIds01010034To7f030500Index12 = 12;
    public static final int attrIds010101b7To7f0302acIndex7 = 7;
    public static final int attrIds7f030061To7f03037eIndex11 = 11;
    public static final int attrIds7f0304a4To7f0304bfIndex20 = 20;
    public static final int attrIds0101000eTo7f03049cIndex29 = 29;
    public static final int attrIds01010034To7f030500Index13 = 13;
    /**
     * Reads 16843017 from the three-entry attrIds01010109To7f030242.
     */
    public static final int attrIds01010109To7f030242Index0 = 0;
    public static final int attrIds010101b7To7f0302acIndex8 = 8;
    public static final int attrIds7f030061To7f03037eIndex12 = 12;
    public static final int attrIds7f0304a4To7f0304bfIndex21 = 21;
    public static final int attrIds0101000eTo7f03049cIndex30 = 30;
    /**
     * attrIds7f03030aTo7f03030c holds three consecutive ids, so position p reads 2130969354 + p.
     * For example, Index2 reads 2130969356.
     */
    public static final int attrIds7f03030aTo7f03030cIndex0 = 0;
    public static final int attrIds01010034To7f030500Index14 = 14;
    public static final int attrIds01010109To7f030242Index1 = 1;
    public static final int attrIds010101b7To7f0302acIndex9 = 9;
    public static final int attrIds7f030061To7f03037eIndex13 = 13;
    public static final int attrIds7f0304a4To7f0304bfIndex22 = 22;
    public static final int attrIds0101000eTo7f03049cIndex31 = 31;
    public static final int attrIds7f03030aTo7f03030cIndex1 = 1;
    public static final int attrIds01010034To7f030500Index15 = 15;
    public static final int attrIds01010109To7f030242Index2 = 2;
    public static final int attrIds7f0304a4To7f0304bfIndex23 = 23;
    public static final int attrIds0101000eTo7f03049cIndex32 = 32;
    public static final int attrIds7f03030aTo7f03030cIndex2 = 2;
    public static final int attrIds01010034To7f030500Index16 = 16;
    public static final int attrIds010101e5To7f03048cIndex0 = 0;
    public static final int attrIds7f030258To7f03037fIndex0 = 0;
    public static final int attrIds7f0304a4To7f0304bfIndex24 = 24;
    public static final int attrIds0101000eTo7f03049cIndex33 = 33;
    public static final int attrIds01010034To7f030500Index17 = 17;
    /**
     * attrIds7f030059To7f03005c holds four consecutive ids, so position p reads 2130968665 + p.
     * Index3 reads 2130968668.
     */
    public static final int attrIds7f030059To7f03005cIndex0 = 0;
    public static final int attrIds010101e5To7f03048cIndex1 = 1;
    public static final int attrIds7f030258To7f03037fIndex1 = 1;
    public static final int attrIds7f0304a4To7f0304bfIndex25 = 25;
    public static final int attrIds0101000eTo7f03049cIndex34 = 34;
    public static final int attrIds7f030057To7f030569Index0 = 0;
    public static final int attrIds01010034To7f030500Index18 = 18;
    public static final int attrIds7f030059To7f03005cIndex1 = 1;
    public static final int attrIds010101e5To7f03048cIndex2 = 2;
    public static final int attrIds7f030258To7f03037fIndex2 = 2;
    public static final int attrIds0101000eTo7f03049cIndex35 = 35;
    public static final int attrIds7f030057To7f030569Index1 = 1;
    public static final int attrIds01010034To7f030500Index19 = 19;
    public static final int attrIds7f030059To7f03005cIndex2 = 2;
    public static final int attrIds010101e5To7f03048cIndex3 = 3;
    public static final int attrIds01010095To7f0304fbIndex0 = 0;
    public static final int attrIds0101000eTo7f03049cIndex36 = 36;
    public static final int attrIds7f030057To7f030569Index2 = 2;
    public static final int attrIds01010034To7f030500Index20 = 20;
    public static final int attrIds7f030059To7f03005cIndex3 = 3;
    public static final int attrIds010101e5To7f03048cIndex4 = 4;
    /**
     * Reads 2130969432, the single entry of attrIds7f030358. The same id is position 1 of
     * attrIds7f030113To7f030445.
     */
    public static final int attrIds7f030358Index0 = 0;
    public static final int attrIds01010095To7f0304fbIndex1 = 1;
    public static final int attrIds0101000eTo7f03049cIndex37 = 37;
    public static final int attrIds7f030057To7f030569Index3 = 3;
    public static final int attrIds01010034To7f030500Index21 = 21;
    public static final int attrIds010101e5To7f03048cIndex5 = 5;
    public static final int attrIds01010095To7f0304fbIndex2 = 2;
    public static final int attrIds0101000eTo7f03049cIndex38 = 38;
    public static final int attrIds7f030057To7f030569Index4 = 4;
    public static final int attrIds01010034To7f030500Index22 = 22;
    /**
     * The only position of attrIds01010220, reading 16843296.
     */
    public static final int attrIds01010220Index0 = 0;
    public static final int attrIds010101e5To7f03048cIndex6 = 6;
    public static final int attrIds7f030076Index0 = 0;
    public static final int attrIds01010095To7f0304fbIndex3 = 3;
    public static final int attrIds0101000eTo7f03049cIndex39 = 39;
    public static final int attrIds7f030057To7f030569Index5 = 5;
    public static final int attrIds01010034To7f030500Index23 = 23;
    /**
     * Reads 2130969739 from attrIds010101e5To7f03048c, and the constant for 11 reads 2130969740.
     * These are the same two ids as positions 19 and 20 of attrIds010100d4To7f03048c.
     */
    public static final int attrIds010101e5To7f03048cIndex10 = 10;
    public static final int attrIds01010095To7f0304fbIndex4 = 4;
    public static final int attrIds0101000eTo7f03049cIndex40 = 40;
    public static final int attrIds7f030057To7f030569Index6 = 6;
    public static final int attrIds01010034To7f030500Index24 = 24;
    public static final int attrIds010100d4To7f03048cIndex0 = 0;
    public static final int attrIds010101e5To7f03048cIndex11 = 11;
    public static final int attrIds7f030182To7f03018cIndex0 = 0;
    public static final int attrIds01010095To7f0304fbIndex5 = 5;
    public static final int attrIds0101000eTo7f03049cIndex41 = 41;
    public static final int attrIds7f030057To7f030569Index7 = 7;
    public static final int attrIds01010034To7f030500Index25 = 25;
    public static final int attrIds010100d4To7f03048cIndex1 = 1;
    public static final int attrIds7f030182To7f03018cIndex1 = 1;
    public static final int attrIds01010095To7f0304fbIndex6 = 6;
    public static final int attrIds0101000eTo7f03049cIndex42 = 42;
    public static final int attrIds7f030057To7f030569Index8 = 8;
    public static final int attrIds01010034To7f030500Index26 = 26;
    public static final int attrIds010100d4To7f03048cIndex2 = 2;
    /**
     * Reads 2130968733, the first of the two entries of attrIds7f03009dTo7f030563.
     */
    public static final int attrIds7f03009dTo7f030563Index0 = 0;
    public static final int attrIds7f030182To7f03018cIndex2 = 2;
    public static final int attrIds01010095To7f0304fbIndex7 = 7;
    public static final int attrIds0101000eTo7f03049cIndex43 = 43;
    public static final int attrIds7f030057To7f030569Index9 = 9;
    public static final int attrIds01010034To7f030500Index27 = 27;
    public static final int attrIds010100d4To7f03048cIndex3 = 3;
    public static final int attrIds7f03009dTo7f030563Index1 = 1;
    public static final int attrIds7f030182To7f03018cIndex3 = 3;
    public static final int attrIds01010095To7f0304fbIndex8 = 8;
    public static final int attrIds0101000eTo7f03049cIndex44 = 44;
    public static final int attrIds7f030057To7f030569Index10 = 10;
    public static final int attrIds01010034To7f030500Index28 = 28;
    public static final int attrIds010100d4To7f03048cIndex4 = 4;
    public static final int attrIds7f030182To7f03018cIndex4 = 4;
    public static final int attrIds01010095To7f0304fbIndex9 = 9;
    public static final int attrIds0101000eTo7f03049cIndex45 = 45;
    public static final int attrIds7f030057To7f030569Index11 = 11;
    public static final int attrIds01010034To7f030500Index29 = 29;
    public static final int attrIds010100d4To7f03048cIndex5 = 5;
    public static final int attrIds7f03009dTo7f030563AltIndex0 = 0;
    public static final int attrIds7f030182To7f03018cIndex5 = 5;
    public static final int attrIds01010095To7f0304fbIndex10 = 10;
    public static final int attrIds0101000eTo7f03049cIndex46 = 46;
    /**
     * Eight ascending ids. As with every array here, final fixes only the field's reference, not
     * its entries, so every reader shares this one array object built when the class is
     * initialized.
     */
    public static final int[] attrIds010100d4To7f030489 = {
            16842964, 16843919, 16844096, 2130969044, 2130969067, 2130969359, 2130969360, 2130969737
    };
    public static final int[] attrIds7f03030aTo7f03030c = {
            2130969354, 2130969355, 2130969356
    };
    /**
     * Twelve ids, with the constants for positions 0 to 11 covering all of them. Position 11 reads
     * 2130969961.
     */
    public static final int[] attrIds7f030057To7f030569 = {
            2130968663, 2130968675, 2130968676, 2130968678, 2130968679, 2130968680, 2130969194, 2130969195,
            2130969444, 2130969525, 2130969960, 2130969961
    };
    /**
     * Nineteen ids. The last two, 2130969671 and 2130969674, are the same pair that makes up
     * attrIds7f030447To7f03044a.
     */
    public static final int[] attrIds0101011fTo7f03044a = {
            16843039, 16843040, 16843840, 2130968673, 2130968689, 2130968690, 2130968691, 2130968692,
            2130968693, 2130968695, 2130968696, 2130968697, 2130969157, 2130969539, 2130969541, 2130969542,
            2130969545, 2130969671, 2130969674
    };
    /**
     * Thirteen ids. Only position 3 is referenced by a constant, so entries after it can be
     * reordered without affecting that constant, but entries before it cannot.
     */
    public static final int[] attrIds0101013fTo7f03017c = {
            16843071, 16843072, 2130968742, 2130968743, 2130968744, 2130968746, 2130968747, 2130968748,
            2130968950, 2130968951, 2130968953, 2130968954, 2130968956
    };
    /**
     * Forty-two ids, with 2130969671 and 2130969674 at positions 37 and 38.
     */
    public static final int[] attrIds01010034To7f030500 = {
            16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968812, 2130968813,
            2130968816, 2130968817, 2130968819, 2130968820, 2130968821, 2130968823, 2130968824, 2130968825,
            2130968826, 2130968827, 2130968828, 2130968829, 2130968834, 2130968835, 2130968836, 2130968838,
            2130968854, 2130968855, 2130968856, 2130968857, 2130968858, 2130968859, 2130968860, 2130969058,
            2130969183, 2130969198, 2130969202, 2130969617, 2130969671, 2130969674, 2130969685, 2130969841,
            2130969856
    };
    public static final int[] attrIds7f0300ebTo7f030466 = {
            2130968811, 2130968830, 2130968831, 2130968832, 2130969668, 2130969701, 2130969702
    };
    public static final int[] attrIds7f030112To7f030115 = {
            2130968850, 2130968853
    };
    /**
     * Three ids. The middle one equals the single entry of attrIds7f030358.
     */
    public static final int[] attrIds7f030113To7f030445 = {
            2130968851, 2130969432, 2130969669
    };
    public static final int[] attrIds7f03006fTo7f030070 = {
            2130968687, 2130968688
    };
    /**
     * One id, equal to position 0 of attrIds7f03006fTo7f030070.
     */
    public static final int[] attrIds7f03006f = {
            2130968687
    };
    public static final int[] attrIds7f0302a6To7f030313 = {
            2130969254, 2130969363
    };
    public static final int[] attrIds01010109To7f030242 = {
            16843017, 16843264, 2130969154
    };
    public static final int[] attrIds7f030059To7f03005c = {
            2130968665, 2130968666, 2130968667, 2130968668
    };
    public static final int[] attrIds01010220 = {
            16843296
    };
    /**
     * Twenty-one ids. Positions 1 to 4 repeat the first four entries of attrIds010101b7To7f0302ac.
     */
    public static final int[] attrIds010100d4To7f03048c = {
            16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968673, 2130968674, 2130968967,
            2130969044, 2130969197, 2130969199, 2130969200, 2130969201, 2130969203, 2130969204, 2130969617,
            2130969671, 2130969674, 2130969739, 2130969740
    };
    public static final int[] attrIds7f0300eaTo7f030466 = {
            2130968810, 2130969668, 2130969702
    };
    /**
     * Ten ids. The first, 16843277, is the only one below 2130000000.
     */
    public static final int[] attrIds0101020dTo7f030585 = {
            16843277, 2130968994, 2130968995, 2130968996, 2130968997, 2130969522, 2130969599, 2130969987,
            2130969988, 2130969989
    };
    public static final int[] attrIds010101b7To7f0302ac = {
            16843191, 16843192, 16843193, 16843194, 2130969235, 2130969247, 2130969248, 2130969255,
            2130969256, 2130969260
    };
    /**
     * Twelve ids, ending with the same two ids as attrIds010100d4To7f03048c.
     */
    public static final int[] attrIds010101e5To7f03048c = {
            16843237, 2130968745, 2130968812, 2130968814, 2130968815, 2130968816, 2130969617, 2130969671,
            2130969674, 2130969733, 2130969739, 2130969740
    };
    public static final int[] attrIds7f03009dTo7f030563 = {
            2130968733, 2130969955
    };
    /**
     * The same two ids as attrIds7f03009dTo7f030563 but a separate array object, so a write into
     * one is not seen through the other.
     */
    public static final int[] attrIds7f03009dTo7f030563Alt = {
            2130968733, 2130969955
    };
    /**
     * Two ids that also appear together in several larger arrays, always next to each other and in
     * this order.
     */
    public static final int[] attrIds7f030447To7f03044a = {
            2130969671, 2130969674
    };
    /**
     * Shares positions 1 and 2 with attrIds01010034To7f030312 and differs at position 0.
     */
    public static final int[] attrIds010104b6To7f030312 = {
            16843958, 16844159, 2130969362
    };
    public static final int[] attrIds01010034To7f030312 = {
            16842804, 16844159, 2130969362
    };
    public static final int[] attrIds7f0303acTo7f03051b = {
            2130969516, 2130969750, 2130969883
    };
    /**
     * Five ids. The last, 2130969671, is also position 0 of attrIds7f030447To7f03044a.
     */
    public static final int[] attrIds01010155To7f030447 = {
            16843093, 16843097, 16843173, 2130969403, 2130969671
    };
    /**
     * Fourteen ids. Position 0 holds 2130968673, which appears in several other arrays at other
     * positions.
     */
    public static final int[] attrIds7f030061To7f03037e = {
            2130968673, 2130969044, 2130969233, 2130969234, 2130969239, 2130969240, 2130969244, 2130969245,
            2130969246, 2130969258, 2130969259, 2130969260, 2130969270, 2130969470
    };
    public static final int[] attrIds7f030258To7f03037f = {
            2130969176, 2130969242, 2130969471
    };
    public static final int[] attrIds7f030358 = {
            2130969432
    };
    public static final int[] attrIds7f030076 = {
            2130968694
    };
    /**
     * Ten ids from 2130968962 to 2130968972, skipping 2130968967. So position p reads 2130968962 +
     * p only for p up to 4, and 2130968963 + p after that.
     */
    public static final int[] attrIds7f030182To7f03018c = {
            2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968968, 2130968969, 2130968970,
            2130968971, 2130968972
    };
    public static final int[] attrIds0101011fTo7f030362 = {
            16843039, 2130968612, 2130968636, 2130968669, 2130968673, 2130968674, 2130969044, 2130969442
    };
    /**
     * Twenty-six ids. Positions 0 to 21 are consecutive, so position p reads 2130969764 + p there.
     * The last four, 2130969787, 2130969789, 2130969790 and 2130969791, break that run.
     */
    public static final int[] attrIds7f0304a4To7f0304bf = {
            2130969764, 2130969765, 2130969766, 2130969767, 2130969768, 2130969769, 2130969770, 2130969771,
            2130969772, 2130969773, 2130969774, 2130969775, 2130969776, 2130969777, 2130969778, 2130969779,
            2130969780, 2130969781, 2130969782, 2130969783, 2130969784, 2130969785, 2130969787, 2130969789,
            2130969790, 2130969791
    };
    /**
     * Sixteen ids. Positions 0 to 11 hold the smaller ids and positions 12 to 15 the larger ones.
     */
    public static final int[] attrIds01010095To7f0304fb = {
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969140, 2130969150, 2130969796, 2130969851
    };
    public static final int[] attrIds7f0304f6 = {
            2130969846
    };
    /**
     * Sixty-five ids, the longest table. Its highest constant, 64, reads the last entry,
     * 2130969756.
     */
    public static final int[] attrIds0101000eTo7f03049c = {
            16842766, 16842906, 16843039, 16843071, 16843088, 2130968708, 2130968709, 2130968710, 2130968711,
            2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968973,
            2130968974, 2130968975, 2130968976, 2130968977, 2130968978, 2130969050, 2130969051, 2130969052,
            2130969053, 2130969054, 2130969055, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063,
            2130969064, 2130969065, 2130969068, 2130969178, 2130969179, 2130969180, 2130969181, 2130969188,
            2130969189, 2130969190, 2130969191, 2130969549, 2130969550, 2130969551, 2130969552, 2130969553,
            2130969565, 2130969566, 2130969567, 2130969577, 2130969578, 2130969579, 2130969671, 2130969674,
            2130969725, 2130969726, 2130969727, 2130969728, 2130969729, 2130969754, 2130969755, 2130969756
    };
    /**
     * Three ids, with constants for all three positions. Position 0 is 16842804.
     */
    public static final int[] attrIds01010034To7f0301e1 = {
            16842804, 2130969056, 2130969057
    };
}
