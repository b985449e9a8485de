/*
 * Builds a Swing window that takes the user through three choices (a run archive, then countries
 * inside it, then boundary idents) and then opens a results window. At startup the working
 * directory is scanned for OS01_*.zip files, and their names without the extension fill the run
 * combo box. Picking a run lists the archive's entries as six-character country codes. Display
 * idents loads each selected country's entry into the shared Boundaries object and collects the
 * idents whose first three characters match that country. Draw maps folds the limits of the
 * selected idents into outerLimits and hands this frame to a new ResultsFrame.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ControlBox extends JFrame implements ActionListener, ListSelectionListener {

   JPanel northPanel = new JPanel();
   JLabel runLabel = new JLabel();
   JPanel helpPanel = new JPanel();
   JButton helpButton = new JButton("Help");
   JPanel exitPanel = new JPanel();
   JButton exitButton = new JButton("Exit");

   JPanel centrePanel = new JPanel();
   JPanel centreLeftPanel = new JPanel();
   JPanel centreRightPanel = new JPanel();
   JPanel analysisPanel = new JPanel(); 
   JLabel analysisLabel; 
   JPanel analysisPanelCMB = new JPanel();
   
   JPanel countryPanel = new JPanel();
   JLabel countryLabel;
   JPanel centreCountryPanel = new JPanel();
   JComboBox cmbCountries;
   JList countryList;
   JPanel lowerCountryPanel = new JPanel();
   JButton displayIdentsButton = new JButton("Display idents");

   JPanel identsPanel = new JPanel();
   JLabel identsLabel;
   JPanel centreIdentsPanel = new JPanel();
   JPanel checkPanel = new JPanel();
   JList selectList;
   JComboBox cmbAnalysis;
   JPanel lowerIdentsPanel = new JPanel();
   JButton drawMapsButton = new JButton("Draw maps");
   JButton drawResultsButton = new JButton("Draw results");
   
   JPanel southPanel = new JPanel();
   JLabel messageLabel = new JLabel(" ");
   JLabel ebuLabel = new JLabel();
   String ebu = "Version 0.9:  Example Broadcast Lab   ";
   JLabel contactLabel = new JLabel();
   String contact = "Questions and/or comments to: support@mail.example";

   /**
    * Shared by every country load and by getLimits, so its numcon and limits reflect the most
    * recent Display idents click.
    */
   Boundaries boundaries = new Boundaries();
  
  //0----------------------------------------------------0
  //| Set size of drawing in pixels					     |     
  //0----------------------------------------------------0
   int size = 800;

   int numCountries = 0;
   
   /**
    * Number of valid entries at the front of list; the rest of the buffer is unused.
    */
   int numIdents = 0;
   
   int block0Number = 0;

   Border border = BorderFactory.createEtchedBorder();
   
   /**
    * Scratch buffer of up to 20000 idents, refilled on every Display idents click before being
    * trimmed into identsList.
    */
   String[] list;
   // Boundary index of each ident in list, so that a row of selectList finds its boundary
   int[] boundaryIndex;
   String[] identsList;
   
   String fileName;
      
   String[] runIdents;

   String runIdent = "TGA_test1";
   /**
    * Derived from the default runIdent when the frame is built; only zipFileName is recomputed
    * when a run is chosen.
    */
   String zipFileName = runIdent+".zip";   
   String block0FileName = runIdent+"_block0.txt";   
   String blockFileName = runIdent+"_RESULT6.OUT";   
   String[] block0Ident;
   String[] blockIdent;
   String[] countries;
   String[] fileNames;
   
   ResultsFrame resultsFrame;
   HelpFrame helpFrame = new HelpFrame();
   
   // Array containing the geographical limits
   // of the regions for which idents are to be drawn
   float[] outerLimits = new float[4]; 
   
   float centreLat;
   float centreLng;

   // Constructor---------------------------------------
   public ControlBox() {
      
   	// Set look and feel to that of installed platform
   	try {
     	// Any failure is ignored, so the default Swing look and feel stays in use.
     	UIManager.setLookAndFeel(
            UIManager.getSystemLookAndFeelClassName());
      } catch (Exception e) {}
            
	// Define listener for clicking on cross at top right of window
      addWindowListener(new WindowAdapter() {
           public void windowClosing(WindowEvent e) {
                System.exit(0);
           }
      });

     // Define components in top panel
      getContentPane().setLayout(new BorderLayout());
      northPanel.setLayout(new GridLayout(1, 2));
      northPanel.setBorder( border );
      helpButton.setToolTipText("This button will provide some instructions");
      helpPanel.add(helpButton);
      northPanel.add(helpPanel);
      helpButton.addActionListener(this);
      exitButton.setToolTipText("This button will exit from the information system");
      exitPanel.add(exitButton);
      northPanel.add(exitPanel);
      exitButton.addActionListener(this);
      getContentPane().add(northPanel, "North");
      
     // Define components in centre panel
      centrePanel.setLayout(new BorderLayout());
      centrePanel.setBorder( new TitledBorder("Selection frame"));      
      centreLeftPanel.setLayout(new BorderLayout());
      centreRightPanel.setLayout(new BorderLayout());
      analysisPanel.setBorder( border );
      analysisPanel.setLayout( new BorderLayout());
      analysisLabel = new JLabel( "Select a file", SwingConstants.CENTER);
      analysisLabel.setToolTipText("Choose one file from the drop down list below");
      analysisPanel.add(analysisLabel, BorderLayout.NORTH);
      // Must run before the combo box is built, because it fills runIdents, the combo box's
      // contents.
      getAnalysisIdents();
      cmbAnalysis = new JComboBox(runIdents);
      analysisPanelCMB.add( cmbAnalysis );
      cmbAnalysis.setToolTipText("Choose one file from the drop down list");
      analysisPanel.add(analysisPanelCMB, BorderLayout.CENTER);
      centreLeftPanel.add(analysisPanel, BorderLayout.WEST);
      // The listener is added only after this call, so selecting the first run here loads no
      // countries; the country panel appears only when the user picks a run.
      cmbAnalysis.setSelectedIndex(0);
      cmbAnalysis.setEditable(false);
      cmbAnalysis.addActionListener(
         new ActionListener() { 
            public void actionPerformed(ActionEvent ev) { 
               // A negative index means the combo box has no selection.
               if (cmbAnalysis.getSelectedIndex( ) < 0) {
                  messageLabel.setText("At least one file must be selected");
               } else {
                  messageLabel.setText(" ");
                  runIdent = (String)cmbAnalysis.getSelectedItem();
                  runLabel.setText("Run: "+runIdent);
                  // Set before getCountries, which opens the archive named here; for a run
                  // "OS01_run" it becomes "OS01_run.zip".
                  zipFileName = runIdent+".zip";
                  centreCountryPanel.removeAll();
                  getCountries();
                  addCountries();
                  countryPanel.setVisible(true);
                  // The idents shown so far came from the previous run, so they are hidden until
                  // Display idents is pressed again.
                  identsPanel.setVisible(false);
                  messageLabel.setText(" ");
               }
            }
         }
      );
      countryPanel.setLayout( new BorderLayout());
      countryPanel.setBorder( border );
      // Stays hidden until a run is chosen and its countries are loaded.
      countryPanel.setVisible( false);
      countryLabel = new JLabel( "Select a country", SwingConstants.CENTER);
      countryLabel.setToolTipText("Choose at least one country from the list below");
      countryPanel.add(countryLabel);
      countryPanel.add(countryLabel, BorderLayout.NORTH);      
      countryPanel.add(centreCountryPanel, BorderLayout.CENTER);
      displayIdentsButton.addActionListener( this);
      displayIdentsButton.setToolTipText("This button will generate the list of relevant boundary identifiers");
      lowerCountryPanel.add( displayIdentsButton );
      countryPanel.add(lowerCountryPanel, BorderLayout.SOUTH);  
      centreLeftPanel.add(countryPanel, BorderLayout.EAST);      
      centrePanel.add(centreLeftPanel, BorderLayout.WEST);      

      identsPanel.setLayout(new BorderLayout());
      identsPanel.setBorder( border );
      identsPanel.setVisible(false);
      identsLabel = new JLabel( "Select idents", SwingConstants.CENTER);
      identsLabel.setToolTipText("Choose one or more idents from the list below");
      identsPanel.add(identsLabel, BorderLayout.NORTH);
      centreIdentsPanel.add(checkPanel);
      identsPanel.add(centreIdentsPanel,BorderLayout.CENTER);
      drawMapsButton.setToolTipText("This button will draw maps for the selected idents");
      drawMapsButton.addActionListener( this);
      lowerIdentsPanel.add( drawMapsButton );
      identsPanel.add(lowerIdentsPanel, BorderLayout.SOUTH);  
      centreRightPanel.add(identsPanel,BorderLayout.CENTER);
      centrePanel.add(centreRightPanel, BorderLayout.CENTER);            
      getContentPane().add(centrePanel, BorderLayout.CENTER);

      // Define components of south panel
      southPanel.setLayout( new BorderLayout());
      southPanel.setBorder(border);
      runLabel.setText("     Run: ");
      messageLabel.setText(" ");
      ebuLabel.setText(ebu);
      ebuLabel.setToolTipText(contact);
      southPanel.add(ebuLabel, BorderLayout.WEST);
      southPanel.add(runLabel, BorderLayout.CENTER);
      southPanel.add(messageLabel, BorderLayout.EAST);
      getContentPane().add(southPanel, BorderLayout.SOUTH);     
   }
    
   // add a list of relevant countries ------------------------------------------------
   void addCountries() {
   	// The panel is hidden while its list is replaced, then shown again with the new one.
   	countryPanel.setVisible(false);
   	centreCountryPanel.removeAll();
   	countryList = new JList( countries);
   	countryList.addListSelectionListener(this);
      JScrollPane scrollPane1 = new JScrollPane(countryList);      
      // Rows are capped at 17, so 5 countries show 5 rows and 40 show 17 with a scroll bar.
      countryList.setVisibleRowCount(Math.min(17, numCountries));
      countryList.setFixedCellWidth(100);
		centreCountryPanel.add(scrollPane1);
      countryPanel.setVisible(true);
  }

   /**
    * Changing the country selection hides the idents list, which no longer matches the chosen
    * countries until Display idents is pressed.
    */
   public void valueChanged(ListSelectionEvent e) {
      checkPanel.setVisible(false);
   }

  // Create list of selected boundary idents
  void createSelectList() {
      checkPanel.removeAll();
      checkPanel.setVisible(false);
      // Resets capacity and count; addToSelectList stops adding once 20000 idents are collected.
      list = new String[20000];
      boundaryIndex = new int[list.length];
	  numIdents = 0;
  }
  // add to the list of boundary idents
   void addToSelectList(int j, boolean noCountrySelected) {
      int m;
      // Scans every boundary loaded so far and keeps those whose first three characters equal the
      // first three of country j. Both strings need at least three characters, or substring throws
      // StringIndexOutOfBoundsException.
      for (m=0; m<boundaries.numcon; m++) {
      	if (boundaries.ident[m].substring(0, 3).equals(countries[j].substring(0,3))) {
			if (numIdents >= list.length) {
				messageLabel.setText("Too many boundaries in countries selected");
				// Setting m to numcon ends the scan once the buffer is full.
				m = boundaries.numcon;
			} else {
				list[numIdents] = boundaries.ident[m];
				boundaryIndex[numIdents] = m;
				numIdents++;
			}
      	}
    }
  }
  //complete selection of boundary idents
  void completeSelectList() {
  	// Copies only the filled part of the buffer, so the JList gets exactly numIdents rows.
  	identsList = new String[numIdents];
  	for (int j=0; j<numIdents; j++) identsList[j] = list[j];
   selectList = new JList( identsList);
   JScrollPane scrollPane1 = new JScrollPane(selectList);
   // Same 17-row cap as the country list.
   selectList.setVisibleRowCount(Math.min(17, numIdents));
   selectList.setFixedCellWidth(280);
   checkPanel.add(scrollPane1);
   checkPanel.setVisible(true);
 }

 // Event handler------------------------------------- 
    public void actionPerformed(ActionEvent e) {
      Object source = e.getSource();
      if (source == drawMapsButton) {
      	// Stays true unless at least one list index is selected.
      	boolean noIdentSelected = true;
      	// Starting bounds of -20000 and 20000 mean the first selected boundary's own limits
      	// replace them in getLimits.
      	outerLimits[0] = -20000;
      	outerLimits[1] = -20000;
      	outerLimits[2] = 20000;
      	outerLimits[3] = 20000;

   		int m;
		for (m=0; m<numIdents; m++) {
			// The boundary of each selected row m is passed to getLimits, which reads its
			// column of boundaries.limits.
			if (selectList.isSelectedIndex(m)) {
               getLimits(boundaryIndex[m]);
				noIdentSelected = false;
			}
		}
      	if (noIdentSelected) {
      		messageLabel.setText("At least one ident must be selected");
      	} else {
            // The results window is given this frame, whose outerLimits were just computed.
            resultsFrame = new ResultsFrame( this);
            resultsFrame.setVisible(true);
            messageLabel.setText(" ");
         }
      }      
      if (source == displayIdentsButton) {
      	boolean noCountrySelected;
         // Turns false at the first selected country.
         noCountrySelected = true;
		checkPanel.removeAll();
		createSelectList();
		//Get boundary definitions for selected countries
      	boundaries.numcon = 0;
      	boundaries.constart[0] = 0;
      	int j;
        for (j=0; j<numCountries; j++) {
	    	if (countryList.isSelectedIndex(j)) {
	    	noCountrySelected = false;
			messageLabel.setText(" ");			
			// Entry name built from the six-character code, matching the entries that getCountries
			// read, e.g. "ABC123" gives "ABC123_os.txt".
			fileName = countries[j]+"_os.txt";
    		// Loads the country's boundaries before addToSelectList scans them for matching
    		// idents.
    		boundaries.setBoundaries( zipFileName, fileName);
			addToSelectList(j, noCountrySelected);
	    	}
	    }
	    
	    if (noCountrySelected) {
        	messageLabel.setText("At least one country must be selected");
        } else {
        	// Only reached when at least one country was selected, so numIdents reflects this
        	// click's loads.
        	completeSelectList();
        	checkPanel.setVisible(true);
        	// A full list keeps the message of addToSelectList
        	if (numIdents < list.length) messageLabel.setText("                                   ");
        	identsPanel.setVisible(true);
        }
      }
      if (source == exitButton) {
         System.exit(0);
      }
      if (source == helpButton) {
         // A new help window is created on every click.
         helpFrame = new HelpFrame();
         helpFrame.show();
      }
   }     
  
  // Combine the limits of boundary m with the map display limits
public void getLimits(int m) {
    // Keeps the largest of slots 0 and 1 and the smallest of slots 2 and 3. From the start values,
    // limits (10,40,30,60) give (10,40,30,60); a second boundary (20,35,25,70) then gives
    // (20,40,25,60).
    outerLimits[0] = Math.max(outerLimits[0],  boundaries.limits[0][m]);
    outerLimits[1] = Math.max(outerLimits[1],  boundaries.limits[1][m]);
    outerLimits[2] = Math.min(outerLimits[2],  boundaries.limits[2][m]);
    outerLimits[3] = Math.min(outerLimits[3],  boundaries.limits[3][m]);
}

  // get list of relevant ident files
  public void getAnalysisIdents() {
  	int i, j;
  	j = 0;
  	boolean already;
  	// Holds the distinct archive base names, 500 at first, growing by 500 when full.
  	String[] unique = new String[500];
  	fileNames = new File( "." ).list();
  	for (i=0; i<fileNames.length; i++) {
  		if (fileNames[i].startsWith("OS01_")) {
  			if (fileNames[i].endsWith(".zip")) {
  				already = false;
  				// Drops the four-character ".zip" suffix, so "OS01_run.zip" gives "OS01_run".
  				int l = fileNames[i].length()-4;
  				// Linear check against names already kept, so each base name is added once.
  				for (int m=0; m<j; m++) {
  					if (fileNames[i].substring(0,l).equals(unique[m])) already = true;
  				}
  				if (!already) {
  					if (j == unique.length) unique = Arrays.copyOf(unique, j+500);
  					unique[j] = fileNames[i].substring(0, l);
  					j++;
  				}
  			}
  		}
  	}
  	// Copies the distinct names into the combo box's source array of at least 200 rows, keeping
  	// the order in which the directory listing returned them; the rows after them stay blank.
  	runIdents = new String[Math.max(200, j)];
  	for (i=0; i<j; i++) runIdents[i] = unique[i];

  	// With no matching archives it only prints advice; construction carries on.
  	if (j == 0) {
  		System.out.println("There are no relevant .zip files in the current directory");
  		System.out.println("You must add them");
  		System.out.println("See the installation instructions for more information");
  	}

  }

    // Get country idents (first 6 characters of each entry name) from zip file
      public void getCountries() {
      	int i, j;
      	try (ZipInputStream zis = 
      		new ZipInputStream(new FileInputStream(zipFileName))) {
      		j = 0;

            // Holds the entry headers of one archive, 200 at first, growing by 200 when full.
            ZipEntry[] entry = new ZipEntry[200];
            
            // Reads only the entry headers; closeEntry skips each entry's data, and the loop ends
            // when getNextEntry returns null.
            while ((entry[j] = zis.getNextEntry()) != null) {
               j++;
               if (j == entry.length) entry = Arrays.copyOf(entry, j+200);
               zis.closeEntry();
            }
            countries = new String[j];
            for (i=0; i<j; i++) {
            	// Keeps the first six characters of each entry name, e.g. "ABC123_os.txt" gives
            	// "ABC123". Names shorter than six characters throw
            	// StringIndexOutOfBoundsException.
            	countries[i] = entry[i].toString().substring(0,6);
            }
            // Used by addCountries for the row cap and by the Display idents loop for its bound.
            numCountries = j;
        } catch (FileNotFoundException e) {
			// A missing archive ends the program; other I/O errors leave the run with no countries.
			System.out.println("File not found:  "+zipFileName);
			System.exit(0);
		} catch (IOException e) {
			countries = new String[0];
			numCountries = 0;
		}
    }

  //0-------------------------------------------------0
  //  M   M    AAA    III  N   N   CCC  L         
  //  MM MM   A   A    I   NN  N  C     L         
  //  M M M   AAAAA    I   N N N  C     L         
  //  M   M   A   A    I   N  NN  C     L         
  //  M   M   A   A   III  N   N   CCC  LLLLL     
  //0-------------------------------------------------0

        public static void main(String[] arg) {

			// Building the frame scans the directory and sets up every panel before the window is
			// sized and shown.
			ControlBox frame = new ControlBox();
			frame.setTitle("Control Box");
                
		//0----------------------------------------------------------0
		//| Set size of Control Box window in pixels			   |     
		//0----------------------------------------------------------0

 			frame.setSize(900, 700);
            // Displays the window; the country and ident panels stay hidden until a run is chosen.
            frame.show();
        
    }
}
