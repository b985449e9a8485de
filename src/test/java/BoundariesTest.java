/*
 * The reading rules of Boundaries, on the example archive in runs/.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BoundariesTest {

   @Test
   public void boundariesEndWhereTheIdentChangesAndALoadAppends() {
      Boundaries boundaries = new Boundaries();
      // The first load starts at point 0. ZEN001 yields two boundaries, and ZEN-B holds points 4
      // to 6 (constart[1] = 4, constart[2] = 7), so lng[4] and lat[4] are its first point.
      boundaries.setBoundaries("OS01_example.zip", "ZEN001_os.txt");
      assertEquals(2, boundaries.numcon);
      assertEquals("ZEN-B", boundaries.ident[1]);
      assertEquals(4, boundaries.constart[1]);
      assertEquals(7, boundaries.constart[2]);
      assertEquals(12f, boundaries.lng[4], 0);
      assertEquals(50f, boundaries.lat[4], 0);
      // North, east, south and west of ZEN-B
      assertEquals(53f, boundaries.limits[0][1], 0);
      assertEquals(14f, boundaries.limits[1][1], 0);
      assertEquals(50f, boundaries.limits[2][1], 0);
      assertEquals(12f, boundaries.limits[3][1], 0);

      // A second load appends to the first: it starts at constart[2] = 7, numcon goes from 2 to 4,
      // VOR-A takes slot 2 with points 7 to 10, and VOR-B takes points 11 to 13.
      boundaries.setBoundaries("OS01_example.zip", "VOR003_os.txt");
      assertEquals(4, boundaries.numcon);
      assertEquals("VOR-A", boundaries.ident[2]);
      assertEquals(11, boundaries.constart[3]);
      assertEquals(14, boundaries.constart[4]);
      // Row 3 of limits is the west, so VOR-A reaches -5 in longitude.
      assertEquals(-5f, boundaries.limits[3][2], 0);
   }
}
