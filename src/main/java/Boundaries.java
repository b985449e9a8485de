/*
 * Holds the boundaries of the countries loaded from a run archive. Each entry of the archive,
 * such as ABC123_os.txt, is plain text with one point a line: ident, longitude, latitude
 * (decimal degrees), separated by blanks. Consecutive lines with the same ident make one
 * boundary, its points in drawing order. Boundary m has its ident, its limits, and its points
 * from constart[m] up to constart[m+1] in lng and lat.
 */
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Boundaries {

   /**
    * Number of boundaries loaded; ControlBox sets it to 0 before each Display idents click.
    */
   int numcon = 0;

   // Index of the first point of each boundary; constart[numcon] ends the last one
   int[] constart = new int[20001];
   String[] ident = new String[20000];

   // Limits of each boundary: row 0 north, 1 east, 2 south, 3 west
   float[][] limits = new float[4][20000];

   // Longitude and latitude of every point loaded
   float[] lng = new float[500000];
   float[] lat = new float[500000];

   // Append the boundaries of entry fileName in archive zipFileName ------------------------
   void setBoundaries(String zipFileName, String fileName) {
      int p = constart[numcon];
      String lastIdent = null;
      try (ZipInputStream zis =
         new ZipInputStream(new FileInputStream(zipFileName))) {
         ZipEntry entry;
         while ((entry = zis.getNextEntry()) != null) {
            if (entry.getName().equals(fileName)) {
               BufferedReader in = new BufferedReader(new InputStreamReader(zis));
               String line;
               while ((line = in.readLine()) != null) {
                  String[] word = line.trim().split("\\s+");
                  // Blank lines carry no point
                  if (word.length < 3) continue;
                  float x = Float.parseFloat(word[1]);
                  float y = Float.parseFloat(word[2]);
                  if (!word[0].equals(lastIdent)) {
                     // A new ident ends the boundary before it and starts one at this point
                     if (lastIdent != null) numcon++;
                     lastIdent = word[0];
                     ident[numcon] = lastIdent;
                     limits[0][numcon] = y;
                     limits[1][numcon] = x;
                     limits[2][numcon] = y;
                     limits[3][numcon] = x;
                  } else {
                     limits[0][numcon] = Math.max(limits[0][numcon], y);
                     limits[1][numcon] = Math.max(limits[1][numcon], x);
                     limits[2][numcon] = Math.min(limits[2][numcon], y);
                     limits[3][numcon] = Math.min(limits[3][numcon], x);
                  }
                  lng[p] = x;
                  lat[p] = y;
                  p++;
                  constart[numcon+1] = p;
               }
            }
            zis.closeEntry();
         }
      } catch (FileNotFoundException e) {
         // Handled as getCountries handles it: a missing archive ends the program
         System.out.println("File not found:  "+zipFileName);
         System.exit(0);
      } catch (IOException e) {}
      if (lastIdent != null) numcon++;
   }
}
