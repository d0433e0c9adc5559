package vldb.gui.search;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.border.BevelBorder;

import org.apache.lucene.queryParser.ParseException;

import vldb.query.Query;
import vldb.query.ResultElement;
import vldb.query.ResultList;

public class SearchPanel extends JPanel {
    /**
     * Editable history of queries. Index 0 is the empty string added at creation, and items are
     * only ever appended. Selecting index 0 therefore blanks the field, and the duplicate scan in
     * handleQuery always has at least one item to read.
     */
    private JComboBox combo;
    private JButton search;
    private JButton reset;
    /**
     * Result tables whose models are replaced wholesale on every search, so listeners must always
     * fetch the current model from the table rather than keep one.
     */
    private JTable paperTable;
    private JTable htmlTable;
    private Query query;
    /**
     * Refers to this panel inside anonymous menu listeners, where this means the listener, so the
     * info dialog can be parented on the panel's root pane.
     */
    private SearchPanel self;
    private JLabel paperCounter;
    private JLabel homepageCounter;
    private JLabel hitsLabel;
    private JLabel queryLabel;
    private JTabbedPane resultTabbedPane;
    private JPanel status;
    private JButton defaultButton;

    /**
     * Application directory shared by all instances and by the static help launchers. Each new
     * SearchPanel and each call to setHome overwrites it. Every file path below is built as home +
     * "/" + a relative part.
     */
    private static String home;

    private final String paperBase = "../papers" + File.separatorChar;
    private final String htmlBase = "../homepage" + File.separatorChar;
    /**
     * Joined to home by the static methods invokeHelpPage and invokeQueryHelpPage, which is why
     * these two are static too.
     */
    private final static String helpPage = "help/help.html" + File.separator;
    private final static String queryHelpPage = "help/search.html" + File.separator;
    private final String logoName = "/resources/vldb2003_logo.gif";
    
    /**
     * Attached to the combo's editor component rather than the combo itself, because in an
     * editable combo the keystrokes go to that inner text field. It acts on the release of Enter
     * and runs the current selected item as a query.
     */
    private class ComboKeyListener implements KeyListener {
        public void keyPressed(KeyEvent e) {}

        public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                handleQuery((String)(combo.getSelectedItem()));
            }
        }

        public void keyTyped(KeyEvent e) {}
    }
    
    private class QueryButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Focus goes back to the query field before searching, so after clicking Search the
            // user can keep typing without another click.
            combo.getEditor().getEditorComponent().requestFocus();
            handleQuery((String)(combo.getSelectedItem()));
        }
    }

    private class ResetButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Index 0 is the empty entry, so this blanks the editor while keeping every saved
            // query in the list.
            combo.setSelectedIndex(0);
            combo.getEditor().getEditorComponent().requestFocus();
        }
    }
    
    /**
     * Opens a homepage hit in the platform viewer, either on double click or through a one-item
     * context menu on right click. Both paths use the selected row's file name.
     */
    private class HTMLTableMouseListener implements MouseListener {
        public void mouseClicked(MouseEvent e) {
            /*
             * Change view to document view via mouse double clicks
             */
            if (e.getClickCount() == 2) {
                // The row comes from the current selection rather than the click point, since the
                // first click of the pair has already selected it. Any failure, whether a bad row,
                // a missing model row or a launcher error, ends in the same error dialog.
                try {
                    int selected = htmlTable.getSelectedRow();
                    HTMLTableModel model = (HTMLTableModel)(htmlTable.getModel());
                    HTMLTableRow row = model.getRow(selected);
                    String fileName = row.getFileName();
                        
                    File file = new File(home + "/" + htmlBase + fileName);
                    String fullPath = "file://" + file.getAbsolutePath().replace('\\', '/');
                        
                    //launch the default platform-dependent viewer
                    BrowserLauncher.showURL(fullPath);           
                }
                catch (Exception exc) {
                    JOptionPane.showMessageDialog(
                                null, "Error while starting viewer application",
                                "Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        }

        public void mouseEntered(MouseEvent e) {}

        public void mouseExited(MouseEvent e) {}

        public void mousePressed(MouseEvent e) {}

        /**
         * The menu is opened on button release, and a new menu is built on every right click.
         */
        public void mouseReleased(MouseEvent e) {
            /*
             * Call context menu
             */
            if (e.getButton() == MouseEvent.BUTTON3) {
                /*
                 * On right click select row
                 */
                int selectedRow =
                        htmlTable.rowAtPoint(e.getPoint());
                // The clicked row is selected first because the menu action below reads
                // getSelectedRow, not the event position. Without this, the action would open
                // whatever row was selected before.
                htmlTable.changeSelection(selectedRow, 0, false, false);

                /*
                 * build context menu
                 */
                JPopupMenu menu = new JPopupMenu();

                /*
                 * add menu item
                 */
                JMenuItem item = new JMenuItem("View file");
                // Performs the same lookup and launch as the double-click path in mouseClicked.
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        try {
                            int selected = htmlTable.getSelectedRow();
                            HTMLTableModel model = (HTMLTableModel)(htmlTable.getModel());
                            HTMLTableRow row = model.getRow(selected);
                            String fileName = row.getFileName();
                                
                            File file = new File(home + "/" + htmlBase + fileName);
                            String fullPath = "file://" + file.getAbsolutePath().replace('\\', '/');
                                
                            //launch the default platform-dependent viewer
                            BrowserLauncher.showURL(fullPath);           
                        }
                        catch (Exception exc) {
                            JOptionPane.showMessageDialog(
                                        null, "Error while starting viewer application",
                                        "Error", JOptionPane.ERROR_MESSAGE);
                        }
                    }
            });
                menu.add(item);

                /*
                 * show menu
                 */
                menu.show(htmlTable, e.getX(), e.getY());
            }
        }
    }
    
    /**
     * Paper counterpart of the homepage listener. It resolves files under paperBase using the
     * row's URL, and its right-click menu adds a second item that shows the paper's details.
     */
    private class PaperTableMouseListener implements MouseListener {
        public void mouseClicked(MouseEvent e) {
            /*
             * Change view to document view via mouse double clicks
             */
            if (e.getClickCount() == 2) {
                // Reads the row already selected by the first click of the double click. Any
                // exception is reported with one generic dialog.
                try {
                    int select = paperTable.getSelectedRow();                    
                    PaperTableModel model = (PaperTableModel)paperTable.getModel();
                    PaperTableRow row = model.getRow(select);
                    
                    File file = new File(home + "/" + paperBase + row.getUrl());
                    String url = "file://" + file.getAbsolutePath().replace('\\', '/');
                    
                    //launch the default platform-dependent viewer
                    BrowserLauncher.showURL(url);           
                }
                catch (Exception exc) {
                    JOptionPane.showMessageDialog(
                                null, "Error while starting viewer application",
                                "Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        }

        public void mouseEntered(MouseEvent e) {}

        public void mouseExited(MouseEvent e) {}

        public void mousePressed(MouseEvent e) {}

        public void mouseReleased(MouseEvent e) {
            /*
             * Call context menu
             */
            if (e.getButton() == MouseEvent.BUTTON3) {
                /*
                 * On right click select row
                 */
                int selectedRow =
                        paperTable.rowAtPoint(e.getPoint());
                // The selection is moved to the clicked row so that both menu actions, which read
                // getSelectedRow, act on the row under the mouse.
                paperTable.changeSelection(selectedRow, 0, false, false);

                /*
                 * build context menu
                 */
                JPopupMenu menu = new JPopupMenu();

                /*
                 * add menu item
                 */
                JMenuItem viewPaper = new JMenuItem("View paper");
                viewPaper.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        try {
                            int select = paperTable.getSelectedRow();                    
                            PaperTableModel model = (PaperTableModel)paperTable.getModel();
                            PaperTableRow row = model.getRow(select);
                            
                            File file = new File(home + "/" + paperBase + row.getUrl());
                            String url = "file://" + file.getAbsolutePath().replace('\\', '/');
                            
                            //launch the default platform-dependent viewer
                            BrowserLauncher.showURL(url);           
                        }
                        catch (Exception exc) {
                            JOptionPane.showMessageDialog(
                                        null, "Error while starting viewer application",
                                        "Error", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                });
                // Shows the row's title, authors, optional session and chair, category and file
                // name in a plain dialog laid out by getInfoPanel. The dialog is parented on the
                // panel's root pane so it opens over this window.
                JMenuItem documentInfo = new JMenuItem("Paper info");
                documentInfo.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        int select = paperTable.getSelectedRow();
                        PaperTableModel model = (PaperTableModel)paperTable.getModel();
                        PaperTableRow row = model.getRow(select);
                        
                        JPanel infoPanel = getInfoPanel(row);
                        JOptionPane.showMessageDialog(
                                        self.getRootPane(), infoPanel, "Paper info",
                                        JOptionPane.PLAIN_MESSAGE);

                    }
                });
                menu.add(viewPaper);
                menu.add(documentInfo);

                /*
                 * show menu
                 */
                menu.show(paperTable, e.getX(), e.getY());
            }
        }
    }
    
    /**
     * Tab order over three components: the combo's editor field, then Search, then Reset, then
     * back to the field. Every component not matched falls into the else branches, so Reset is
     * followed by the field and preceded by Search. The class is static, so it reaches the owner's
     * private fields through the reference passed in.
     */
    private static class FocusPolicy extends FocusTraversalPolicy {
        final SearchPanel owner;

        FocusPolicy(SearchPanel panel) {
            owner = panel;
        }
        
        public Component getComponentAfter(Container focusCycleRoot, 
                                           Component aComponent) {
            // The editor component is compared rather than the combo, because that field is the
            // one that actually holds focus.
            if (aComponent == owner.combo.getEditor().getEditorComponent()) {
                return owner.search;
            } else if (aComponent == owner.search) {
                return owner.reset;
            } else {
                return owner.combo.getEditor().getEditorComponent();
            }
        }
        public Component getComponentBefore(Container focusCycleRoot, 
                                            Component aComponent) {
            // Reverse of getComponentAfter: the field is preceded by Reset, Search by the field,
            // and anything else by Search.
            if (aComponent == owner.combo.getEditor().getEditorComponent()) {
                return owner.reset;
            } else if (aComponent == owner.search) {
                return owner.combo.getEditor().getEditorComponent();
            } else {
                return owner.search;
            }
        }
        /**
         * Focus lands in the query field both when the cycle is entered and when traversal wraps
         * to the start.
         */
        public Component getDefaultComponent(Container focusCycleRoot) {
            return owner.combo.getEditor().getEditorComponent();
        }
        public Component getFirstComponent(Container focusCycleRoot) {
            return owner.combo.getEditor().getEditorComponent();
        }
        public Component getLastComponent(Container focusCycleRoot) {
            // Reset is the last stop, which matches the wrap from Reset back to the field in
            // getComponentAfter.
            return owner.reset;
        }
    }

    /**
     * Konstruktor.
     * 
     * Initialisiert den gesamten Hauptbereich der GUI.
     */
    public SearchPanel(String applicationPath) {
        self = this;
        
        // If building Query throws, the message is shown and printed and construction continues
        // with the UI. home is set only after Query is created successfully.
        try {
            /*
             * Initialize query worker
             */
            query = new Query(applicationPath);
            home = applicationPath;
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog(
                this, "Error: " + e.getMessage(),
                "Error", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace(System.err);
        }

        // The order of these calls matters. createInputPanel installs the vertical BoxLayout on
        // this panel, and each call adds its children in display order. The input area therefore
        // sits above the result tabs, which sit above the status bar added next.
        createInputPanel();
        createTablePanel();

        // Status bar laid out left to right: a lowered box with the hit label and both counters, a
        // 10 pixel gap, then a lowered box showing the last query.
        status = new JPanel();
        add(status);
        
        //init counter panel
        JPanel resultStatusPanel = new JPanel();
        resultStatusPanel.setLayout(new BoxLayout(resultStatusPanel, BoxLayout.X_AXIS));
        resultStatusPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        status.add(resultStatusPanel);
                
        status.setLayout(new BoxLayout(status, BoxLayout.X_AXIS));
        // Placeholder texts. handleQuery overwrites the counters and the query label after each
        // search that completes.
        paperCounter = new JLabel("Papers: 0");
        homepageCounter = new JLabel("Homepage: 0");
        hitsLabel = new JLabel("Found documents");
        queryLabel = new JLabel("Query:");

        JPanel queryPanel = new JPanel();
        queryPanel.setLayout(new BoxLayout(queryPanel, BoxLayout.X_AXIS));
        queryPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        queryPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        queryPanel.add(queryLabel);
        queryPanel.add(Box.createHorizontalGlue());

        resultStatusPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        resultStatusPanel.add(hitsLabel);        
        resultStatusPanel.add(Box.createRigidArea(new Dimension(30, 0)));
        resultStatusPanel.add(paperCounter);
        resultStatusPanel.add(Box.createRigidArea(new Dimension(15, 0)));
        resultStatusPanel.add(homepageCounter);
        resultStatusPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        status.add(Box.createRigidArea(new Dimension(10, 0)));
        status.add(queryPanel);

        //init tab traversal seq.
        FocusTraversalPolicy newPolicy = new FocusPolicy(this);
        // Making this panel a focus cycle root with the custom policy keeps Tab and Shift+Tab
        // within the field and the two buttons. The tables and tab pane are set unfocusable in
        // createTablePanel, so they never enter the cycle.
        setFocusTraversalPolicy(newPolicy);
        setFocusCycleRoot(true);
        
        //init tooltip manager
        ToolTipManager manager = ToolTipManager.sharedInstance();
        // ToolTipManager is a shared instance, so these settings apply to every tooltip in the
        // application, not just this panel. Tooltips appear at once, are reshown without delay
        // within 2 seconds, and are hidden after 5 seconds.
        manager.setInitialDelay(0);
        manager.setReshowDelay(2000);
        manager.setDismissDelay(5000); // 5 sec.
    }

    /**
     * Query Worker
     */
    private void handleQuery(String queryString) {
        // Empty input does nothing: no history entry is added, no search runs, and the tables keep
        // their previous results.
        if (queryString.equals("")) {
            return;
        }
        
        /*
         * save query
         */
        int size = combo.getItemCount();
        boolean found = false;
        int count = 0;

        do {
            String current = (String)(combo.getItemAt(count));
            if (current.equals(queryString)) {
                found = true;
            }
            count++;
        } while (!found && count < size);
        if (!found) {
            combo.addItem(queryString);
        }

        // Both searches use the text set once by setFulltextQuery, so papers and homepage are
        // searched for the same query. A ParseException from any step goes to the first handler.
        // If it comes from the homepage search, the paper table and counter have already been
        // updated.
        try {
            /*
             * Search the papers
             */
            query.setFulltextQuery(queryString);
            ResultList result = query.searchOnPapers();
            // A fresh model per search replaces the old results instead of appending to them. Each
            // ResultElement field is copied onto a PaperTableRow so the viewer and the info dialog
            // can use it later.
            PaperTableModel paperModel = new PaperTableModel();
            
            for (int i = 0; i < result.length(); i++) {
                ResultElement e = result.getElementAt(i);
                PaperTableRow row = new PaperTableRow();
                
                //remember the title
                row.setTitle(e.getTitle());
                //remember the authors
                row.setAuthors(e.getAuthors());
                //remember the full author list
                row.setFullAuthors(e.getFullAuthors());
                //set the file name
                row.setUrl(e.getUrl());                
                //set session to which belongs the document
                row.setSubSession(e.getSubSession());
                //set category
                row.setMainSession(e.getMainSession());
                //set the session id
                row.setSessionId(e.getSessionId());
                //set name of session chair
                row.setSessionChair(e.getSessionChair());
                
                paperModel.addRow(row);
            }

            /*
             * Fill table
             * and set column width
             */
            paperTable.setModel(paperModel);
            // setModel rebuilds the table's columns from the new model and drops the fixed 65
            // pixel width set in createTablePanel. The third column is therefore pinned again
            // here, with preferred, minimum and maximum all set.
            paperTable.getColumnModel().getColumn(2).setPreferredWidth(65);
            paperTable.getColumnModel().getColumn(2).setMinWidth(65);
            paperTable.getColumnModel().getColumn(2).setMaxWidth(65);
            paperCounter.setText("Papers: " + result.length());
            
            /*
             * Search the VLDB Homepage
             */
            result = query.searchOnHTML();
            // Only the URL of each homepage hit is kept. It becomes the row's file name, which the
            // viewer later resolves under htmlBase.
            HTMLTableModel htmlModel = new HTMLTableModel();
            
            for (int i = 0; i < result.length(); i++) {
                ResultElement e = result.getElementAt(i);
                HTMLTableRow row = new HTMLTableRow();
                
                //set the file name
                row.setFileName(e.getUrl());
                
                htmlModel.addRow(row);
            }
            
            /*
             * Fill table
             */
            htmlTable.setModel(htmlModel);
            homepageCounter.setText("Homepage: " + result.length());
            
            // These labels change only after both searches have succeeded.
            hitsLabel.setText("Found documents");            
            queryLabel.setText("Query: " + queryString);
        }
        catch (ParseException parseExc) {
            // Index 1 of options is Help, so a choice of 1 opens the query syntax page. OK (0) or
            // closing the dialog (-1) simply returns.
            String[] options = {"OK", "Help"};
            int choice =
                JOptionPane.showOptionDialog(
                    this, "Wrong search expression (see Help)", "Query Error", JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.ERROR_MESSAGE, null, options, options[0]);

            if (choice == 1) {
                invokeQueryHelpPage();
            }            
        }
        catch (Exception e) {
            // Any other failure from Query is shown with its message, and the tables keep whatever
            // was last set.
            JOptionPane.showMessageDialog(
                this, "Error: " + e.getMessage(), "Error",
                JOptionPane.ERROR_MESSAGE);
        }
    }
    
	/**
	 * Initialisiert den Eingabebereich.
	 */
    private void createInputPanel() {
        //init. input panel
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // Adds a 45 pixel top margin above the input row. This call must come after the BoxLayout
        // is installed, since that layout takes the rigid areas as fixed gaps.
        add(Box.createRigidArea(new Dimension(0, 45)));
        
        /*
         * Create complete panel
         */
        JPanel completePanel = new JPanel();
        // Horizontal row: query field and buttons on the left, a 15 pixel gap, then the logo on
        // the right.
        completePanel.setLayout(new BoxLayout(completePanel, BoxLayout.X_AXIS));
        add(completePanel);
        
        /*
         * Create simple panel
         */
        JPanel simplePanel = new JPanel();
        simplePanel.setLayout(new BoxLayout(simplePanel, BoxLayout.Y_AXIS));
        completePanel.add(simplePanel);
        completePanel.add(Box.createRigidArea(new Dimension(15, 0)));
        
        /*
         * Show logo
         */
        completePanel.add(new JLabel(getVLDBImage()));

        //init. label and entry field
        JPanel inputPanel = new JPanel();
        inputPanel.setLayout(new BoxLayout(inputPanel, BoxLayout.X_AXIS));
        simplePanel.add(inputPanel);
        inputPanel.add(Box.createRigidArea(new Dimension(25, 0)));

        JLabel label = new JLabel("Query:");
        inputPanel.add(label);
        inputPanel.add(Box.createRigidArea(new Dimension(10, 0)));

        // The empty string is added first so it stays at index 0 for Reset and for the history
        // scan. Minimum, maximum and preferred sizes are all 450x25, so BoxLayout neither
        // stretches nor shrinks the box.
        combo = new JComboBox();
        combo.addItem("");
        combo.setEditable(true);
        combo.setMinimumSize(new Dimension(450, 25));
        combo.setMaximumSize(new Dimension(450, 25));
        combo.setPreferredSize(new Dimension(450, 25));
        combo.setToolTipText("Enter fulltext query and press <Enter> or click <Search>");
        // The key listener goes on the editor component, which is the field that receives
        // keystrokes in an editable combo.
        combo.getEditor().getEditorComponent().addKeyListener(new ComboKeyListener());
        inputPanel.add(combo);
        
        inputPanel.add(Box.createRigidArea(new Dimension(25, 0)));
        simplePanel.add(Box.createRigidArea(new Dimension(0, 18)));

        //init. buttons
        JPanel buttons = new JPanel();
        buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));

        reset = new JButton("Reset");
        reset.setToolTipText("Clear search field");
        // Equal minimum, maximum and preferred sizes fix each button at its size inside the
        // BoxLayout row.
        reset.setMinimumSize(new Dimension(100, 32));
        reset.setMaximumSize(new Dimension(100, 32));
        reset.setPreferredSize(new Dimension(100, 32));
        reset.addActionListener(new ResetButtonListener());

        search = new JButton("Search");
        search.setToolTipText("Start searching");
        search.setMinimumSize(new Dimension(125, 32));
        search.setMaximumSize(new Dimension(125, 32));
        search.setPreferredSize(new Dimension(125, 32));
        search.addActionListener(new QueryButtonListener());

        // The Search button is exposed through getDefaultButton.
        defaultButton = search;
        
        // A 262 pixel strut pushes Reset and Search toward the right end of the row, under the
        // query field.
        buttons.add(Box.createRigidArea(new Dimension(262, 0)));
        buttons.add(reset);
        buttons.add(Box.createRigidArea(new Dimension(15, 0)));
        buttons.add(search);
        simplePanel.add(buttons);
    }
    
    /**
	 * Initialisiert den Tabellenbereich.
	 */
    private void createTablePanel() {
        /*
         * Result table
         */
        add(Box.createRigidArea(new Dimension(0, 25)));

        PaperTableModel paperModel = new PaperTableModel();
        paperTable = new TooltipTable(paperModel);
        // The tables take no focus, so Tab stays on the query controls handled by FocusPolicy.
        paperTable.setFocusable(false);
        // Single selection matches the listeners, which act on exactly one getSelectedRow value.
        paperTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        paperTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        paperTable.setRowHeight(22);
        // Third column held at exactly 65 pixels. handleQuery repeats these three calls after each
        // setModel.
        paperTable.getColumnModel().getColumn(2).setPreferredWidth(65);
        paperTable.getColumnModel().getColumn(2).setMinWidth(65);
        paperTable.getColumnModel().getColumn(2).setMaxWidth(65);

        /*
         * Register mouse listener
         */
        paperTable.addMouseListener(new PaperTableMouseListener());

        /*
         * Set scroll bar
         */
        JScrollPane paperScroll = new JScrollPane(paperTable);
        paperScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);        
        paperScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
 
        HTMLTableModel htmlModel = new HTMLTableModel();
        htmlTable = new JTable(htmlModel);
        htmlTable.setFocusable(false);
        htmlTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        htmlTable.setRowHeight(22);

        /*
         * Register mouse listener
         */
        htmlTable.addMouseListener(new HTMLTableMouseListener());
        
        /*
         * Set scroll bar
         */
        JScrollPane htmlScroll = new JScrollPane(htmlTable);
        htmlScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        htmlScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        
        /*
         * Create tab panel
         */
        resultTabbedPane = new JTabbedPane();
        // Papers are tab 0 and homepage hits are tab 1; the tooltip calls below depend on that
        // order.
        resultTabbedPane.add("VLDB Papers", paperScroll);
        resultTabbedPane.add("VLDB Homepage", htmlScroll);
        resultTabbedPane.setFocusable(false);
        resultTabbedPane.setToolTipTextAt(0, "Found VLDB papers");
        resultTabbedPane.setToolTipTextAt(1, "Found hits at the VLDB homepage");
        add(resultTabbedPane);
        
    }

    /**
     * Returns the Search button, which is assigned in createInputPanel during construction.
     */
    public JButton getDefaultButton() {
        return defaultButton;
    }

    /**
     * Returns the file name unchanged.
     */
    private String getPaperID(String fileName) {
        return fileName;
    }
    
    /**
     * Requests focus for the editor component, the focusable text field inside the combo, which
     * puts the cursor in the query field.
     */
    public void setFocus() {
        combo.getEditor().getEditorComponent().requestFocus();
    }
    
    /**
     * Builds a two-column GridBag form with labels in column 0 anchored NORTHEAST and values in
     * column 1 anchored NORTHWEST. y is read for a label and post-incremented with its value, so
     * each pair shares a row. One constraints object is reused, which works because setConstraints
     * stores a copy. A full row gives title 0, authors 1, session 2, chair 3, category 4 and file
     * 5. Without session and chair, category moves up to row 2.
     */
    private JPanel getInfoPanel(PaperTableRow row) {
        int y = 0;
        JPanel infoPanel = new JPanel();
        GridBagLayout grid = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        
        c.insets = new Insets(20, 10, 20, 10);
        grid.setConstraints(infoPanel, c);
        infoPanel.setLayout(grid);
        infoPanel.setBorder(BorderFactory.createEtchedBorder());
        
        //add 'title' info
        JLabel titleLabel = new JLabel("Title:");
        c.gridx = 0;
        c.gridy = y;
        c.anchor = GridBagConstraints.NORTHEAST;
        // These 10 pixel insets stay in the reused constraints, so they apply to every later cell.
        c.insets = new Insets(10, 10, 10, 10);
        grid.setConstraints(titleLabel, c);
        infoPanel.add(titleLabel);
        
        JLabel title = new JLabel(row.getTitle());
        c.gridx = 1;
        c.gridy = y++;
        c.anchor = GridBagConstraints.NORTHWEST;
        grid.setConstraints(title, c);
        infoPanel.add(title);

        //add 'author' info
        JLabel authorLabel = new JLabel("Author(s):");
        c.gridx = 0;
        c.gridy = y;
        c.anchor = GridBagConstraints.NORTHEAST;
        grid.setConstraints(authorLabel, c);
        infoPanel.add(authorLabel);
        
        JPanel authorPanel = new JPanel();
        authorPanel.setLayout(new BoxLayout(authorPanel, BoxLayout.Y_AXIS));
        
        //add each author in a new line
        for (Iterator authors = getAuthorList(row.getFullAuthors()); authors.hasNext();) {
            // Each author from getAuthorList gets its own label in a vertical box, so the whole
            // list fills a single grid cell.
            String s = (String) authors.next();
            authorPanel.add(new JLabel(s));
        }
        
        c.gridx = 1;
        c.gridy = y++;
        c.anchor = GridBagConstraints.NORTHWEST;
        grid.setConstraints(authorPanel, c);
        infoPanel.add(authorPanel);
        
        //info about sub session
        if (row.getSubSession() != null) {
            // Optional rows are added only when the value is non-null. The session id is shown in
            // parentheses after the session name, as in "Name (id)".
            JLabel subSessionLabel = new JLabel("Session:");
            c.gridx = 0;
            c.gridy = y;
            c.anchor = GridBagConstraints.NORTHEAST;
            grid.setConstraints(subSessionLabel, c);
            infoPanel.add(subSessionLabel);
            
            JLabel subSessionName = new JLabel(row.getSubSession() + " (" + row.getSessionId() + ")");
            c.gridx = 1;
            c.gridy = y++;
            c.anchor = GridBagConstraints.NORTHWEST;
            grid.setConstraints(subSessionName, c);
            infoPanel.add(subSessionName);
        }
        
        //info about session chair
        if (row.getSessionChair() != null) {
            // Skipped for rows without a chair, in which case the rows below it move up by one.
            JLabel chairLabel = new JLabel("Session chair:");
            c.gridx = 0;
            c.gridy = y;
            c.anchor = GridBagConstraints.NORTHEAST;
            grid.setConstraints(chairLabel, c);
            infoPanel.add(chairLabel);
            
            JLabel chair = new JLabel(row.getSessionChair());
            c.gridx = 1;
            c.gridy = y++;
            c.anchor = GridBagConstraints.NORTHWEST;
            grid.setConstraints(chair, c);
            infoPanel.add(chair);
        }
        
        //add 'main session' info
        JLabel categoryLabel = new JLabel("Category: ");
        c.gridx = 0;
        c.gridy = y;
        c.anchor = GridBagConstraints.NORTHEAST;
        grid.setConstraints(categoryLabel, c);
        infoPanel.add(categoryLabel);
        
        JLabel category = new JLabel(row.getMainSession());
        c.gridx = 1;
        c.gridy = y++;
        c.anchor = GridBagConstraints.NORTHWEST;
        grid.setConstraints(category, c);
        infoPanel.add(category);

        //add 'filename' info
        JLabel fileNameLabel = new JLabel("File name:");
        c.gridx = 0;
        c.gridy = y;
        c.anchor = GridBagConstraints.NORTHEAST;
        grid.setConstraints(fileNameLabel, c);
        infoPanel.add(fileNameLabel);
        
        // The row's URL is shown as the file name, the same value the viewer joins to paperBase.
        JLabel fileName = new JLabel(row.getUrl());
        c.gridx = 1;
        c.gridy = y++;
        c.anchor = GridBagConstraints.NORTHWEST;
        grid.setConstraints(fileName, c);
        infoPanel.add(fileName);

        return infoPanel;
    }
    
    /**
     * Splits on ", " and then rejoins pieces split inside brackets. For example, "A (X, Y), B"
     * first gives ["A (X", "Y)", "B"]. "A (X" has "(" but no ")", so "Y)" is joined back on, and
     * the result is ["A (X, Y)", "B"].
     */
    private Iterator getAuthorList(String authors) {
        Vector result = new Vector();
        
        //split the author list at the separators
        String[] parts = authors.split(", ");
        
        //merge parts that were split inside brackets back to one author entry
        for (int i = 0; i < parts.length; i++) {
            String s = parts[i];
            
            // Keeps joining while the piece has an opening bracket but no closing one and a next
            // piece exists. The i++ consumes that piece so it is not added again. An unclosed
            // bracket stops joining at the last piece.
            while((s.indexOf('(') >= 0) && (s.indexOf(')') < 0) && (i + 1 < parts.length)) {
                s += ", " + parts[i + 1];
                i++;
            }
            
            result.add(s);
        }

        return result.iterator();
    }
    
    private ImageIcon getVLDBImage() {
        // The leading slash makes getResource look the logo up from the classpath root rather than
        // relative to this class's package.
        URL imageURL = getClass().getResource(logoName);
        return new ImageIcon(imageURL);
    }
    
    /**
     * Invoke default browser for help page
     */
    static void invokeHelpPage() {
        // Failures are only printed to standard error, with no dialog, unlike the table viewers.
        File file = new File(home + "/" + helpPage);
        String url = "file://" + file.getAbsolutePath().replace('\\', '/');
        try {
            //launch the default platform-dependent help viewer
            BrowserLauncher.showURL(url);           
        }
        catch (Exception e) {
            System.err.println(e.getMessage());
        }
    }

    /**
     * Invoke default browser for help page
     */
    static void invokeQueryHelpPage() {
        // Called from the Help choice of the query error dialog in handleQuery.
        File file = new File(home + "/" + queryHelpPage);
        String url = "file://" + file.getAbsolutePath().replace('\\', '/');
        try {
            //launch the default platform-dependent help viewer
            BrowserLauncher.showURL(url);           
        }
        catch (Exception e) {
            System.err.println(e.getMessage());
        }
    }
    
    /**
     * home is static, so this returns the value from the last constructor or setHome call across
     * all instances.
     */
    public String getHome() {
        return home;
    }
    
    public void setHome(String path) {
        // Changes the base directory for every instance's viewers and for both help launchers.
        home = path;
    }
}
