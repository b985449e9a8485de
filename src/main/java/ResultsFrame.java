/*
 * Draws the maps of the idents selected in a ControlBox. Each selected boundary becomes a closed
 * outline labelled with its ident, in a drawing ControlBox.size pixels square, north up and east
 * right, with one scale for both axes so that the box in outerLimits (north, east, south, west)
 * fits the drawing around its centre, centreLat and centreLng.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class ResultsFrame extends JFrame {

   int numDrawn = 0;
   String[] drawnIdents;
   Polygon[] outlines;
   JPanel drawing;

   // Constructor---------------------------------------
   public ResultsFrame(ControlBox controlBox) {
      Boundaries boundaries = controlBox.boundaries;
      float[] outerLimits = controlBox.outerLimits;
      int size = controlBox.size;
      controlBox.centreLat = (outerLimits[0]+outerLimits[2])/2;
      controlBox.centreLng = (outerLimits[1]+outerLimits[3])/2;
      // Pixels a degree, so that the wider of the two spans fills the drawing
      float scale = (size-1)/Math.max(outerLimits[0]-outerLimits[2], outerLimits[1]-outerLimits[3]);

      // The outlines are fixed here, so a later Display idents or selection leaves them as drawn
      drawnIdents = new String[controlBox.numIdents];
      outlines = new Polygon[controlBox.numIdents];
      for (int i=0; i<controlBox.numIdents; i++) {
         if (controlBox.selectList.isSelectedIndex(i)) {
            int m = controlBox.boundaryIndex[i];
            drawnIdents[numDrawn] = boundaries.ident[m];
            outlines[numDrawn] = new Polygon();
            for (int p=boundaries.constart[m]; p<boundaries.constart[m+1]; p++) {
               outlines[numDrawn].addPoint(
                  Math.round((size-1)/2f+(boundaries.lng[p]-controlBox.centreLng)*scale),
                  Math.round((size-1)/2f-(boundaries.lat[p]-controlBox.centreLat)*scale));
            }
            numDrawn++;
         }
      }

      drawing = new JPanel() {
         public void paintComponent(Graphics g) {
            super.paintComponent(g);
            g.setColor(Color.black);
            for (int i=0; i<numDrawn; i++) {
               g.drawPolygon(outlines[i]);
               // The ident is written in the middle of its outline
               Rectangle box = outlines[i].getBounds();
               g.drawString(drawnIdents[i], box.x+box.width/2, box.y+box.height/2);
            }
         }
      };
      drawing.setBackground(Color.white);
      drawing.setPreferredSize(new Dimension(size, size));
      getContentPane().add(drawing);
      setTitle("Maps: "+controlBox.runIdent);
      // Closing the maps leaves the Control Box open
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      pack();
   }
}
