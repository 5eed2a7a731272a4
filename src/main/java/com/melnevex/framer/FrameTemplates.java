/*
 * Defines fixed frame layouts as arrays of Templates, each built from five integers. The existing
 * band and row comments on main_t show the first pair as a span across and the second pair as a
 * span down, both on a 0 to 100 scale. Layouts named t_n_xx have n cells and are gathered into
 * arrTemplate, where the row index equals the cell count. A second family with the _r suffix
 * shifts and insets the same spans and sets a signed fifth value; arrTemplate_r groups it in the
 * same shape. The class declares no methods, so callers index these static tables directly.
 */
package com.melnevex.framer;

/**
 * Holds only static final fields, all built once when the class loads. Being final does not lock
 * array contents in Java, so any caller that writes an element changes it for every other reader.
 */
public final class FrameTemplates {

    /**
     * Equals the largest cell count, 9, which is also the last row index of both arrTemplate and
     * arrTemplate_r. Being private, it can be read only inside this class.
     */
    private static final int TEMPLATE = 9;

    /**
     * Seven cells in four horizontal bands 19, 25, 25 and 31 units tall, which sum to 100. The
     * second band has three columns 33, 33 and 34 wide; the third band is split at 37 across.
     * Neither index table includes this array, so callers reach it by its name.
     */
    public static final Templates[] main_t={
        new Templates(  0, 100,  0,    19  ,0)  //big top
        ,new Templates( 0, 33 ,  19,  44  ,0)  //first row
        ,new Templates( 33,66,   19,  44  ,0)
        ,new Templates( 66, 100, 19,  44  ,0)
        ,new Templates( 0, 37,  44,   69  ,0) //second row
        ,new Templates( 37, 100,   44,  69  ,0)
        ,new Templates( 0,  100,  69,100  ,0)   //big bottom
    };

    /**
     * A single cell covering the full 0 to 100 range in both directions; it is the only entry of
     * row 1 in arrTemplate.
     */
    public static final Templates[] t_1_01={ //1cell
        new Templates( 0, 100, 0, 100, 0)
    };

    /**
     * Splits the frame at 50 down into a top half and a bottom half, each full width. The comma
     * after the last element is legal in a Java array initializer and adds no element.
     */
    public static final Templates[] t_2_01={ //2cell
        new Templates( 0, 100, 0,   50  ,0),
        new Templates( 0, 100, 50, 100  ,0),
    };

    /**
     * Splits the frame at 50 across into a left half and a right half, each full height.
     */
    public static final Templates[] t_2_02={
        new Templates( 0, 50 , 0, 100  ,0),  //klinas
        new Templates( 50, 100 ,0 ,100  ,0)
    };

    /**
     * The top cell spans 0 to 80 across over 0 to 50 down, and the bottom cell spans 20 to 100
     * across over 50 to 100. The cells meet only on the 50 line and are offset 20 to the right.
     */
    public static final Templates[] t_2_03={
        new Templates( 0, 80 , 0 ,50 ,0),    //pagal desine
        new Templates( 20, 100, 50, 100 ,0)
    };

    /**
     * The left cell spans 0 to 50 across and 0 to 80 down; the right cell spans 50 to 100 across
     * and 20 to 100 down. They meet only on the 50 line and are offset 20 downward.
     */
    public static final Templates[] t_2_04={
        new Templates(0, 50, 0,80, 0),      //pagal kaire
        new Templates(50, 100, 20, 100 , 0)
    };

    /**
     * The first cell covers 20 to 100 in both directions and the second covers 0 to 50 in both, so
     * the two share the square from 20 to 50 on each axis. The larger cell comes first.
     */
    public static final Templates[] t_2_05={
        new Templates( 20, 100, 20, 100, 0),
        new Templates( 0, 50, 0 , 50, 0 )
    };

    /**
     * A full-width cell from 0 to 75 down, then a cell from 30 to 100 across in the last quarter,
     * 75 to 100 down.
     */
    public static final Templates[] t_2_06={
        new Templates( 0,  100,  0,75, 0 ),
        new Templates( 30, 100,  75 ,100 ,0)
    };

    /**
     * The first cell covers the whole frame. The second, 0 to 25 across and 75 to 100 down, lies
     * entirely inside it in the lower-left corner.
     */
    public static final Templates[] t_2_07={
        new Templates( 0, 100 , 0,100 , 0 ),
        new Templates( 0 , 25, 75, 100,0 )
    };

    /**
     * A full-width strip from 0 to 25 down, then a cell 0 to 75 across over the remaining 25 to
     * 100.
     */
    public static final Templates[] t_2_08={
        new Templates( 0, 100, 0 , 25 , 0),
        new Templates( 0 , 75 , 25, 100 , 0)
    };

    /**
     * Two cells offset diagonally by 25: 0 to 75 across over 0 to 50, and 25 to 100 across over 50
     * to 100.
     */
    public static final Templates[] t_2_09={
        new Templates( 0 , 75 , 0  , 50,0),
        new Templates( 25, 100 , 50, 100,0)
    };

    /**
     * The first cell spans 0 to 50 across and 25 to 100 down, and the second spans 25 to 100
     * across and 0 to 50 down, so they share the square from 25 to 50 on both axes.
     */
    public static final Templates[] t_2_10={
        new Templates( 0  , 50 , 25,100 ,0),
        new Templates( 25,  100, 0, 50 ,0)
    };

    /**
     * A cell 0 to 75 wide at full height, plus a 25 by 25 square in the lower-right corner that
     * touches its right edge at 75.
     */
    public static final Templates[] t_2_11={
        new Templates( 0  , 75  , 0, 100 ,0 ),
        new Templates( 75, 100 , 75,100 ,0)
    };

    /**
     * A cell 30 to 65 across over 25 to 100 down, then a full-height cell from 65 to 100 across.
     * The two meet at 65.
     */
    public static final Templates[] t_2_12={
        new Templates( 30 , 65 , 25, 100 ,0),
        new Templates( 65, 100 , 0, 100 , 0)
    };

    /**
     * The left half is cut at 50 into an upper and a lower cell, and the right half, 50 to 100
     * across, is one full-height cell listed last.
     */
    public static final Templates[] t_3_01={ //3cell
        new Templates( 0 , 50 , 0  , 50 ,0),
        new Templates(0 , 50 , 50 , 100 ,0),
        new Templates( 50, 100 , 0,100 ,0)
    };

    /**
     * A cell 0 to 75 wide at full height, and a 25-wide right column cut at 40, giving cells 40
     * and 60 units tall.
     */
    public static final Templates[] t_3_02={
        new Templates( 0, 75 , 0, 100 ,0 ),
        new Templates( 75,100 , 0,40 ,0 ),
        new Templates( 75, 100 , 40, 100 , 0)
    };

    /**
     * The top half is one full-width cell, and the bottom half is cut at 50 across into two cells.
     */
    public static final Templates[] t_3_03={
        new Templates( 0, 100, 0 , 50 , 0),
        new Templates( 0 , 50 , 50,100,0),
        new Templates(50,100, 50,100,0)
    };

    /**
     * Two 30-wide cells, 0 to 30 and 30 to 60 across, over 0 to 40 down, then one full-width cell
     * from 40 to 100 down.
     */
    public static final Templates[] t_3_04={
        new Templates(0,30 ,0,40,0 ),
        new Templates(30,60 , 0,40 ,0),
        new Templates(0 , 100, 40,100 ,0 )
    };

    /**
     * Three full-height columns with edges at 33 and 66, giving widths of 33, 33 and 34. It is
     * reached as arrTemplate[3][4].
     */
    public static final Templates[] t_3_05={
        new Templates(0, 33 , 0 , 100 ,0),
        new Templates(33,66 , 0, 100, 0 ),
        new Templates(66,100, 0,100,0)
    };

    /**
     * The same 33 and 66 cut points as t_3_05, applied down instead of across, giving three
     * full-width rows.
     */
    public static final Templates[] t_3_06={
        new Templates(0,100,0,33 , 0 ),
        new Templates(0,100 ,33,66, 0 ),
        new Templates(0, 100, 66, 100,0)
    };

    /**
     * Three 50 by 50 quadrants in the order top-left, top-right, bottom-left; no cell sits at 50
     * to 100 on both axes.
     */
    public static final Templates[] t_3_07={
        new Templates(0,50 , 0,50 , 0 ),
        new Templates(50, 100 , 0, 50 , 0 ),
        new Templates(0,50 ,50,100 , 0 )
    };

    /**
     * A centre square from 25 to 75 on both axes, plus 35 by 35 squares in the top-right and
     * bottom-left corners. The centre shares a 10 by 10 area with each corner square, for example
     * 65 to 75 across by 25 to 35 down.
     */
    public static final Templates[] t_3_08={
        new Templates(25,75,25,75 , 0 ),
        new Templates(65,100 , 0,35, 0 ),
        new Templates(0,35 ,65,100 , 0)
    };

    /**
     * A top-right quadrant, a centre square from 25 to 75, and a bottom-left quadrant. The centre
     * shares 25 by 25 with each quadrant, for example 50 to 75 across by 25 to 50 down with the
     * first.
     */
    public static final Templates[] t_3_09={
        new Templates(50,100, 0,50 , 0 ),
        new  Templates(25,75, 25,75 ,0 ),
        new Templates(0, 50 ,50, 100 , 0)
    };

    /**
     * A full-width cell from 0 to 75 down, then a cell 0 to 50 across from 50 down and a cell 30
     * to 70 across from 60 down. Both lower cells start above 75, so they reach up into the first
     * cell.
     */
    public static final Templates[] t_3_10={
        new Templates(0 , 100 ,0,75 , 0),
        new Templates(0,50 ,50,100 , 0),
        new Templates(30, 70,60, 100 , 0 )
    };

    /**
     * Cuts both axes at 60, giving cells 60 by 60, 40 by 60 and 60 by 40. No cell covers 60 to 100
     * on both axes.
     */
    public static final Templates[] t_3_11={
        new Templates(0,60 , 0, 60 , 0),
        new Templates(60, 100, 0, 60 , 0 ),
        new Templates(0, 60, 60, 100 , 0 )
    };

    /**
     * A full-frame cell, then two cells 50 to 75 and 75 to 100 across over 50 to 100 down, both
     * lying inside it.
     */
    public static final Templates[] t_3_12={
        new Templates(0, 100, 0, 100 ,0 ),
        new Templates(50,75,50,100 , 0),
        new Templates(75,100, 50,100 , 0)
    };

    /**
     * Four 50 by 50 quadrants listed row by row: top-left, top-right, bottom-left, bottom-right.
     */
    public static final Templates[] t_4_01={
        new Templates(0,50 , 0,50 ,0 ) ,
        new Templates(50, 100, 0,50 ,0  ),
        new Templates(0,50 , 50, 100,0),
        new Templates(50, 100 , 50, 100 , 0)
    };

    /**
     * Three columns with edges at 33 and 66 over the top half, then one full-width cell for the
     * bottom half.
     */
    public static final Templates[] t_4_02={
        new Templates(0,33 , 0,50 ,0),
        new Templates(33,66 ,0, 50 ,0),
        new Templates(66, 100,0,50 ,0),
        new Templates(0, 100, 50,100 ,0)
    };

    /**
     * A full-width cell from 0 to 70 down, then three 30 by 30 cells from 10 to 40, 40 to 70 and
     * 70 to 100 across in the bottom band; 0 to 10 across in that band holds no cell.
     */
    public static final Templates[] t_4_03={
        new Templates(0,100 , 0 , 70  ,0),
        new Templates( 10, 40, 70, 100,0 ),
        new Templates(40,70,70,100,0) ,
        new Templates(70,100, 70, 100, 0)
    };

    /**
     * The left half is one full-height cell, and the right half is cut into thirds at 33 and 66
     * down.
     */
    public static final Templates[] t_4_04={
        new Templates(0,50 , 0,100  ,0),
        new Templates(50,100 ,0 ,33 ,0 ),
        new Templates(50,100 ,33,66 , 0),
        new Templates(50,100 , 66,100,0)
    };

    /**
     * A 40-wide left column cut into thirds at 33 and 66, and a right cell from 40 to 100 across
     * that covers only 0 to 60 down.
     */
    public static final Templates[] t_4_05={
        new Templates(0,40,0,33 ,0),
        new Templates(0,40 , 33,66,0),
        new Templates( 0,40,66,100  ,0),
        new Templates( 40,100,0,60,0 )
    };

    /**
     * The left column, 0 to 40 across, is cut at 40 down, and the right column, 40 to 100 across,
     * is cut at 60 down. Cells are listed top-left, top-right, bottom-left, bottom-right.
     */
    public static final Templates[] t_4_06={
        new  Templates(0,40 , 0 , 40,0 ),
        new Templates(40,100 , 0, 60 ,0),
        new Templates(0,40  ,40, 100 , 0),
        new Templates(40,100,60,100 , 0)
    };

    /**
     * Four full-width rows, each 25 tall, from top to bottom.
     */
    public static final Templates[] t_4_07={
        new Templates(0,100,0  ,25 ,0),
        new Templates(0,100, 25, 50 , 0  ),
        new Templates(0, 100, 50 ,75,0 ),
        new Templates(0, 100, 75, 100, 0)
    };

    /**
     * Four full-height columns, each 25 wide: the same cut points as t_4_07 with the two spans
     * swapped.
     */
    public static final Templates[] t_4_08={
        new Templates( 0,25, 0,100  ,0),
        new Templates( 25,50 ,0, 100  , 0 ),
        new Templates(50,75 ,0,100 , 0 ),
        new Templates( 75,100,0,100, 0)
    };

    /**
     * Two full-width strips from 0 to 25 and 25 to 50 down, then the bottom half cut at 50 across.
     */
    public static final Templates[] t_4_09={
        new Templates( 0, 100,0,25  ,0),
        new Templates(0,100 , 25, 50,0   ),
        new Templates( 0,50 ,50,100 , 0),
        new Templates(50,100 ,50, 100 , 0)
    };

    /**
     * A top strip from 0 to 25, a middle band from 25 to 75 cut at 50 across, and a bottom strip
     * from 75 to 100.
     */
    public static final Templates[] t_4_10={
        new Templates( 0,100 , 0, 25 , 0),
        new Templates( 0,50,   25, 75 , 0),
        new Templates(50,100, 25, 75, 0 ),
        new Templates(0,100,75,100 , 0)
    };

    /**
     * A cell 0 to 75 across over 0 to 60 down, a cell 70 to 100 across over 0 to 30, and two
     * 30-wide cells, 0 to 30 and 30 to 60 across, over 60 to 100 down.
     */
    public static final Templates[] t_4_11={
        new Templates(0,75 , 0,60 , 0 ),
        new Templates(70, 100,0,30 , 0  ),
        new Templates( 0, 30,60,100, 0),
        new Templates( 30,60,60,100 , 0)
    };

    /**
     * Four 40 by 40 squares starting at 0, 20, 60 and 40 on both axes. They step along the
     * diagonal, but the array order does not follow that step: the 60 square comes before the 40
     * square.
     */
    public static final Templates[] t_4_12={
        new Templates(  0,40 , 0 ,40  , 0),
        new Templates( 20, 60, 20,60  ,0 ),
        new Templates(60, 100 , 60,100  ,0 ),
        new Templates( 40,80,40,80 , 0)
    };

    /**
     * The left half is cut at 50 down, and the right half is cut at 40 and 60 down into cells 40,
     * 20 and 40 tall.
     */
    public static final Templates[] t_5_01={
        new Templates( 0, 50 , 0  , 50 ,0),
        new Templates(0, 50 , 50,100  ,0),
        new Templates( 50, 100, 0,40  , 0),
        new Templates( 50, 100, 40,60  ,0),
        new Templates( 50,100 , 60, 100,0)
    };

    /**
     * Three columns with edges at 33 and 66 over the top half; the bottom half is cut at 60
     * across.
     */
    public static final Templates[] t_5_02={
        new Templates(0,33 , 0, 50 ,0  ),
        new Templates(33, 66, 0, 50 ,0 ),
        new Templates( 66, 100,0,50 , 0 ),
        new Templates(0,60  ,50, 100, 0),
        new Templates(60,100 , 50, 100 , 0)
    };

    /**
     * A 70 by 70 cell, a 30-wide cell beside it, and a 30-tall bottom band cut at 40 and 80 into
     * cells 40, 40 and 20 wide.
     */
    public static final Templates[] t_5_03={
        new Templates(0,70 , 0,70 ,0  ),
        new Templates(70, 100, 0,70 , 0 ),
        new Templates(0,40, 70 , 100 ,0),
        new Templates( 40, 80 , 70,100 ,0),
        new Templates( 80,100 , 70, 100, 0 )
    };

    /**
     * The left column, 0 to 40 across, is cut at 40 down. The right column, 40 to 100 across, has
     * cells at 0 to 33, 44 to 66 and 66 to 100 down.
     */
    public static final Templates[] t_5_04={
        new Templates(0, 40 , 0 , 40, 0),
        new Templates(0, 40 , 40,100  , 0),
        new Templates(40, 100,0  ,33,0 ),
        new Templates(40,100, 44 , 66  ,0),
        new Templates( 40,100 ,66, 100,0 )
    };

    /**
     * A 40-wide left column cut into thirds at 33 and 66, and a right column, 40 to 100 across,
     * cut at 66 down.
     */
    public static final Templates[] t_5_05={
        new Templates( 0,40 , 0 , 33 ,0),
        new Templates(0,40 , 33,66 ,0 ),
        new Templates(0,40 , 66,100 ,0 ),
        new Templates(40, 100, 0,66  ,0),
        new Templates(40, 100 , 66 , 100 , 0)
    };

    /**
     * The left column is cut at 40 down. The right side has a cell 40 to 100 across over 0 to 60,
     * then a lower band cut at 70 across into cells 30 wide each.
     */
    public static final Templates[] t_5_06={
        new Templates(0,40 , 0  , 40, 0),
        new Templates(0,40  , 40,100  , 0 ),
        new Templates(40,100, 0  ,60, 0  ),
        new Templates(40,70 , 60, 100 , 0 ),
        new Templates( 70, 100, 60, 100 , 0 )
    };

    /**
     * A full-width top strip 25 tall; below it, three 25-tall rows from 0 to 65 across and a right
     * column from 65 to 100 across covering 25 to 100 down.
     */
    public static final Templates[] t_5_07={
        new Templates(0,100,0,25 , 0 ),
        new Templates(0,65, 25,50  , 0 ),
        new Templates( 0,65,50,75 ,0),
        new Templates( 0, 65, 75, 100 , 0),
        new Templates(65,100, 25, 100,0)
    };

    /**
     * Four 25-wide columns over 0 to 65 down, then a full-width bottom cell. The 00 in the second
     * entry is an octal literal in Java and equals 0.
     */
    public static final Templates[] t_5_08={
        new Templates(0,25 ,0,65 ,0 ),
        new Templates(25,50 ,0,65 , 00  ),
        new Templates( 50,75, 0,65, 0 ),
        new Templates(75, 100, 0,65 , 0 ),
        new Templates(0,100, 65,100,0)
    };

    /**
     * The four 50 by 50 quadrants, followed by a centre square from 25 to 75 that shares 25 by 25
     * with each quadrant.
     */
    public static final Templates[] t_5_09={
        new Templates(0,50, 0,50,0),
        new Templates(50,100 ,0,50 ,0  ),
        new Templates( 0,50, 50,100 , 0),
        new Templates( 50,100, 50,100 ,0),
        new Templates(25,75, 25,75, 0 )
    };

    /**
     * A top strip from 0 to 30 down, a middle band from 30 to 70 cut at 60 across, and a bottom
     * band from 70 to 100 cut at 40 across.
     */
    public static final Templates[] t_5_10={
        new Templates( 0, 100, 0, 30 , 0),
        new Templates( 0,  60, 30, 70 , 0),
        new Templates( 60, 100, 30,70 ,0),
        new Templates(0,  40, 70 , 100 , 0),
        new Templates( 40,100, 70,100  ,0)
    };

    /**
     * The left half is cut at 60 down. On the right, three 30-wide cells at 70 to 100, 60 to 90
     * and 50 to 80 across step left as they move down, starting at 0, 25 and 50.
     */
    public static final Templates[] t_5_11={
        new Templates(0 , 50, 0,60  , 0),
        new Templates(0,50, 60,100  ,0),
        new Templates(70,100,0,50 , 0 ),
        new Templates(60,90,25,75 ,0 ),
        new Templates(50,80,50,100,0)
    };

    /**
     * Four cells stepping down and right: 0 to 25, 15 to 45 across by 20 to 45 down, 30 to 70 by
     * 35 to 75, and 50 to 100 by 60 to 100. They are followed by a left cell from 0 to 25 across
     * over 50 to 100. Neighbours share small areas; for example, the first two share 15 to 25
     * across by 20 to 25 down.
     */
    public static final Templates[] t_5_12={
        new Templates( 0,25 , 0,25  , 0),
        new Templates(15, 45, 20,45 ,0),
        new  Templates( 30, 70, 35, 75 ,0 ),
        new Templates( 50, 100, 60, 100, 0),
        new Templates(0,25, 50, 100, 0)
    };

    /**
     * A three-by-two grid with columns cut at 33 and 66 and rows cut at 50, listed row by row.
     */
    public static final Templates[] t_6_01={
        new Templates( 0,33 ,0,50 , 0),
        new Templates( 33,66, 0,50,0),
        new Templates( 66, 100, 0,50, 0 ),
        new Templates(0,33,50,100 ,0),
        new Templates( 33, 66,50,100, 0  ),
        new Templates( 66, 100, 50, 100 , 0)
    };

    /**
     * Three columns with edges at 33 and 66 over the top half. The bottom-left half is one cell,
     * and the bottom-right quarter is cut at 75 down.
     */
    public static final Templates[] t_6_02={
        new Templates(0,33 , 0, 50 , 0),
        new Templates(33,66 , 0,50 , 0),
        new Templates( 66,100, 0 , 50 , 0),
        new Templates( 0,50, 50, 100,0),
        new  Templates( 50, 100, 50,75 , 0),
        new Templates( 50,100, 75, 100 , 0)
    };

    /**
     * The top half is cut at 60 across, and the bottom half is four 25-wide cells.
     */
    public static final Templates[] t_6_03={
        new Templates( 0,60, 0, 50 , 0),
        new Templates(60,100 , 0, 50 , 0),
        new Templates( 0,25, 50, 100 , 0),
        new Templates(25,50 , 50, 100 ,0),
        new Templates( 50,75 , 50,100 , 0 ),
        new Templates(75, 100 , 50,100,0)
    };

    /**
     * Three bands with edges at 33 and 66 down, holding 2, 3 and 1 cells in turn: halves, thirds,
     * then one full-width cell.
     */
    public static final Templates[] t_6_04={
        new Templates( 0,50, 0,33 , 0),
        new Templates(50,100, 0,33 ,0),
        new Templates( 0,33, 33,66 , 0),
        new  Templates(33,66, 33,66 , 0),
        new Templates( 66,100 ,33, 66 ,0 ),
        new Templates(0,  100, 66, 100 ,0)
    };

    /**
     * A 40-wide left column cut into thirds, and a right column, 40 to 100 across, cut at 40 and
     * 70 down into cells 40, 30 and 30 tall.
     */
    public static final Templates[] t_6_05={
        new Templates(0,40,0,33  , 0),
        new Templates(0,40, 33,66  ,0),
        new Templates( 0,40,66,100 , 0),
        new Templates(40,100, 0,40,0),
        new Templates(40,100,40,70 ,0),
        new Templates(40,100, 70,100, 0)
    };

    /**
     * The left column, 0 to 40, is cut at 40 down, and the right column, 60 to 100, is cut at 60
     * down. Two middle cells span 30 to 70 across over 20 to 50 and 50 to 80 down, so each reaches
     * 10 into both side columns.
     */
    public static final Templates[] t_6_06={
        new Templates(0,40 , 0,40, 0),
        new Templates( 0,40, 40,100 , 0),
        new Templates( 60,100, 0,60 ,0),
        new Templates( 60 , 100 , 60, 100 ,0),
        new Templates(30,70, 20,50 ,0),
        new Templates(30,70, 50,80, 0)
    };

    /**
     * A left side 70 wide with four 25-tall rows, and a 30-wide right column cut at 50.
     */
    public static final Templates[] t_6_07={
        new Templates(0,70,0,25 , 0),
        new Templates(0,70, 25,50  ,0),
        new Templates( 0,70,50,75  ,0  ),
        new Templates(0,70 , 75,100 , 0),
        new Templates(70,100,0,50, 0),
        new Templates(70,100, 50,100 , 0)
    };

    /**
     * Four 25-wide columns: the first is cut at 70 down, the second is one cell over 0 to 70, the
     * third covers 30 to 100, and the fourth is cut at 30.
     */
    public static final Templates[] t_6_08={
        new Templates(0, 25 , 0 , 70, 0 ),
        new Templates( 0 , 25, 70,100  ,0 ),
        new Templates ( 25, 50 , 0, 70, 0),
        new Templates( 50, 75,  30, 100   , 0),
        new Templates(75,100,0,30,0),
        new Templates( 75, 100,30,100,0) //6cell
    };

    /**
     * Bands from 0 to 30, 30 to 60 and 60 to 100 down, cut across at 40, 60 and 50 in turn.
     */
    public static final Templates[] t_6_09={
        new Templates(0,40 , 0 , 30 ,0),
        new Templates(40,100 , 0, 30 , 0),
        new Templates(0,60  ,30 , 60  ,0 ),
        new Templates( 60, 100, 30,60 , 0 ),
        new Templates( 0,50, 60 , 100 , 0),
        new Templates( 50, 100 , 60, 100, 0)
    };

    /**
     * Bands from 0 to 30, 30 to 70 and 70 to 100 down. The first is cut at 40 and the second at
     * 60; the last holds cells 0 to 30 and 30 to 60 across, ending at 60.
     */
    public static final Templates[] t_6_10={
        new Templates(0,40,0,30 , 0 ),
        new Templates(40,100,0,30, 0 ),
        new Templates(0,60, 30,70  ,0 ),
        new Templates(60,100 , 30, 70 , 0 ),
        new Templates( 0,30,70,100  ,0),
        new Templates( 30, 60 , 70, 100 ,0)
    };

    /**
     * The four diagonal 40 by 40 squares of t_4_12, in the same order, plus squares in the
     * top-right and bottom-left corners.
     */
    public static final Templates[] t_6_11={
        new Templates( 0,40 , 0,40 , 0 ),
        new Templates(20,60, 20,60 , 0 ),
        new Templates(60,100, 60,100 , 0 ),
        new Templates(40,80 , 40,80 , 0 ),
        new Templates( 60,100, 0, 40 , 0),
        new Templates( 0,40, 60, 100 , 0)
    };

    /**
     * A left half of 25-wide cells cut at 50 down, making four cells. The right half is cut at 35
     * and 65 down into cells 35, 30 and 35 tall.
     */
    public static final Templates[] t_7_01={
        new Templates(0 , 25, 0,50 ,0 ),
        new Templates(25, 50 , 0,50 , 0),
        new Templates( 0,25, 50,100 ,0 ),
        new Templates(25, 50 , 50, 100,0),
        new Templates(50, 100 ,0,35  ,0 ),
        new Templates( 50,100, 35,65 , 0),
        new Templates( 50,100, 65,100  , 0)
    };

    /**
     * A three-by-three grid of thirds over 0 to 66 down, with its bottom row replaced by one
     * full-width cell from 66 to 100.
     */
    public static final Templates[] t_7_02={
        new Templates( 0,33, 0 ,33 ,0),
        new Templates( 33, 66, 0 ,33  ,0 ),
        new Templates(66,100, 0,33 ,0 ),
        new Templates( 0,33 , 33,66,0),
        new Templates( 33, 66, 33 ,66,0 ),
        new Templates(66,100 , 33,66 , 0),
        new Templates(0, 100, 66 ,100, 0)
    };

    /**
     * Three columns with edges at 33 and 66 over 0 to 30 down, a full-width middle band from 30 to
     * 70, and the same three columns again over 70 to 100.
     */
    public static final Templates[] t_7_03={
        new Templates( 0,33 , 0,30 ,0),
        new Templates(33,66 , 0, 30 , 0),
        new Templates( 66,100, 0,30  ,0 ),
        new Templates(0,100 ,30 , 70 ,0 ),
        new Templates( 0, 33 , 70, 100 , 0 ),
        new Templates(33,66, 70, 100 , 0),
        new Templates( 66, 100,70 ,100 ,0)
    };

    /**
     * A 25-wide left column and a 25-wide right column, each cut into thirds at 33 and 66, with a
     * full-height centre cell from 25 to 75 across between them.
     */
    public static final Templates[] t_7_04={
        new Templates(0,25 ,0,33  ,0 ),
        new Templates( 0,25 , 33,66, 0 ),
        new Templates( 0,25, 66,100,0  ),
        new Templates(25,75,0,100,0 ),
        new Templates( 75,100, 0,33,0),
        new Templates(75,100,33, 66  ,0),
        new Templates( 75,100,66,100 , 0)
    };

    /**
     * Bands with edges at 33 and 66 down, holding 3, 2 and 2 cells: the top is cut at 30 and 50,
     * the middle at 30, and the bottom at 70.
     */
    public static final Templates[] t_7_05={
        new Templates(0,30, 0 ,33 ,0),
        new Templates(30,50, 0,33 ,0 ),
        new Templates(50,100, 0,33 ,0),
        new Templates( 0,30 , 33,66 , 0),
        new Templates( 30,100  , 33,66 ,0 ),
        new Templates( 0,70, 66,100, 0 ),
        new Templates( 70, 100, 66,100 , 0)
    };

    /**
     * Three top cells with edges at 33 and 66; below them, a left cell 0 to 33 across spanning 33
     * to 100 down, a wide cell 33 to 100 across over 33 to 66, and two cells over 66 to 100. That
     * makes 3, 1, 1 and 2 cells.
     */
    public static final Templates[]  t_7_06={
        new Templates(0,33, 0 ,33  ,0),
        new Templates( 33, 66, 0 ,33 , 0   ),
        new Templates(66, 100, 0,33, 0 ),
        new Templates(0,33 , 33,100 , 0),
        new Templates( 33,100 , 33 ,66,0 ),
        new Templates(33,66, 66,100,0 ),
        new Templates( 66,100, 66 ,100,0)
    };

    /**
     * A 70-wide left side of four 25-tall rows and a 30-wide right column cut into thirds, for 4
     * plus 3 cells.
     */
    public static final Templates[] t_7_07={
        new Templates( 0,70 , 0,25,0),
        new Templates(0,70, 25,50  ,0  ),
        new Templates( 0,70, 50, 75 ,0),
        new Templates( 0, 70 , 75, 100 , 0),
        new Templates( 70, 100, 0, 33 , 0),
        new Templates( 70, 100, 33, 66, 0),
        new Templates( 70,100, 66,100  ,0)
    };

    /**
     * A full-width top cell from 0 to 40 down, four 25-wide cells over 40 to 70, and a bottom band
     * cut at 40 across.
     */
    public static final Templates[] t_7_08={
        new Templates( 0,100, 0,40  ,0 ),
        new Templates(0,25, 40,70  ,0 ),
        new Templates( 25,50, 40,70 , 0 ),
        new Templates( 50,75 , 40,70 ,0 ),
        new Templates( 75,100 , 40, 70, 0),
        new Templates(0,40 , 70, 100  ,0),
        new Templates( 40, 100 , 70, 100 , 0)
    };

    /**
     * The four quadrants, with 25 by 25 squares inside the top-right and bottom-left quadrants,
     * and a centre square from 25 to 75 listed last. The order is top-left, top-right, top-right
     * corner, bottom-left, bottom-right, bottom-left corner, centre.
     */
    public static final Templates[] t_7_09={
        new Templates(0,50,0,50 , 0),
        new Templates( 50, 100,  0, 50  ,0 ),
        new Templates( 75, 100, 0, 25, 0 ),
        new Templates(0,50 ,50,100, 0 ),
        new Templates( 50, 100, 50, 100 , 0),
        new Templates( 0,25, 75, 100, 0),
        new Templates( 25, 75, 25, 75,0)
    };

    /**
     * A top band from 0 to 30 cut at 33 and 66, a middle band from 30 to 70 cut at 60, and a
     * bottom band from 70 to 100 cut at 33.
     */
    public static final Templates[] t_7_10={
        new Templates(0,33,0,30 , 0),
        new Templates( 33,66,0, 30,0 ),
        new Templates(66,100, 0,30 , 0 ),
        new Templates(0,60, 30,70 ,0 ),
        new Templates( 60,100, 30,70 , 0 ),
        new Templates( 0,33, 70, 100 , 0),
        new Templates( 33,100, 70,100 ,0)
    };

    /**
     * Seven 30 by 30 squares in four staggered rows. Two sit at 0 and 70 across on top, two at 10
     * and 60 over 25 to 55, two at 20 and 50 over 50 to 80, and one at 35 to 65 over 70 to 100.
     */
    public static final Templates[] t_7_11={
        new Templates( 0,30,0,30 , 0),
        new Templates( 70,100,0, 30 , 0 ),
        new Templates(10,40,25,55 ,0),
        new Templates( 60,90, 25,55,0 ),
        new Templates( 20,50,50,80 , 0 ),
        new Templates( 50,80 , 50, 80,0 ),
        new Templates(35,65,70,100 ,0)
    };

    /**
     * The first four cells match t_5_12 exactly. Three cells follow: 0 to 25 across over 50 to 75
     * and over 75 to 100, and 60 to 100 across over 0 to 25.
     */
    public static final Templates[] t_7_12={
        new Templates(0,25,0,25 ,0),
        new Templates( 15,45, 20,45,0 ),
        new Templates(30,70,35,75 ,0),
        new Templates( 50,100,60,100 , 0),
        new Templates(0,25, 50,75 ,0),
        new Templates( 0,25 , 75, 100,0),
        new Templates( 60,100, 0,25 ,0)  //7cell
    };

    /**
     * A top band from 0 to 40 cut at 25 and 50, and two 25-wide left cells over 40 to 80. The
     * right side, 50 to 100, is cut at 60 down below the band, and a bottom-left cell covers 0 to
     * 50 across over 80 to 100.
     */
    public static final Templates[] t_8_01={
        new Templates(0,25 , 0,40 ,0 ),
        new Templates(25,50, 0,40 ,0 ),
        new Templates( 50,100, 0,40  ,0 ),
        new Templates(0,25, 40,80  , 0 ),
        new Templates( 25,50,40, 80 ,0),
        new Templates( 50, 100, 40,60 , 0 ),
        new Templates( 0,50,80,100,0 ),
        new Templates( 50,100, 60,100 , 0)
    };

    /**
     * A four-by-two grid of 25-wide columns cut at 50 down, listed row by row.
     */
    public static final Templates[] t_8_02={
        new Templates(0,25,0 , 50,0 ),
        new Templates( 25,50, 0, 50 ,0),
        new Templates( 50,75,0,50 ,0 ),
        new Templates(75,100 , 0,50,0 ),
        new Templates( 0,25,50,100,0 ),
        new Templates( 25, 50, 50, 100 , 0),
        new Templates(50, 75, 50 , 100,0 ),
        new Templates( 75, 100, 50, 100 , 0)
    };

    /**
     * Three columns with edges at 33 and 66 over 0 to 30, a middle band from 30 to 70 cut at 50,
     * and the three columns again over 70 to 100.
     */
    public static final Templates[] t_8_03={
        new Templates( 0,33, 0,30  ,0 ),
        new Templates(33,66, 0,30 , 0 ),
        new Templates( 66, 100, 0,30 ,0 ),
        new Templates( 0, 50,30 , 70 ,0 ),
        new Templates( 50,100,30 , 70,0 ),
        new Templates(0, 33,70, 100 ,0 ),
        new Templates( 33, 66,70,100 , 0),
        new Templates(66,100, 70, 100 , 0)
    };

    /**
     * A grid with columns at 0 to 30, 30 to 70 and 70 to 100 and rows cut at 33 and 66. The centre
     * column below 33 is merged into one cell from 33 to 100, so 9 slots minus 1 gives 8 cells.
     */
    public static final Templates[] t_8_04={
        new Templates(0,30,0,33 ,0),
        new  Templates(30,70, 0,33  ,0 ),
        new Templates(70,100,0,33,0 ),
        new Templates(0,30,33,66 ,0),
        new Templates(30,70 , 33,100 , 0),
        new Templates( 70,100,33,66,0 ),
        new Templates(0, 30 , 66,100 ,0 ),
        new Templates(70,100,66,100 ,0)
    };

    /**
     * Bands with edges at 33 and 66 down. The top band is cut at 30 and 50, the middle at 30, and
     * the bottom at 50 and 75, giving 3, 2 and 3 cells.
     */
    public static final Templates[] t_8_05={
        new Templates(0,30,0,33  ,0  ),
        new Templates(30,50, 0,33 , 0 ),
        new Templates( 50,100, 0,33 , 0 ),
        new Templates(0,30,33, 66 ,0),
        new Templates( 30,100, 33,66,0  ),
        new Templates(0,50,66,100  , 0 ),
        new  Templates( 50, 75 , 66, 100 , 0),
        new Templates(75, 100 , 66, 100 ,0 )
    };

    /**
     * A left column, 0 to 33 across, with cells at 0 to 25, 25 to 50 and 50 to 100 down. Two cells
     * cover 33 to 66 and 66 to 100 across over the top half. A wide cell covers 33 to 100 across
     * over 50 to 75, and two cells sit below it.
     */
    public static final Templates[] t_8_06={
        new Templates(0,33, 0,25 , 0 ),
        new Templates(0,33, 25,50 ,0),
        new Templates( 33, 66,0 ,50,0  ),
        new Templates(66,100 ,0,50 , 0),
        new Templates( 0,33 , 50,100 ,0),
        new Templates(33,100, 50,75,0  ),
        new Templates( 33,66, 75,100 , 0 ),
        new Templates( 66,100,75,100, 0)
    };

    /**
     * Four 25-tall rows cut across at 60, at 40, into cells 0 to 60 and 40 to 100, and at 60.
     */
    public static final Templates[] t_8_07={
        new Templates( 0,60, 0 ,25 , 0),
        new Templates(60,100, 0 ,25 , 0),
        new Templates(0,40,25 , 50,0  ),
        new Templates( 40,100, 25,50,0 ),
        new Templates(0,60, 50 ,75  ,0),
        new Templates( 40, 100,50,75 ,0 ),
        new Templates( 0,60 , 75,100  ,0),
        new Templates(60,100, 75,100 ,0 )
    };

    /**
     * The top half is cut at 60 across, the band from 50 to 75 holds four 25-wide cells, and the
     * bottom quarter is cut at 40.
     */
    public static final Templates[]  t_8_08={
        new Templates( 0,60, 0 , 50 ,0),
        new Templates( 60, 100, 0,50  ,0 ),
        new Templates( 0, 25, 50,75   ,0),
        new Templates(25,50, 50,75  ,0),
        new Templates( 50,75, 50,75   ,0),
        new Templates(75, 100, 50, 75  , 0),
        new Templates( 0, 40 ,75 , 100 ,0 ),
        new Templates( 40,100, 75,100 ,0 )
    };

    /**
     * The quadrants and the two 25 by 25 corner squares of t_7_09, with the centre square replaced
     * by two cells, 25 to 50 and 50 to 75 across, over 25 to 75 down.
     */
    public static final Templates[] t_8_09={
        new  Templates(0,50,0,50  ,0),
        new Templates(50,100, 0,50 , 0 ),
        new Templates( 75,100,0 , 25  ,0),
        new Templates( 0,50,50, 100  , 0),
        new Templates( 50, 100, 50,100  , 0),
        new Templates(0, 25, 75, 100 , 0 ),
        new Templates( 25,50, 25, 75 ,0),
        new Templates(50, 75, 25, 75 , 0) //8cell
    };

    /**
     * Bands from 0 to 30, 30 to 70 and 70 to 100 down. The top is cut at 50 and 80, the middle at
     * 20 and 50, and the bottom at 40.
     */
    public static final Templates[] t_8_10={
        new Templates(0,50,0,30,0 ),
        new Templates(50,80 , 0, 30  ,0),
        new Templates( 80, 100, 0,30 , 0),
        new Templates( 0, 20,30 , 70 ,0 ),
        new Templates( 20,50,30,70 , 0 ),
        new Templates(50, 100, 30,70 , 0 ),
        new Templates(0, 40 , 70, 100,0 ),
        new Templates( 40,100, 70,100 , 0)
    };

    /**
     * A 30-wide left column and a 30-wide right column, each cut into thirds, with a centre column
     * from 30 to 70 cut at 66, giving 3, 2 and 3 cells.
     */
    public static final Templates[] t_8_11={
        new Templates( 0,30,0,33  ,0),
        new Templates( 0,30,33,66 ,0 ),
        new Templates(0,30,66,100 , 0),
        new Templates( 30,70,0,66, 0  ),
        new Templates( 30,70,66,100 , 0),
        new Templates(70, 100, 0,33  ,0),
        new Templates( 70,100 , 33,66 , 0),
        new Templates(70, 100, 66,100 ,0 )
    };

    /**
     * Left and right columns, 0 to 33 and 66 to 100 across, each cut into thirds. Two middle cells
     * span 29 to 70 across over 5 to 45 and 55 to 95; they reach 4 units into the left column and
     * 4 into the right.
     */
    public static final Templates[] t_8_12={
        new Templates(0,33, 0,33 , 0 ),
        new Templates(0,33, 33,66 ,0),
        new Templates( 0, 33, 66, 100, 0),
        new Templates( 66,100, 0,33 , 0),
        new Templates(66, 100 , 33,66  , 0),
        new Templates(66,100, 66, 100  , 0),
        new Templates(29, 70, 5,45  ,0  ),
        new Templates(29,70, 55,95 , 0) //8 cell
    };

    /**
     * Bands from 0 to 35 and 35 to 70 on the left, with the top band cut at 25 and 50. On the
     * right, 50 to 100 across, a cell covers 35 to 65 and two 25-wide cells cover 65 to 100. A
     * bottom-left cell covers 0 to 50 across over 70 to 100.
     */
    public static final Templates[] t_9_01={
        new Templates( 0,25,0,35 , 0  ),
        new Templates( 25,50,0, 35 ,0),
        new Templates( 50,100,0,35  ,0),
        new Templates(0,25 ,35, 70,0  ),
        new Templates( 25,50,35, 70 ,0),
        new Templates( 50,100,35,65 , 0 ),
        new Templates( 0 , 50,70,100 ,0 ),
        new Templates(50,75, 65, 100 , 0 ),
        new Templates(75, 100, 65, 100 ,0 )
    };

    /**
     * Two rows of four 25-wide cells over 0 to 33 and 33 to 66, then a full-width cell from 66 to
     * 100 down.
     */
    public static final Templates[] t_9_02={
        new Templates( 0,25,0,33,0 ),
        new Templates(25, 50,0,33 ,0  ),
        new Templates(50,75, 0,33,0  ),
        new Templates( 75,100,0,33, 0 ),
        new Templates( 0,25, 33,66,0 ),
        new Templates( 25,50, 33, 66, 0),
        new Templates(50,75,33,66  ,0),
        new Templates(75, 100,33,66  ,0),
        new Templates( 0,100,  66, 100, 0)
    };

    /**
     * A three-by-three grid with columns cut at 33 and 66 and rows cut at 30 and 70. It is reached
     * as arrTemplate[9][2].
     */
    public static final Templates[] t_9_03={
        new Templates(0, 33 , 0,30 ,0),
        new Templates( 33,66, 0,30,0 ),
        new Templates(66,100, 0,30 , 0 ),
        new  Templates( 0,33, 30, 70,0),
        new Templates( 33, 66, 30, 70,0 ),
        new Templates( 66, 100, 30,70 , 0 ),
        new Templates( 0,33, 70,100, 0 ),
        new Templates( 33, 66, 70, 100,0 ),
        new Templates( 66, 100, 70 , 100, 0)
    };

    /**
     * Rows with edges at 33 and 66. The top two rows use columns 0 to 25, 25 to 75 and 75 to 100,
     * and the bottom row uses thirds at 33 and 66.
     */
    public static final Templates[] t_9_04={
        new Templates( 0,25, 0 , 33,0 ),
        new Templates( 25, 75 , 0, 33, 0 ),
        new Templates( 75,100, 0 , 33, 0  ),
        new  Templates( 0,25, 33, 66,0 ),
        new Templates(25,75,33, 66, 0  ),
        new Templates( 75, 100, 33, 66 ,0 ),
        new Templates( 0,33,66,100,0 ),
        new Templates( 33, 66, 66, 100, 0),
        new Templates( 66, 100, 66,100 ,0)
    };

    /**
     * Rows with edges at 33 and 66, each with three cells but different cuts across: 30 and 55 on
     * top, 33 and 66 in the middle, 45 and 70 at the bottom.
     */
    public static final Templates[]  t_9_05={
        new Templates( 0,30,  0, 33 ,0 ),
        new Templates( 30,55, 0,33, 0 ),
        new Templates( 55,100, 0,33  ,0 ),
        new Templates( 0,33, 33, 66 , 0 ),
        new Templates( 33, 66, 33 ,66,0 ),
        new Templates( 66, 100, 33,66,0 ),
        new Templates( 0,45, 66,100,  0),
        new Templates( 45,70, 66,100,0  ),
        new Templates( 70,100, 66,100,0  )
    };

    /**
     * A left column, 0 to 33, of four 25-tall cells, listed first. The right part has two cells
     * over 0 to 33, one cell 33 to 100 across over 33 to 66, and two cells over 66 to 100.
     */
    public static final Templates[]  t_9_06={
        new Templates(0, 33, 0 , 25 ,0),
        new Templates( 0,33, 25, 50,0),
        new Templates( 0,33, 50,75, 0),
        new Templates( 0,33, 75,100,  0),
        new Templates( 33,66, 0,33  ,0),
        new Templates( 66,100, 0,33  ,0),
        new Templates( 33,100,33, 66  ,0),
        new Templates( 33,66, 66, 100 , 0),
        new Templates( 66,100, 66,100  ,0)
    };

    /**
     * Four 25-tall rows, cut across at 70, at 30, at 70, and into thirds, giving 2, 2, 2 and 3
     * cells.
     */
    public static final Templates[] t_9_07={
        new Templates( 0,70, 0,25 , 0 ),
        new Templates( 70,100,0,25,0  ),
        new Templates( 0,30, 25,50,0),
        new Templates( 30,100, 25, 50 , 0),
        new Templates( 0,70, 50,75 ,0 ),
        new Templates( 70,100, 50,75  ,0),
        new Templates( 0,33, 75, 100 , 0),
        new Templates( 33, 66,75, 100 ,0),
        new Templates( 66, 100, 75, 100,  0)
    };

    /**
     * A top band from 0 to 40 in thirds, a middle band from 40 to 70 in four 25-wide cells, and a
     * bottom band cut at 33 across, giving 3, 4 and 2 cells.
     */
    public static final Templates[] t_9_08={
        new Templates( 0,33,0,40 , 0 ),
        new Templates( 33,66,0,40  ,0),
        new Templates( 66,100, 0,40 , 0 ),
        new Templates( 0,25, 40,70  ,0 ),
        new Templates( 25,50, 40, 70 ,0 ),
        new Templates( 50,75, 40,70 , 0 ),
        new Templates( 75,100, 40, 70 ,0),
        new Templates(0,33, 70, 100  ,0 ),
        new Templates( 33,100 , 70,100  ,0 )
    };

    /**
     * The quadrants and corner squares of t_7_09, plus two 25 by 25 cells from 25 to 50 and 50 to
     * 75 across over 25 to 50 down, and one cell from 25 to 75 across over 50 to 75.
     */
    public static final Templates[]  t_9_09={
        new Templates( 0,50,0,50 ,0 ),
        new Templates( 50,100, 0,50 , 0),
        new Templates( 75,100, 0,25 , 0),
        new Templates(0,50, 50,100   ,0),
        new Templates( 50,100, 50,100,  0 ),
        new Templates( 0,25, 75,100, 0),
        new Templates( 25,50, 25,50 ,0 ),
        new Templates(50,75,25, 50, 0 ),
        new Templates( 25,75, 50,75, 0) //9cell
    };

    /**
     * Bands from 0 to 30, 30 to 70 and 70 to 100 down. The top is cut at 40 and 75; the middle and
     * bottom are both cut at 25 and 60.
     */
    public static final Templates[] t_9_10={
        new Templates( 0,40, 0,30 ,0 ),
        new Templates( 40,75, 0,30 ,0 ),
        new Templates( 75,100,0,30 ,0  ),
        new Templates( 0,25, 30,70  ,0 ),
        new Templates( 25,60, 30,70 , 0 ),
        new Templates( 60,100,30,70  ,0),
        new Templates(0 , 25, 70,100,  0),
        new Templates( 25,60, 70,100,0 ),
        new Templates( 60,100,  70,100 , 0)
    };

    /**
     * A 25-wide left column in thirds, two cells from 25 to 50 and 50 to 75 across over 0 to 66, a
     * cell from 25 to 75 across over 66 to 100, and a 25-wide right column in thirds.
     */
    public static final Templates[]  t_9_11={
        new Templates( 0,25,  0, 33  ,0),
        new Templates(0, 25, 33, 66 ,0),
        new Templates( 0,25 , 66, 100, 0),
        new Templates( 25,50,0,66  ,0 ),
        new Templates( 50,75,0,66  ,0 ),
        new Templates( 25,75,66,100  ,0 ),
        new Templates( 75,100 ,  0,33 , 0),
        new Templates(75,100 , 33, 66  , 0),
        new Templates(75,100, 66,100,0  )
    };

    /**
     * A left column, 0 to 33, in thirds, a right column, 66 to 100, of four 25-tall cells, and the
     * two middle cells of t_8_12. The comma after the last element adds no element.
     */
    public static final Templates[] t_9_12={
        new Templates( 0,33,0, 33 ,0 ),
        new Templates( 0,33,33, 66  ,0  ),
        new Templates(0 , 33,  66,100 , 0),
        new Templates(66, 100, 0,25, 0  ),
        new Templates( 66,100, 25,50 , 0),
        new Templates( 66,100, 50, 75, 0 ),
        new Templates(66, 100,75,100, 0 ),
        new Templates(29, 70, 5,45  ,0  ),
        new Templates(29,70, 55,95  ,0  ), //9 z.
    };

    /**
     * Index tables indexed by cell count. Row 0 is new Object[1], which holds one null element and
     * fills the slot so that arrTemplate[n] lists the layouts with n cells; arrTemplate[0][0] is
     * therefore null, not a layout. Row 1 has one layout, row 6 has eleven, and the other rows
     * have twelve, so arrTemplate[6][11] throws ArrayIndexOutOfBoundsException. In every row, each
     * array has as many entries as the row index. Elements are typed Object, so callers must cast
     * them back to Templates[]. For example, arrTemplate[4][6] is t_4_07, four 25-tall rows.
     */
    public static final Object[][] arrTemplate = {
        new Object[1],
        {t_1_01},
        {t_2_01,t_2_02,t_2_03,t_2_04,t_2_05,t_2_06,t_2_07,t_2_08,t_2_09,t_2_10,t_2_11,t_2_12},
        {t_3_01,t_3_02,t_3_03,t_3_04,t_3_05,t_3_06,t_3_07,t_3_08,t_3_09,t_3_10,t_3_11,t_3_12},
        {t_4_01, t_4_02, t_4_03, t_4_04, t_4_05, t_4_06, t_4_07, t_4_08, t_4_09, t_4_10, t_4_11, t_4_12},
        {t_5_01, t_5_02, t_5_03, t_5_04, t_5_05, t_5_06, t_5_07, t_5_08, t_5_09, t_5_10, t_5_11, t_5_12},
        {t_6_01, t_6_02, t_6_03, t_6_04, t_6_05, t_6_06, t_6_07, t_6_08, t_6_09, t_6_10, t_6_11},
        {t_7_01, t_7_02, t_7_03, t_7_04, t_7_05, t_7_06, t_7_07, t_7_08, t_7_09, t_7_10, t_7_11, t_7_12},
        {t_8_01, t_8_02, t_8_03, t_8_04, t_8_05, t_8_06, t_8_07, t_8_08, t_8_09, t_8_10, t_8_11, t_8_12},
        {t_9_01, t_9_02, t_9_03, t_9_04, t_9_05, t_9_06, t_9_07, t_9_08, t_9_09, t_9_10, t_9_11, t_9_12}      //9 z. (count 12)
    };

    /**
     * Insets the single full-frame cell 15 units on every side, so it becomes 70 by 70. Its fifth
     * value, 15, is the largest in either family; every plain layout passes 0 there.
     */
    public static final Templates[] t_1_01_r={ //1cell
        new Templates( 15, 85, 15, 85, 15)
    };

    /**
     * Takes the halves of t_2_01 and insets them to 10 to 60 across by 10 to 40 down and 10 to 90
     * by 40 to 90, with fifth values of -10 and 10. It has the same trailing comma as the plain
     * version.
     */
    public static final Templates[] t_2_01_r={ //2cell
        new Templates( 10, 60, 10, 40, -10),
        new Templates( 10, 90, 40, 90,  10),
    };

    /**
     * Takes the two halves of t_2_02 and pulls them in to 10 to 50 by 10 to 80 and 50 to 90 by 20
     * to 90. The -25 here is the smallest fifth value in this family.
     */
    public static final Templates[] t_2_02_r={
        new Templates(10, 50 , 10, 80 , 10  ),  //klinas
        new Templates( 50, 90 , 20,90,-25)
    };

    /**
     * Keeps the 20-unit right offset of t_2_03 but narrows the cells to 10 to 70 and 30 to 90
     * across, ending at 50 and 90 down. Both cells use -10.
     */
    public static final Templates[] t_2_03_r={
        new Templates(10, 70, 10,50,-10),    //pagal desine
        new Templates( 30 ,90, 50,90,-10 )
    };

    /**
     * Keeps the staggered columns of t_2_04, inset to 10 to 50 by 10 to 80 and 50 to 90 by 20 to
     * 90, with opposite fifth values of -10 and 10.
     */
    public static final Templates[] t_2_04_r={
        new Templates(10, 50, 10, 80,-10),      //pagal kaire
        new Templates(50, 90, 20, 90 ,10)
    };

    /**
     * The first cell is identical to that of t_2_05, including the 0. Only the smaller square is
     * inset, to 10 to 50 on both axes, with -10.
     */
    public static final Templates[] t_2_05_r={
        new Templates( 20, 100, 20, 100, 0),
        new Templates( 10, 50, 10 , 50, -10)
    };

    /**
     * The first cell matches t_2_06. The second shrinks to 40 to 90 across by 70 to 90, so it now
     * starts 5 units above the first cell's bottom edge at 75.
     */
    public static final Templates[] t_2_06_r={
        new Templates( 0,  100,  0,75, 0),
        new Templates( 40, 90,  70 ,90, -10)
    };

    /**
     * The full-frame cell is unchanged. The 25 by 25 corner square moves 10 right and 10 up, to 10
     * to 35 by 65 to 90, with 10.
     */
    public static final Templates[] t_2_07_r={
        new Templates( 0, 100 , 0,100 ,  0),
        new Templates( 10 , 35, 65, 90,10)
    };

    /**
     * Only the top strip changes, to 10 to 90 by 10 to 35 with -10. The second cell is identical
     * to that of t_2_08.
     */
    public static final Templates[] t_2_08_r={
        new Templates( 10, 90, 10 , 35, -10),
        new Templates( 0 , 75 , 25, 100 , 0)
    };

    /**
     * Only the first cell changes, to 10 to 75 by 10 to 50 with -10. The second is identical to
     * that of t_2_09.
     */
    public static final Templates[] t_2_09_r={
        new Templates( 10 , 75 , 10  , 50,-10),
        new Templates( 25, 100 , 50, 100, 0)
    };

    /**
     * The two crossing cells of t_2_10 are pulled in to 10 to 60 by 25 to 90 and 25 to 90 by 10 to
     * 50, with fifth values of -10 and 10.
     */
    public static final Templates[] t_2_10_r={
        new Templates( 10  , 60 , 25,90,-10),
        new Templates( 25,  90, 10, 50,10 )
    };

    /**
     * The wide cell matches t_2_11. The corner square becomes 65 to 90 on both axes, so it now
     * starts 10 inside the wide cell's right edge at 75.
     */
    public static final Templates[] t_2_11_r={
        new Templates( 0  , 75  , 0, 100 ,0 ),
        new Templates( 65, 90 , 65,90 ,10)
    };

    /**
     * The order is reversed from t_2_12: the full-height 65 to 100 column comes first, then a cell
     * 25 to 60 by 25 to 90. Index 0 therefore does not name the same cell in both families.
     */
    public static final Templates[] t_2_12_r={
        new Templates( 65 , 100 , 0, 100 ,0),
        new Templates( 25, 60, 25, 90, 10)
    };

    /**
     * The order differs from t_3_01. The right column, 50 to 100, comes first, then a lower-left
     * cell 10 to 60 by 40 to 90 and an upper-left cell 10 to 60 by 10 to 60. The two left cells
     * share 40 to 60 down.
     */
    public static final Templates[] t_3_01_r={ //3cell
        new Templates( 50 , 100 , 0  , 100 ,0),
        new Templates( 10, 60 , 40,  90,-10 ),
        new Templates(10, 60, 10,60,10)
    };

    /**
     * The wide cell matches t_3_02. The right cells, 65 to 90 by 10 to 50 and 65 to 90 by 30 to
     * 90, both reach 10 into it and overlap each other from 30 to 50 down.
     */
    public static final Templates[] t_3_02_r={
        new Templates( 0, 75 , 0, 100 ,0 ),
        new Templates( 65,90 , 10,50 ,10 ),
        new Templates( 65, 90 , 30, 90 , -15)
    };

    /**
     * The top half matches t_3_03. The bottom cells become 10 to 50 and 50 to 90 across over 50 to
     * 90, with fifth values of 10 and -10.
     */
    public static final Templates[] t_3_03_r={
        new Templates( 0, 100, 0 , 50 , 0),
        new Templates( 10 , 50 , 50,90,10),
        new Templates(50,90, 50,90, -10)
    };

    /**
     * Lists the wide lower cell first, as 10 to 90 by 40 to 90, then the upper cells 10 to 40 and
     * 40 to 70 across over 10 to 40. The plain layout lists the upper cells first.
     */
    public static final Templates[] t_3_04_r={
        new Templates(10,90 ,40,90, -10 ),
        new  Templates(10,40,10, 40, -10 ),
        new  Templates(40, 70, 10, 40, 10  )
    };

    /**
     * Three columns, each 33 wide and 10 to 90 tall, starting at 11, 60 and 33. The middle one is
     * listed last with -15 and overlaps both neighbours, from 33 to 44 and from 60 to 66.
     */
    public static final Templates[] t_3_05_r={
        new Templates( 11, 44, 10, 90 ,-5 ),
        new  Templates( 60, 93, 10, 90, 5),
        new Templates( 33, 66, 10, 90, -15  )
    };

    /**
     * The top and bottom rows become 10 to 90 across with 0. The middle row, 33 to 66, is listed
     * last with -10.
     */
    public static final Templates[] t_3_06_r={
        new Templates(10,90,0, 33, 0),
        new Templates(10,90 ,66,100, 0 ),
        new Templates( 10, 90, 33, 66, -10)
    };

    /**
     * The first quadrant matches t_3_07. The others become 50 to 100 by 10 to 60 and 10 to 60 by
     * 40 to 90, each overlapping the first.
     */
    public static final Templates[] t_3_07_r={
        new Templates( 0,50 , 0,50  ,0),
        new Templates( 50, 100 ,  10 , 60 ,   -10),
        new Templates(10, 60, 40,90 , 10  )
    };

    /**
     * The centre square matches t_3_08. Each 35 by 35 corner square keeps its size but moves 10
     * toward the centre, to 55 to 90 by 10 to 45 and 10 to 45 by 55 to 90.
     */
    public static final Templates[] t_3_08_r={
        new Templates(25,75,25,75 ,0 ),
        new Templates(55,90 , 10,45 ,-10  ),
        new  Templates( 10, 45, 55,90  , 10)
    };

    /**
     * The corner cells shrink to 40 by 40, at 50 to 90 by 10 to 50 and 10 to 50 by 50 to 90. The
     * centre shrinks to 30 to 70 on both axes with -10.
     */
    public static final Templates[] t_3_09_r={
        new Templates(50,90, 10,50 ,10),
        new  Templates( 30,70, 30, 70, -10 ),
        new Templates(10, 50 ,50, 90 , 10)
    };

    /**
     * The wide cell is reduced to 10 to 90 by 10 to 60. The lower cells become 10 to 60 and 50 to
     * 80 across over 40 to 90.
     */
    public static final Templates[] t_3_10_r={
        new Templates(10 , 90 ,10,60,-10 ),
        new Templates(10,60 ,40,90 , 10 ),
        new Templates(50, 80, 40, 90 , -10)
    };

    /**
     * The two top cells become 10 to 70 square and 60 to 90 by 10 to 60, with fifth values of -10
     * and 10. The bottom-left cell matches t_3_11.
     */
    public static final  Templates[]  t_3_11_r={
        new Templates(10,70 ,10, 70, -10 ),
        new Templates(60, 90, 10, 60 ,10 ),
        new Templates( 0, 60, 60, 100 , 0 )
    };

    /**
     * The full-frame cell is unchanged. The inner cells, 50 to 75 and 65 to 90 across over 40 to
     * 90, now overlap each other from 65 to 75.
     */
    public static final Templates[] t_3_12_r={
        new Templates(0, 100 , 0,100, 0),
        new Templates( 50,75, 40,90  , -5),
        new Templates(65,90, 40,90,  10)
    };

    /**
     * The right column comes first, as 45 to 90 cut at 55 down, then the left cells 10 to 50 by 10
     * to 50 and 15 to 50 by 55 to 90. Index 0 is top-right here but top-left in t_4_01.
     */
    public static final Templates[] t_4_01_r={
        new Templates(45,90 ,10,55 ,-5),
        new  Templates( 45, 90, 55, 90, -5),
        new Templates( 10, 50, 10,50  , 10),
        new Templates( 15, 50, 55,90  ,10)
    };

    /**
     * The full-width bottom half comes first. The upper cells follow from right to left: 60 to 90,
     * 30 to 60 and 10 to 40 across, with fifth values of 10, -10 and 5.
     */
    public static final Templates[] t_4_02_r={
        new Templates(0, 100, 50,100 , 0),
        new Templates( 60, 90, 10,50 ,10),
        new Templates( 30 , 60 , 20, 60 ,-10),
        new Templates( 10, 40, 10 ,50 ,5)
    };

    /**
     * The top cell matches t_4_03. The bottom cells become 25 by 25 squares over 70 to 95, listed
     * right to left at 70, 40 and 10 across, with -5, 5 and -5.
     */
    public static final Templates[] t_4_03_r={
        new Templates( 0, 100, 0 , 70  ,0),
        new Templates( 70 , 95, 70, 95 ,-5),
        new Templates(40,65,70,95  , 5),
        new  Templates( 10,35,70 , 95 ,-5)
    };

    /**
     * The left half matches t_4_04. The right column narrows to 50 to 95 and is cut at 35 and 65
     * between 5 and 95, with fifth values of 5, -5 and 5.
     */
    public static final Templates[] t_4_04_r={
        new Templates(0, 50,0, 100 ,0),
        new Templates( 50, 95 , 5,35  ,5 ),
        new Templates( 50, 95, 35,65 , -5  ),
        new Templates(50, 95, 65,95 , 5)
    };

    /**
     * The left column becomes 5 to 45 across, cut at 35 and 65 between 5 and 95. The right cell
     * becomes 50 to 100 by 10 to 60 with 10.
     */
    public static final Templates[] t_4_05_r={
        new Templates(5,45 , 5,35 , 0),
        new Templates( 5,45, 35,65 ,5),
        new Templates(5,45,65,95  ,-5),
        new Templates( 50,100,10,60  ,10)
    };

    /**
     * The top-left square matches t_4_06, and the lower-left cell keeps 0 to 40 across but starts
     * at 50 instead of 40. The right cells become 50 to 90 across, cut at 60.
     */
    public static final Templates[] t_4_06_r={
        new  Templates( 0,40 , 0,40 , 0),
        new Templates( 50,90, 10, 60, 10),
        new Templates( 0,40, 50,100 , 0),
        new Templates( 50,90, 60,90 ,-10)
    };

    /**
     * Four 20-tall rows from 5 to 95 across, starting at 5, 30, 55 and 80 down, so a 5-unit gap
     * sits between rows. The fifth values are 0, 5, -5 and 0.
     */
    public static final Templates[] t_4_07_r={
        new Templates(5, 95, 5,25, 0),
        new Templates( 5, 95, 30,50, 5 ),
        new Templates( 5,95, 55, 75, -5 ),
        new Templates( 5 , 95, 80,100,  0)
    };

    /**
     * Exactly t_4_07_r with the across and down spans swapped, including the same fifth values.
     */
    public static final Templates[] t_4_08_r={
        new Templates(5 , 25,5, 95 ,0),
        new Templates( 30,50 ,5, 95,5 ),
        new Templates( 55, 75, 5,95, -5),
        new  Templates( 80, 100, 5 , 95, 0)
    };

    /**
     * The two top strips become 10 to 90 across at 0 to 25 and 30 to 55. The bottom cells become
     * 10 to 50 by 50 to 100 and 55 to 95 square, so the first of these starts above the second
     * strip's bottom edge.
     */
    public static final Templates[] t_4_09_r={
        new Templates( 10,90, 0,25,0 ),
        new Templates(10, 90, 30,55,5 ),
        new Templates( 10, 50, 50,100 ,0),
        new Templates( 55,95, 55,95, -5)
    };

    /**
     * Lists the top strip, then the bottom strip at 70 to 95, then the middle cells from right to
     * left. The bottom strip is index 1 here but index 3 in t_4_10.
     */
    public static final Templates[] t_4_10_r={
        new Templates( 10, 90, 0, 25,   0),
        new Templates( 10,90, 70,95 , 5 ),
        new Templates( 60, 90, 30, 70,  5 ),
        new Templates(10,60, 30,70 , -5  )
    };

    /**
     * The large cell matches t_4_11. The other three become 25 to 30 unit cells: 70 to 95 by 5 to
     * 35, 5 to 35 by 60 to 95 and 35 to 65 by 60 to 95.
     */
    public static final  Templates[] t_4_11_r={
        new Templates( 0, 75 ,0, 60 ,0),
        new Templates(70,95, 5,35 , 5  ),
        new Templates(5, 35,60, 95 , -5),
        new Templates( 35, 65, 60, 95,   5)
    };

    /**
     * The diagonal cells of t_4_12 shrink to 5 to 40, 60 to 95 by 55 to 95, 30 to 60 square and 50
     * to 80 by 40 to 80. They keep the same listing order, with the outer corner before the inner
     * step.
     */
    public static final Templates[] t_4_12_r={
        new Templates( 5,40 , 5, 40,-5 ),
        new Templates( 60, 95 ,55,95  , 5),
        new Templates(30, 60, 30 , 60  ,5  ),
        new  Templates(50,80, 40,80 ,-5)
    };

    /**
     * The left cells become 5 to 50 across, cut between 50 and 55. The right cells become 55 to 95
     * across, cut at 35 and 55. Fifth values alternate 5, -5, 5, -5, 5.
     */
    public static final Templates[] t_5_01_r={
        new Templates(5,50,5, 50 ,5 ),
        new Templates( 5, 50, 55, 95, -5),
        new Templates( 55,95, 5,35 ,5 ),
        new Templates(55,95,35 , 55, -5),
        new Templates( 55,95 ,55,95 ,5)
    };

    /**
     * The top cells become 5 to 30, 35 to 60 and 75 to 95 across over 5 to 50. The bottom cells
     * become 5 to 60 and 65 to 95 across over 50 to 95.
     */
    public static final Templates[] t_5_02_r={
        new Templates(5 ,30, 5, 50, 0),
        new Templates(35,60, 5, 50  ,5 ),
        new Templates(75,95 , 5, 50 , 0),
        new Templates( 5,60 , 50,95  ,-5),
        new  Templates( 65,95 , 50, 95, 5)
    };

    /**
     * A 5 to 65 square, a 70 to 95 cell beside it, and bottom cells at 5 to 40, 40 to 80 and 80 to
     * 95 across over 70 to 95, with fifth values of 5, -5 and 5.
     */
    public static final Templates[] t_5_03_r={
        new Templates(5,65, 5,65,-5 ),
        new Templates(70,95, 5,65,  5),
        new Templates(5,40, 70,95,5 ),
        new Templates( 40, 80 ,70, 95,-5),
        new Templates(80,95, 70, 95,5)
    };

    /**
     * The left column becomes 5 to 40 across, cut between 40 and 45. The right column becomes 45
     * to 95 across, cut into 5 to 30, 35 to 60 and 65 to 95 down.
     */
    public static final Templates[] t_5_04_r={
        new Templates( 5, 40, 5, 40,5),
        new Templates( 5,40 , 45,95 ,-5),
        new Templates( 45, 95, 5,30,-5  ),
        new Templates( 45,95 ,35,60 ,5 ),
        new Templates( 45,95  ,65,95 ,-5 )
    };

    /**
     * The left column becomes 5 to 40 across, cut at 5 to 30, 35 to 60 and 65 to 95. The right
     * cells become 40 to 95 across over 5 to 60 and 65 to 95.
     */
    public static final Templates[] t_5_05_r={
        new Templates( 5,40, 5,30, 0),
        new Templates(5,40,35,60,-5 ),
        new Templates(5,40,65,95,5  ),
        new Templates(40,95 , 5,60 ,5 ),
        new Templates(40,95,65,95 ,-5)
    };

    /**
     * The order differs from t_5_06. The lower-left cell, 5 to 40 by 45 to 95, comes last, and the
     * two bottom-right cells are listed right to left.
     */
    public static final Templates[] t_5_06_r={
        new Templates(5,40 , 5 ,40 ,-5),
        new Templates(45,95 ,5,60  ,5),
        new Templates(75,95, 65, 95, -5),
        new Templates(45, 65, 65,95 , -5 ),
        new  Templates(5, 40,45 ,95 ,5)
    };

    /**
     * The top strip becomes 5 to 95 by 5 to 25. Three rows from 5 to 60 across start at 30, 55 and
     * 78 down. The right column becomes 65 to 95 by 30 to 90 with 10.
     */
    public  static final Templates[] t_5_07_r={
        new Templates( 5,95,5,25 ,-5 ),
        new Templates(5, 60, 30, 50, 0  ),
        new Templates(5, 60, 55,75  ,-5),
        new Templates( 5,60 , 78,98 ,0),
        new  Templates( 65, 95,30,90 ,10)

    };

    /**
     * Four columns at 5 to 25, 30 to 50, 55 to 75 and 78 to 98 across over 5 to 60, then a bottom
     * cell 5 to 95 by 63 to 95.
     */
    public static final Templates[] t_5_08_r={
        new Templates(5,25, 5, 60 ,0),
        new Templates(30,50, 5,60 , -5 ),
        new Templates(55,75, 5,60  ,0 ),
        new Templates( 78,98, 5,60  ,5),
        new Templates(5,95 , 63,95,  0)
    };

    /**
     * The quadrants become 5 to 45 and 55 to 95 on each axis. The centre square, 30 to 70 with 10,
     * shares 15 by 15 with each quadrant.
     */
    public static final Templates[] t_5_09_r={
        new Templates(5, 45, 5,45 , 0 ),
        new Templates(55,95, 5,45 ,5),
        new  Templates( 5,45, 55,95 , -5),
        new Templates( 55,95 ,55,95 , 0),
        new Templates( 30,70,30,70,10 )
    };

    /**
     * The top strip becomes 5 to 95 by 5 to 30. The middle band has 5 to 55 and 60 to 95 across
     * over 35 to 65, and the bottom has 5 to 40 and 45 to 95 across over 70 to 95.
     */
    public static final Templates[] t_5_10_r={
        new Templates( 5,95,5,30,  0),
        new Templates( 5,55, 35,65,  0),
        new Templates( 60,95,35, 65, 5),
        new Templates( 5,40 , 70,95, -5),
        new Templates( 45, 95, 70,95,0 )
    };

    /**
     * The left cells become 5 to 45 across, cut between 55 and 60. The right cells all share 65 to
     * 95 across at 5 to 35, 40 to 70 and 70 to 95, so they no longer step left as in t_5_11.
     */
    public static final Templates[] t_5_11_r={
        new Templates( 5,45,5,55 , -5),
        new Templates(5, 45, 60, 95 ,  5  ),
        new  Templates( 65,95, 5, 35, -5 ),
        new  Templates(65,95 , 40,70 , 5),
        new Templates( 65, 95, 70, 95, -5 )
    };

    /**
     * The first and fifth cells start at 3 instead of 0, and the fourth and fifth end at 95
     * instead of 100. The second and third keep their t_5_12 spans.
     */
    public static final Templates[] t_5_12_r={
        new Templates( 3,25 , 3,25, 0),
        new  Templates( 15,45,20, 45 ,5),
        new Templates(30,70,35,75 , -5),
        new  Templates( 50,95,60,95, 5),
        new Templates( 3,25, 50,95,5 )
    };

    /**
     * A three-by-two grid with columns 5 to 30, 35 to 60 and 65 to 95 and rows 5 to 45 and 55 to
     * 95, with fifth values of 0, -5, 5, -5, 5 and -5.
     */
    public static final Templates[] t_6_01_r={
        new Templates(5,30, 5,45 , 0),
        new Templates( 35,60,5,45 ,-5 ),
        new Templates( 65,95,  5, 45 ,5 ),
        new Templates(5, 30, 55, 95 , -5 ),
        new Templates( 35,60,  55,95 , 5),
        new Templates( 65,95 ,55 , 95 , -5 )
    };

    /**
     * The order differs from t_6_02. The middle top cell, 35 to 60 by 5 to 45, is listed last,
     * after the bottom-left cell and the right cells cut between 70 and 75.
     */
    public static final Templates[] t_6_02_r={
        new Templates(5,30, 5, 45 , 5),
        new Templates( 65,95 , 5,45 , 5),
        new  Templates( 5,45,50, 95 ,-5),
        new Templates( 55,95 , 50, 70 ,5 ),
        new  Templates(55,95 , 75,95 ,-5 ),
        new Templates(35,60 , 5,45  ,-5)
    };

    /**
     * The top half becomes 5 to 55 and 60 to 95 across. The four bottom cells sit at 3 to 23, 25
     * to 55, 55 to 75 and 77 to 97, so the second is 30 wide while the others are 20.
     */
    public static final Templates[]  t_6_03_r={
        new Templates(5,55, 5,50 , -5),
        new Templates( 60,95, 5, 50,5 ),
        new Templates( 3,23, 55,95  , 0),
        new Templates(25,55, 55,95 ,5 ),
        new Templates( 55,75,  55,95 ,0),
        new Templates( 77,97,  55,95, -5)
    };

    /**
     * The top row becomes 5 to 45 and 55 to 95 over 5 to 35. The middle row has 5 to 35, 40 to 65
     * and 68 to 95 over 40 to 65, and the bottom is 5 to 95 by 68 to 95.
     */
    public static final Templates[] t_6_04_r={
        new Templates(5,45 , 5, 35 , -5),
        new Templates( 55,95, 5 , 35 , -5 ),
        new Templates( 5,35, 40 , 65, 0  ),
        new  Templates( 40,65, 40,65, 5 ),
        new Templates( 68,95, 40 , 65 ,0),
        new Templates(5,95, 68, 95,  0)
    };

    /**
     * The left column becomes 5 to 40 across, cut into 5 to 30, 35 to 60 and 65 to 95. The right
     * side becomes 40 to 95 across, cut into 5 to 35, 40 to 60 and 65 to 95.
     */
    public static final Templates[] t_6_05_r={
        new Templates( 5,40,  5,30,0  ),
        new Templates( 5,40, 35,60,-5),
        new Templates( 5,40, 65,95,5 ),
        new Templates( 40,95, 5,35, 5  ),
        new Templates( 40,95,  40,60  ,-5),
        new Templates( 40,95,  65,95,0 )
    };

    /**
     * The left column becomes 5 to 40 across and the right column 65 to 95, cut between 55 and 60.
     * The middle cells keep 30 to 70 by 20 to 50 and 50 to 80 from t_6_06.
     */
    public static final Templates[]  t_6_06_r={
        new  Templates(5,40, 5,40, -5),
        new Templates( 5,40, 45,95, 0),
        new Templates( 65,95, 5,55 , -5),
        new  Templates( 65,95, 60,95 , 5  ),
        new  Templates(30,70, 20, 50 ,10 ),
        new Templates( 30, 70, 50,80 , -5  )
    };

    /**
     * Four rows from 5 to 65 across at 3 to 23, 25 to 45, 50 to 70 and 75 to 95, and a right
     * column from 70 to 95 split into 0 to 45 and 55 to 95.
     */
    public static final Templates[] t_6_07_r={
        new  Templates( 5,65,3, 23,0 ),
        new  Templates(5, 65, 25,45, 5 ),
        new Templates( 5,65,50,70,0 ),
        new Templates(5,65, 75,95 ,-5 ),
        new Templates( 70, 95, 0,45, -5  ),
        new Templates(70, 95, 55, 95 , 5)
    };

    /**
     * Columns at 3 to 23, 25 to 45, 50 to 70 and 75 to 95 keep the cut pattern of t_6_08: the
     * first is cut between 65 and 70, the second spans 5 to 65, the third 35 to 95, and the fourth
     * is cut between 30 and 35.
     */
    public static final Templates[] t_6_08_r={
        new Templates( 3,23, 5,65, 5),
        new Templates(3, 23, 70, 95, -5),
        new  Templates( 25,45, 5,65, 5 ),
        new Templates( 50, 70, 35,95, -5),
        new Templates( 75, 95 , 5,30 , 5),
        new Templates( 75,95, 35 , 95,  -5)
    };

    /**
     * Bands at 5 to 30, 35 to 65 and 70 to 95 down. They are cut into 5 to 35 and 45 to 95, then 5
     * to 55 and 65 to 95, then 5 to 45 and 55 to 95.
     */
    public static final Templates[] t_6_09_r={
        new Templates( 5,35, 5,30, -5),
        new Templates( 45,95 , 5,30, 0),
        new Templates(5,55,35, 65, 0),
        new Templates( 65,95 , 35,65,5),
        new Templates( 5,45 , 70,95 , -5),
        new Templates( 55,95 ,70,95 ,0)
    };

    /**
     * Bands at 5 to 30, 35 to 65 and 70 to 95 down. The last band holds 5 to 35 and 40 to 70
     * across, so it ends at 70.
     */
    public static final Templates[]  t_6_10_r={
        new Templates( 5,35,5,30,-5 ),
        new Templates(45,95, 5,30,0),
        new Templates(5,50,35,65,0),
        new Templates( 55,95, 35, 65, 5),
        new Templates( 5,35, 70,95,-5),
        new Templates(40,70, 70,95,5)
    };

    /**
     * The outer squares of t_6_11 are pulled in to 5 to 40 and 60 to 95. The two inner diagonal
     * squares keep 20 to 60 and 40 to 80.
     */
    public static final Templates[] t_6_11_r={
        new Templates( 5,40,5,40,-5 ),
        new Templates( 20,60, 20,60,5),
        new Templates(60,95,60,95,5),
        new Templates(40,80 , 40, 80, -5),
        new Templates( 60,95, 5,40,5  ),
        new Templates( 5,40 ,  60,95,-5)
    };

    /**
     * The left cells sit at 5 to 25 and 25 to 50 across over 5 to 45 and 55 to 95. The right
     * column, 55 to 95, is cut at 35 and 65 between 5 and 95.
     */
    public static final Templates[]  t_7_01_r={
        new Templates(5,25, 5, 45, -5),
        new Templates(25,50, 5,45, 5 ),
        new Templates( 5, 25, 55,95, 5  ),
        new Templates(25,50 , 55, 95,-5  ),
        new Templates(55,95 ,5,35 , 0),
        new Templates(55,95, 35,65 ,-5),
        new Templates(55,95, 65,95 , 0)
    };

    /**
     * Three 30-wide cells at 3, 35 and 67 across in rows 3 to 33 and 35 to 65, leaving a 2-unit
     * gap between neighbours, then a bottom cell 5 to 95 by 67 to 97.
     */
    public static final Templates[] t_7_02_r={
        new Templates(3,33 ,  3, 33,0),
        new Templates(35,65 , 3,33  ,-5),
        new Templates(67,97,3, 33, 5),
        new  Templates( 3,33,35,65,-5),
        new Templates(35,65, 35,65,0),
        new Templates(67,97, 35,65,-5),
        new Templates(5,95,67, 97, 0 )
    };

    /**
     * Three columns at 3 to 33, 35 to 65 and 67 to 97 over 3 to 30 and again over 70 to 97, with a
     * middle cell 5 to 95 by 35 to 65.
     */
    public static final Templates[] t_7_03_r={
        new  Templates(3,33, 3,30,0),
        new Templates( 35,65, 3,30, 5),
        new Templates(67,97,3 , 30,  0  ),
        new Templates(5,95, 35,65,0),
        new Templates( 3,33, 70, 97 ,0),
        new Templates( 35,65, 70,97, -5),
        new Templates(67,97,70,97,0)
    };

    /**
     * Side columns at 3 to 25 and 75 to 97 are each cut into 3 to 33, 35 to 65 and 67 to 97. The
     * centre cell is 30 to 70 by 5 to 95.
     */
    public static final Templates[] t_7_04_r={
        new  Templates( 3,25, 3,33,0),
        new Templates(3,25, 35,65, 5),
        new Templates( 3,25, 67,97,0),
        new Templates( 30,70,5,95,-5),
        new Templates( 75,97,3, 33, 5),
        new  Templates( 75,97, 35, 65,  0 ),
        new  Templates( 75,97,67,97 ,-5)
    };

    /**
     * Rows at 3 to 33, 35 to 65 and 67 to 97. The top row is cut at 5 to 25, 30 to 50 and 55 to
     * 95, the middle at 5 to 25 and 35 to 95, and the bottom at 5 to 65 and 70 to 95.
     */
    public static final Templates[] t_7_05_r={
        new  Templates( 5,25, 3 , 33,-5),
        new Templates( 30,50,3,33,5),
        new  Templates( 55,95,3,33, 0),
        new Templates( 5,25, 35,65 ,0 ),
        new Templates( 35,95,35,65,-5 ),
        new Templates(5,65,67,97,5),
        new Templates(70,95, 67,97 , 0 )
    };

    /**
     * Uses the cell plan of t_7_06 on 3 to 33, 35 to 65 and 67 to 97 boundaries. The tall left
     * cell spans 35 to 97 down, and the wide cell spans 35 to 97 across.
     */
    public static final Templates[]  t_7_06_r={
        new Templates( 3,33, 3,33 ,  0),
        new Templates( 35,65 ,3, 33, 5),
        new Templates( 67,97,  3, 33, 0),
        new Templates( 3,33, 35,97,  -5),
        new  Templates( 35,97, 35,65,0),
        new  Templates( 35,65, 67,97,  5),
        new  Templates(67,97 ,67,97, 0)
    };

    /**
     * Four rows from 5 to 65 across at 5 to 25, 30 to 50, 50 to 70 and 75 to 95, where the second
     * and third touch at 50. A right column from 70 to 95 is cut into thirds.
     */
    public static final Templates[] t_7_07_r={
        new  Templates(5,65 , 5,25, 0),
        new  Templates( 5,65,30,50,-5  ),
        new Templates( 5,65,50,70,0 ),
        new Templates(5, 65,  75 , 95,5),
        new Templates( 70,95, 3, 33,  0),
        new Templates(70,95,35,65 ,-5),
        new Templates(70,95,67,97,  0)
    };

    /**
     * A top cell 5 to 95 by 5 to 40, four middle cells at 5 to 25, 30 to 50, 50 to 70 and 75 to 95
     * over 45 to 70, and bottom cells 5 to 40 and 50 to 95 over 75 to 95.
     */
    public static final Templates[] t_7_08_r={
        new Templates(5,95,5 , 40  ,  5  ),
        new Templates(5,25, 45,70, 5   ),
        new  Templates( 30,50, 45,70, -5  ),
        new  Templates( 50,70, 45,70, 5  ),
        new Templates( 75,95 , 45,70,-5),
        new Templates( 5,40,75,95,0   ),
        new  Templates( 50,95, 75,95, -5)
    };

    /**
     * Quadrants at 5 to 45 and 55 to 95, with the bottom-left one starting at 4 across. The 20 by
     * 20 corner cells inside the quadrants use -10, and the centre square, 30 to 70, uses 10.
     */
    public static final Templates[] t_7_09_r={
        new  Templates( 5,45, 5,45, -5),
        new Templates( 55,95 , 5,45 , 0),
        new  Templates( 75,95,5,25, -10  ),
        new Templates( 4,45, 55,95 , 0 ),
        new Templates( 55,95,55,95   , 5 ),
        new Templates( 5,25,75,95  ,-10 ),
        new Templates( 30,70, 30,70, 10)
    };

    /**
     * Three top cells over 5 to 30, middle cells 5 to 50 and 60 to 95 over 35 to 70, and bottom
     * cells 3 to 33 and 40 to 100 over 75 to 95.
     */
    public static final Templates[] t_7_10_r={
        new  Templates( 3,33,5,30,0),
        new  Templates( 35,65,5,30,5),
        new Templates(67,97,5,30,0),
        new Templates( 5,50,35,70 , -10),
        new Templates(60,95,35,70,  0),
        new Templates(3,33 , 75, 95,  0),
        new  Templates(40,100,75,95 ,5)
    };

    /**
     * Only the outer cells of t_7_11 move: the first becomes 5 to 30 square, the second ends at 30
     * down from 5, and the last ends at 95. The four inner squares are unchanged.
     */
    public static final Templates[]  t_7_11_r={
        new  Templates(5,30 , 5,30,-5),
        new Templates( 70,95, 5,30,0),
        new Templates(10, 40, 25,55,5),
        new Templates( 60,90, 25,55,-5),
        new Templates( 20,50,50,80,0  ),
        new Templates( 50,80, 50,80,5 ),
        new Templates(35,65,70,95,5)
    };

    /**
     * Edges of t_7_12 at 0 or 100 are moved to 5 or 95, and the fifth cell now ends at 70. The
     * seventh becomes 60 to 95 by 5 to 30, still 25 tall.
     */
    public static final Templates[]  t_7_12_r={
        new Templates(5,25, 5,25,0),
        new Templates( 15,45,20,45 ,5 ),
        new Templates(30,70,35,75,-5),
        new Templates(50,95, 60,95,5),
        new  Templates( 5,25, 50,70,-5),
        new Templates(5,25, 75,95,5),
        new Templates( 60,95,5,30, 5 )  //7z.
    };

    /**
     * The top row has 5 to 25, 30 to 50 and 55 to 95 over 5 to 35. The left cells sit at 5 to 25
     * and 30 to 50 over 40 to 70, beside a right cell 55 to 95 by 40 to 60. The bottom cells are 5
     * to 50 by 75 to 95 and 55 to 95 by 65 to 95.
     */
    public  static final Templates[] t_8_01_r={
        new Templates(5,25,5,35,  0),
        new Templates( 30,50,5,35,-5),
        new Templates( 55,95,5,35,0),
        new  Templates( 5,25,40,70,-5),
        new  Templates( 30,50, 40,70,0),
        new Templates( 55,95, 40,60,5 ),
        new Templates(5,50,75,95 ,0),
        new  Templates( 55,95, 65,95,-5)
    };

    /**
     * Columns at 5 to 25, 28 to 48, 50 to 73 and 75 to 95 over rows 5 to 45 and 55 to 95. The top
     * row has fifth values of 0, 10, 0 and -10.
     */
    public static final Templates[] t_8_02_r={
        new Templates(5,25,5,45,0 ),
        new Templates( 28,48,5,45,10  ),
        new Templates(50,73, 5,45,0),
        new Templates( 75,95,  5,45,-10),
        new Templates( 5,25, 55,95,0  ),
        new Templates( 28,48,55,95,-5  ),
        new  Templates( 50,73,55,95,0),
        new  Templates( 75,95,55,95, 5)
    };

    /**
     * Columns at 3 to 33, 35 to 65 and 67 to 97 over 5 to 30 and 75 to 95. The middle cells are 5
     * to 45 by 35 to 70 and 55 to 95 by 30 to 70.
     */
    public static final Templates[] t_8_03_r={
        new  Templates( 3,33,5,30,0),
        new Templates(35,65,5,30,-5),
        new  Templates( 67,97,5,30,0),
        new Templates(5,45, 35,70,-5 ),
        new  Templates( 55,95,30,70, 5),
        new Templates( 3,33,75, 95,0 ),
        new  Templates( 35,65,75,95,5),
        new Templates(67,97,75,95,0 )
    };

    /**
     * A grid with columns 5 to 30, 35 to 65 and 70 to 95 and rows 3 to 33, 35 to 65 and 67 to 97.
     * The centre column below the top row is one cell, 35 to 95 down.
     */
    public  static final Templates[] t_8_04_r={
        new Templates( 5,30,3,33,0 ),
        new Templates(35,65, 3,33, -5),
        new Templates( 70,95, 3,33,0),
        new  Templates( 5,30,35,65,5 ),
        new   Templates( 35,65,35,95,5 ),
        new Templates(70,95,35,65,-5),
        new Templates( 5,30, 67,97,0),
        new  Templates(70,95, 67,97,0)
    };

    /**
     * Rows at 3 to 33, 35 to 65 and 67 to 97, cut into 3, 2 and 3 cells. The comma after the last
     * element adds no element.
     */
    public static final Templates[] t_8_05_r={
        new  Templates(5,30,3,33, 0),
        new Templates(35,55,3,33,5),
        new Templates( 60,95,3,33,0),
        new Templates(5,30,35,65,0 ),
        new Templates(35,95,35,65,-5),
        new Templates(5, 45, 67,97,0),
        new Templates(50,70, 67,97,5),
        new Templates( 75,95,67,97,0),
    };

    /**
     * A left column, 3 to 33, with cells 5 to 25, 25 to 50 and 55 to 95. Cells 35 to 65 and 67 to
     * 97 cover 5 to 50. A wide cell covers 35 to 95 by 55 to 75, and two cells cover 75 to 95.
     */
    public static final Templates[] t_8_06_r={
        new Templates(3,33,5,25 , 0 ),
        new Templates(3,33, 25,50, -5 ),
        new Templates(35,65,5,50, 0 ),
        new Templates(67,97, 5,50,-5  ),
        new Templates(3,33, 55,95,0 ),
        new  Templates(35,95,55,75 ,5),
        new Templates( 35,65, 75,95,  -5),
        new Templates(67,97, 75,95,5)
    };

    /**
     * Rows at 5 to 25, 28 to 48, 50 to 73 and 75 to 95, cut alternately into 5 to 60 with 65 to
     * 95, and 5 to 40 with 45 to 95.
     */
    public static final Templates[] t_8_07_r={
        new Templates(5,60 ,5,25 ,0),
        new Templates( 65,95, 5,25,5),
        new Templates( 5,40,28,48,-5 ),
        new Templates(45,95,28,48,0),
        new Templates(5,60 ,  50,73,0  ),
        new  Templates( 65,95, 50,73, 5),
        new  Templates(5,40, 75,95,-5),
        new Templates( 45,95,75,95, 0 )
    };

    /**
     * The top cells are 5 to 45 and 55 to 95 over 5 to 40. The middle row has four cells at 5 to
     * 25, 28 to 48, 50 to 73 and 75 to 95 over 45 to 70. The bottom cells are 5 to 45 and 50 to 95
     * over 75 to 95.
     */
    public static final Templates[] t_8_08_r={
        new Templates(5,45 , 5,40, 0),
        new  Templates( 55,95,  5,40,5 ),
        new  Templates(5,25,45,70,0 ),
        new Templates( 28,48,45,70, -5),
        new  Templates(50,73,45,70, 0),
        new Templates( 75,95,45,70,5),
        new Templates(5,45, 75,95,-5),
        new  Templates( 50,95,75,95,0)
    };

    /**
     * The quadrants and corner cells of t_7_09_r, with the bottom-right cell narrowed to 65 to 95.
     * Two centre cells, 25 to 45 and 55 to 75 across over 25 to 75, use -10 and 5.
     */
    public static final Templates[]  t_8_09_r={
        new Templates( 5,45,5,45 ,-5),
        new  Templates( 55,95,5,45, 0),
        new  Templates( 75,95,5,25,10),
        new Templates( 5,45, 55,95 ,0   ),
        new  Templates( 65,95,55,95 ,5 ),
        new Templates( 5,25, 75,95,-10),
        new  Templates( 25,45,25,75,-10 ),
        new Templates(55,75,25,75 ,5   )
    };

    /**
     * Bands at 5 to 30, 35 to 65 and 70 to 95. The top is cut at 45 to 50 and 70 to 75, the middle
     * holds 5 to 25, 30 to 50 and 45 to 95, and the bottom is cut between 40 and 45.
     */
    public static final Templates[] t_8_10_r={
        new Templates( 5,45,5,30 , 0),
        new Templates(50,70, 5,30, -5),
        new Templates( 75,95,5,30 ,0),
        new  Templates( 5,25,35,65,0),
        new Templates( 30,50,35,65, 5),
        new  Templates( 45,95,35,65,0),
        new  Templates( 5,40,70,95,-10),
        new Templates( 45,95,70,95,0)
    };

    /**
     * The left column, 5 to 30, and the right column, 70 to 95, are each cut into 3 to 33, 35 to
     * 65 and 67 to 97. The centre column, 35 to 65, is cut into 3 to 65 and 67 to 97.
     */
    public static final Templates[]  t_8_11_r={
        new Templates(5,30,3,33,0 ),
        new Templates(5,30,35,65, -5),
        new  Templates( 5,30, 67,97,0),
        new  Templates( 35,65,3,65,0),
        new Templates( 35,65,67,97,5 ),
        new Templates( 70,95,3,33, -5),
        new Templates( 70,95, 35,65,0),
        new Templates(70,95,67,97,5)
    };

    /**
     * Side columns at 3 to 33 and 67 to 97 are cut into thirds. The middle cells, 30 to 70 across
     * over 5 to 45 and 55 to 95, reach 3 units into each side column and use 10 and -10.
     */
    public static final Templates[] t_8_12_r={
        new Templates( 3,33,3,33,0),
        new Templates( 3,33,35, 65, -5),
        new  Templates( 3,33 ,67,97,5),
        new  Templates( 67,97, 3,33,5),
        new Templates( 67,97,35,65,0 ),
        new  Templates(67,97,67,97,-5),
        new Templates( 30,70,5,45,10),
        new Templates(30,70,55,95, -10)
    };

    /**
     * The first seven cells, with their fifth values, are identical to those of t_8_01_r. The
     * eighth cell of that layout is split at 75 into 55 to 75 and 75 to 95.
     */
    public static final Templates[]  t_9_01_r={
        new Templates(5,25,5, 35,  0),
        new Templates( 30,50,5,35,-5),
        new Templates( 55,95,5,35  , 0),
        new Templates( 5,25, 40,70 ,-5  ),
        new Templates( 30,50,40,70, 0 ),
        new Templates( 55,95,40,60,5),
        new Templates( 5,50,75,95 ,0),
        new Templates( 55,75,65,95, -5),
        new Templates( 75,95,65,95,5)
    };

    /**
     * Uses the four columns and top-row fifth values of t_8_02_r, with rows at 3 to 33 and 35 to
     * 65, then a bottom cell 5 to 95 by 67 to 97.
     */
    public static final Templates[] t_9_02_r={
        new  Templates( 5,25,3,33 ,  0),
        new  Templates( 28,48,3,33,10),
        new Templates(50,73,3,33, 0),
        new Templates( 75,95,3,33,-10  ),
        new Templates( 5,25, 35,65,0  ),
        new Templates( 28,48,35,65,-5 ),
        new  Templates( 50,73,35,65,0 ),
        new  Templates( 75,95,35,65,5  ),
        new Templates( 5,95, 67,97, 0)
    };

    /**
     * A three-by-three grid with columns 3 to 33, 35 to 65 and 67 to 97. In the middle row, the
     * left cell spans 35 to 70 while the other two span 30 to 70.
     */
    public static final Templates[] t_9_03_r={
        new  Templates( 3,33,5,30 , 0),
        new  Templates( 35,65,5,30 ,-5),
        new  Templates( 67,97,5,30,0),
        new  Templates(3,33,35,70, 0),
        new Templates( 35,65,30, 70,5),
        new Templates(67,97,30,70 , -5 ),
        new Templates(3,33, 75, 95, 0),
        new Templates( 35,65,75 , 95,5),
        new  Templates( 67,97, 75,95, 0)
    };

    /**
     * Rows at 3 to 33, 35 to 65 and 67 to 97. The top two use columns 5 to 30, 35 to 65 and 70 to
     * 95, and the bottom uses 3 to 33, 35 to 65 and 67 to 97.
     */
    public static final Templates[]  t_9_04_r={
        new Templates( 5,30, 3, 33,0),
        new  Templates( 35,65,3,33, -5),
        new Templates( 70,95,3,33,  0),
        new Templates( 5,30,35,65 , 5),
        new Templates( 35,65, 35,65,0),
        new Templates( 70,95 ,35,65, -5),
        new Templates( 3,33, 67,97,0 ),
        new Templates( 35,65,67,97 ,-5),
        new Templates( 67, 97, 67,97, 0)
    };

    /**
     * Rows at 3 to 33, 35 to 65 and 67 to 97, each with three cells, cut at 5 to 30, 35 to 55 and
     * 60 to 95, then at thirds, then at 5 to 45, 50 to 70 and 75 to 95.
     */
    public static final Templates[] t_9_05_r={
        new Templates( 5,30, 3,33,0),
        new Templates(35,55,3,33, 5  ),
        new  Templates( 60,95,3,33,0),
        new Templates( 3,33,35,65, 0),
        new Templates( 35,65, 35,65,-5),
        new Templates( 67,97,35,65,  0 ),
        new Templates( 5,45,67,97,0),
        new Templates( 50,70,67,97,5 ),
        new Templates( 75,95,67,97,0)
    };

    /**
     * Interleaves the left column, 3 to 33, with the right cells instead of listing all four left
     * cells first as t_9_06 does. The -0 in the third entry is the int 0 in Java.
     */
    public static final Templates[] t_9_06_r={
        new Templates( 3,33,5,25,0 ),
        new  Templates(3,33, 25,50,-5),
        new Templates( 35,65, 5,50,  -0),
        new Templates(67,97 ,5,50,  -5),
        new Templates(3,33, 55,75,0   ),
        new Templates( 3,33, 75,95,5 ),
        new Templates( 35,95, 55,75, 5 ),
        new Templates(35,65,75, 95, -5),
        new Templates(67,97,75,95,5)
    };

    /**
     * Rows at 5 to 25, 28 to 48, 50 to 73 and 75 to 95. The third row is cut between 60 and 65,
     * where t_9_07 cuts at 70, and the last row is cut into 3 to 33, 35 to 65 and 67 to 97.
     */
    public static final Templates[] t_9_07_r={
        new Templates( 5,60, 5,25,0),
        new Templates( 65,95,5,25, 5 ),
        new  Templates( 5,40,28,48, -5),
        new Templates(45,95, 28, 48, 0 ),
        new Templates( 5,60,50,73, 0  ),
        new  Templates( 65,95,50,73,  5),
        new Templates( 3,33, 75,95, -5 ),
        new Templates(35,65,75,95,5),
        new Templates( 67,97, 75,95, -5   )
    };

    /**
     * Top thirds at 3 to 33, 35 to 65 and 67 to 97 over 5 to 40. The middle row has four cells at
     * 5 to 25, 28 to 48, 50 to 73 and 75 to 95 over 45 to 70. The bottom cells are 5 to 45 and 50
     * to 95 over 75 to 95.
     */
    public static final Templates[] t_9_08_r={
        new  Templates( 3,33,5,40, 0 ),
        new Templates( 35,65,5,40, -5),
        new Templates(67,97,5 ,40 ,0 ),
        new Templates(  5,25, 45,70,0 ),
        new Templates( 28,48,45,70,-5  ),
        new  Templates(50,73,45,70,0),
        new  Templates(75,95,45,70,  5),
        new Templates(5,45, 75,95, -5 ),
        new Templates(50,95, 75,95, 0)
    };

    /**
     * The quadrants and corner cells of t_8_09_r. The inner cells become 25 to 45 and 55 to 75
     * across over 25 to 45, both 10, and 45 to 75 by 55 to 75 with -5.
     */
    public static final Templates[] t_9_09_r={
        new Templates( 5,45,5,45,  -5),
        new Templates(55,95,5,45,0),
        new Templates( 75,95, 5, 25, 10 ),
        new  Templates(5,45, 55,95,  0),
        new Templates(65,95,55,95,5 ),
        new Templates( 5,25, 75 ,95,-10),
        new Templates( 25,45,25,45,  10),
        new Templates( 55,75, 25, 45 , 10),
        new Templates( 45,75 , 55,75, -5 )
    };

    /**
     * Bands at 5 to 30, 35 to 65 and 70 to 95. The top holds 5 to 45, 50 to 70 and 75 to 95, the
     * middle 5 to 25, 30 to 50 and 45 to 95, and the bottom 5 to 25, 27 to 57 and 60 to 95.
     */
    public static final Templates[] t_9_10_r={
        new Templates( 5,45,5,30 ,0),
        new Templates( 50,70,5,30,-5 ),
        new  Templates( 75,95,5,30,0),
        new  Templates(5,25,35,65,0),
        new  Templates(30,50,35,65,5),
        new Templates( 45,95,35,65,0),
        new  Templates( 5,25,70,95,-5),
        new  Templates( 27,57,70,95,0),
        new Templates( 60,95,70,95,5)
    };

    /**
     * Side columns at 5 to 30 and 70 to 95 are cut into thirds. The centre cells are 33 to 50 and
     * 50 to 67 across over 3 to 65, and 35 to 65 by 67 to 97.
     */
    public static final Templates[]  t_9_11_r={
        new Templates( 5,30,  3,33,  0),
        new  Templates( 5,30, 35,65,-5),
        new  Templates( 5,30,67,97,0),
        new  Templates( 33,50,3,65,-5),
        new Templates( 50,67,  3,65, 5),
        new Templates( 35,65, 67,97, 5),
        new Templates( 70,95,3,33,-5),
        new Templates( 70,95,35,65, 0),
        new Templates( 70,95,67,97,5)
    };

    /**
     * A left column, 3 to 33, in thirds, and a right column, 67 to 97, cut at 25, 50 and 75
     * between 5 and 95. The middle cells are 30 to 70 across over 5 to 45 and 55 to 95, with 10
     * and -10.
     */
    public static final Templates[] t_9_12_r={
        new Templates( 3,33, 3,33,0),
        new Templates( 3,33,35,65, -5),
        new Templates( 3,33,67,97,5 ),
        new  Templates( 67,97,5,25, 0),
        new Templates( 67,97, 25,50,5 ),
        new Templates( 67,97,50,75,0),
        new Templates(67,97,75,95,-5),
        new Templates( 30,70, 5,45,10 ),
        new Templates( 30,70,55,95,-10) //9z.
    };

    /**
     * Has the same shape as arrTemplate: a one-null placeholder at index 0, then rows of 1, 12,
     * 12, 12, 12, 11, 12, 12 and 12 arrays. arrTemplate_r[n][k] and arrTemplate[n][k] therefore
     * name the layouts with matching suffixes. Entries inside a pair can be listed in a different
     * order, as in t_3_01_r, so cell i of one layout is not always cell i of the other. Every
     * fifth value here is a multiple of 5 from -25 to 15.
     */
    public static final Object[][] arrTemplate_r = {
        new Object[1],
        {t_1_01_r},
        {t_2_01_r,t_2_02_r,t_2_03_r,t_2_04_r,t_2_05_r,t_2_06_r,t_2_07_r,t_2_08_r,t_2_09_r,t_2_10_r,t_2_11_r,t_2_12_r},
        {t_3_01_r,t_3_02_r,t_3_03_r,t_3_04_r,t_3_05_r,t_3_06_r,t_3_07_r,t_3_08_r,t_3_09_r,t_3_10_r,t_3_11_r,t_3_12_r},
        {t_4_01_r, t_4_02_r, t_4_03_r, t_4_04_r, t_4_05_r, t_4_06_r, t_4_07_r, t_4_08_r, t_4_09_r, t_4_10_r, t_4_11_r, t_4_12_r},
        {t_5_01_r, t_5_02_r, t_5_03_r, t_5_04_r, t_5_05_r, t_5_06_r, t_5_07_r, t_5_08_r, t_5_09_r, t_5_10_r, t_5_11_r, t_5_12_r},
        {t_6_01_r, t_6_02_r, t_6_03_r, t_6_04_r, t_6_05_r, t_6_06_r, t_6_07_r, t_6_08_r, t_6_09_r, t_6_10_r, t_6_11_r},
        {t_7_01_r, t_7_02_r, t_7_03_r, t_7_04_r, t_7_05_r, t_7_06_r, t_7_07_r, t_7_08_r, t_7_09_r, t_7_10_r, t_7_11_r, t_7_12_r},
        {t_8_01_r, t_8_02_r, t_8_03_r, t_8_04_r, t_8_05_r, t_8_06_r, t_8_07_r, t_8_08_r, t_8_09_r, t_8_10_r, t_8_11_r, t_8_12_r},
        {t_9_01_r, t_9_02_r, t_9_03_r, t_9_04_r, t_9_05_r, t_9_06_r, t_9_07_r, t_9_08_r, t_9_09_r, t_9_10_r, t_9_11_r, t_9_12_r} //9z.
    };
}
