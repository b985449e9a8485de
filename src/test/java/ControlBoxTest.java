/*
 * The jobs of the Control Box, run through its own combo box, lists and buttons, on the example
 * archive in runs/, the working directory of the tests.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListModel;

import org.junit.After;
import org.junit.Test;

public class ControlBoxTest {

   /**
    * JUnit builds a new test instance for each test method, so every test starts from a fresh
    * ControlBox.
    */
   ControlBox controlBox = new ControlBox();

   @After
   public void closeWindows() {
      // Disposes every frame, including those opened by main, Help or Draw maps, so windows do not
      // pile up from one test to the next.
      for (Frame frame : Frame.getFrames()) frame.dispose();
   }

   /**
    * Reads the rows shown in a list; the cast assumes every element is a String.
    */
   static String[] rows(JList list) {
      ListModel model = list.getModel();
      String[] row = new String[model.getSize()];
      for (int i=0; i<row.length; i++) row[i] = (String)model.getElementAt(i);
      return row;
   }

   // Write a run archive of entries, each name followed by its text; gives its run name
   static String run(String... entry) throws IOException {
      File file = File.createTempFile("OS01_", ".zip");
      file.deleteOnExit();
      try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(file))) {
         for (int i=0; i<entry.length; i+=2) {
            zos.putNextEntry(new ZipEntry(entry[i]));
            zos.write(entry[i+1].getBytes());
         }
      }
      return file.getPath().substring(0, file.getPath().length()-4);
   }

   // Choose the example run, display the idents of countries, select idents, draw maps
   ResultsFrame drawMaps(int[] countries, int[] idents) {
      // The test expects item 0 to be the example run.
      controlBox.cmbAnalysis.setSelectedIndex(0);
      controlBox.countryList.setSelectedIndices(countries);
      controlBox.displayIdentsButton.doClick();
      controlBox.selectList.setSelectedIndices(idents);
      controlBox.drawMapsButton.doClick();
      // This is null when Draw maps opened nothing, as when no ident is selected.
      return controlBox.resultsFrame;
   }

   @Test
   public void startOpensTheWindowWithTheRunsOfTheFolder() throws IOException {
      // main builds its own ControlBox rather than using the field, so the shown one is found
      // among the open frames.
      ControlBox.main(new String[0]);
      ControlBox shown = null;
      for (Frame frame : Frame.getFrames()) {
         if (frame instanceof ControlBox && frame.isShowing()) shown = (ControlBox)frame;
      }
      assertEquals("Control Box", shown.getTitle());
      assertEquals(900, shown.getWidth());
      assertEquals(700, shown.getHeight());
      assertEquals("OS01_example", shown.cmbAnalysis.getItemAt(0));

      // A folder of more than 200 runs lists them all
      File[] many = new File[200];
      try {
         // The 200 files go in the working directory beside the example, which makes 201 items.
         // The finally block deletes them even when the assertion fails.
         for (int i=0; i<200; i++) (many[i] = new File("OS01_many"+i+".zip")).createNewFile();
         assertEquals(201, new ControlBox().cmbAnalysis.getItemCount());
      } finally {
         for (File file : many) if (file != null) file.delete();
      }
   }

   @Test
   public void choosingARunListsItsCountries() throws IOException {
      controlBox.cmbAnalysis.setSelectedIndex(0);
      assertArrayEquals(new String[] {"ZEN001", "QUA002", "VOR003"}, rows(controlBox.countryList));
      assertEquals("Run: OS01_example", controlBox.runLabel.getText());

      controlBox.cmbAnalysis.setSelectedIndex(1);
      assertEquals("At least one file must be selected", controlBox.messageLabel.getText());

      // There are 201 empty entries, named C100000_os.txt to C100200_os.txt, and each is expected
      // as one country row.
      String[] entry = new String[402];
      for (int i=0; i<201; i++) {
         entry[2*i] = "C"+(100000+i)+"_os.txt";
         entry[2*i+1] = "";
      }
      controlBox.cmbAnalysis.addItem(run(entry));
      // The test takes the appended run to be item 200.
      controlBox.cmbAnalysis.setSelectedIndex(200);
      assertEquals(201, controlBox.countryList.getModel().getSize());
   }

   @Test
   public void displayIdentsListsTheIdentsOfTheSelectedCountries() {
      controlBox.cmbAnalysis.setSelectedIndex(0);
      controlBox.displayIdentsButton.doClick();
      assertEquals("At least one country must be selected", controlBox.messageLabel.getText());

      controlBox.countryList.setSelectedIndices(new int[] {1, 2});
      controlBox.displayIdentsButton.doClick();
      assertArrayEquals(new String[] {"QUA-A", "QUA-B", "QUA-C", "VOR-A", "VOR-B"},
         rows(controlBox.selectList));
   }

   @Test
   public void drawMapsOpensTheMapsOfTheSelectedIdents() throws IOException {
      // No ident is selected, so no maps window is opened and the message is set instead.
      assertNull(drawMaps(new int[] {1, 2}, new int[0]));
      assertEquals("At least one ident must be selected", controlBox.messageLabel.getText());

      // Countries 1 and 2 list QUA-A, QUA-B, QUA-C, VOR-A and VOR-B, so rows 1 and 3 pick QUA-B
      // and VOR-A.
      ResultsFrame results = drawMaps(new int[] {1, 2}, new int[] {1, 3});
      assertTrue(results.isShowing());
      assertEquals(2, results.numDrawn);
      assertArrayEquals(new String[] {"QUA-B", "VOR-A"},
         Arrays.copyOf(results.drawnIdents, 2));
      // Between them the outlines span the drawing, west to east
      Rectangle all = results.outlines[0].getBounds().union(results.outlines[1].getBounds());
      // With a scale of (size-1) over the wider span, the westmost point maps to x 0 and the
      // eastmost to size-1. This holds only when the east-west span is the wider one.
      assertEquals(0, all.x);
      assertEquals(controlBox.size-1, all.x+all.width);

      // An ident that is not its country's is left out of the list, and each row keeps its own
      controlBox.cmbAnalysis.addItem(run("ABC001_os.txt", "ABC-1 0 0\nXYZ-1 5 5\nABC-2 1 1\nABC-2 2 2\n"));
      controlBox.cmbAnalysis.setSelectedIndex(200);
      controlBox.countryList.setSelectedIndex(0);
      controlBox.displayIdentsButton.doClick();
      controlBox.selectList.setSelectedIndex(1);
      controlBox.drawMapsButton.doClick();
      assertEquals("ABC-2", controlBox.resultsFrame.drawnIdents[0]);
      assertEquals(2f, controlBox.outerLimits[0], 0);
   }

   @Test
   public void eachOutlineIsDrawnWhereItsLimitsSay() {
      // ZEN-A spans 10..12 E, 50..52 N, ZEN-B 12..14 E, 50..53 N: 200 pixels a degree
      ResultsFrame results = drawMaps(new int[] {0}, new int[] {0, 1});
      // The pixels checked assume a size of 800. The scale is 799/4 = 199.75 and the centre is 12
      // E, 51.5 N, so 10 E maps to x 0, 14 E to 799, 50 N to y round(399.5+1.5*199.75) = 699 and
      // 53 N to y 100.
      BufferedImage image = new BufferedImage(800, 800, BufferedImage.TYPE_INT_RGB);
      results.drawing.paint(image.getGraphics());
      int black = 0xff000000;
      assertEquals(black, image.getRGB(0, 500));    // ZEN-A, west side
      assertEquals(black, image.getRGB(200, 699));  // ZEN-A, south side
      assertEquals(black, image.getRGB(400, 400));  // ZEN-A east side, ZEN-B west corner
      assertEquals(black, image.getRGB(599, 100));  // ZEN-B, north corner
      assertEquals(black, image.getRGB(799, 699));  // ZEN-B, south-east corner
      // drawPolygon draws edges only, so points off every edge keep the white background.
      assertEquals(0xffffffff, image.getRGB(200, 200));
      assertEquals(0xffffffff, image.getRGB(700, 300));
   }

   @Test
   public void helpOpensANewInstructionsWindowEachPress() {
      // Each press is expected to build a new HelpFrame, and the earlier one stays open.
      controlBox.helpButton.doClick();
      HelpFrame first = controlBox.helpFrame;
      controlBox.helpButton.doClick();
      assertNotSame(first, controlBox.helpFrame);
      assertTrue(first.isShowing() && controlBox.helpFrame.isShowing());
      assertEquals("Help", first.getTitle());
      // Component 0 is the JScrollPane that the HelpFrame constructor adds around its text.
      JScrollPane scroll = (JScrollPane)first.getContentPane().getComponent(0);
      assertTrue(((JTextArea)scroll.getViewport().getView()).getText().contains("Display idents"));
   }
}
