/*
 * The instructions window opened by the Control Box's Help button. It is built and sized here,
 * and shown by its caller.
 */
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class HelpFrame extends JFrame {

   String instructions =
      "Before starting, put the run archives (OS01_*.zip files) in the folder the program\n"+
      "is started in.\n\n"+
      "1. Select a file: choose one run from the drop down list.\n"+
      "2. Select a country: choose one or more countries from the list\n"+
      "   (hold Ctrl or Shift to choose more than one).\n"+
      "3. Press Display idents to list the boundary idents of those countries.\n"+
      "4. Select idents: choose one or more idents from the list.\n"+
      "5. Press Draw maps to open a window with the maps of the chosen boundaries.\n\n"+
      "Help shows these instructions; Exit ends the program.\n";

   // Constructor---------------------------------------
   public HelpFrame() {
      setTitle("Help");
      JTextArea text = new JTextArea(instructions);
      text.setEditable(false);
      text.setFont(new Font("Monospaced", Font.PLAIN, 12));
      getContentPane().add(new JScrollPane(text));
      // Closing the instructions leaves the Control Box open
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      setSize(600, 300);
   }
}
