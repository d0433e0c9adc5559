/*
 * Builds the test indexes in a temporary folder, opens the real window through VLDBSearch.main and
 * finds its combo box and two tables by walking the component tree. Each test drives the shared
 * window on the event thread through onEDT, so all tests see one window whose state the last
 * search left. Results that appear outside the call, such as a dialog or a viewer started as a
 * separate process, are awaited by polling rather than checked at once. A test that opens a modal
 * dialog starts it with invokeLater, because waiting on the event thread would block until the
 * dialog closed.
 */
package vldb.gui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

import vldb.query.TestIndex;

/**
 * Drives the window that VLDBSearch.main opens. The viewers are the stand-ins in stubs/bin, which
 * the build puts first on PATH and which log to target/viewer.log.
 */
public class SearchPanelTest {
    @ClassRule
    public static final TemporaryFolder temp = new TemporaryFolder();
    /**
     * As a class rule this bounds the whole class, which matters because awaitDialog and
     * awaitViewer poll with no limit of their own.
     */
    @ClassRule
    public static final Timeout timeout = Timeout.seconds(120);

    /**
     * Kept without a trailing separator; main appends one, so the expected viewer lines put "/"
     * before each relative path.
     */
    private static String home;
    private static JFrame frame;
    private static JComboBox combo;
    private static JTable paperTable;
    private static JTable htmlTable;

    @BeforeClass
    public static void start() throws Exception {
        File dir = temp.newFolder("search");
        TestIndex.build(dir);
        home = dir.getPath();
        VLDBSearch.main(new String[] {home});
        // Keeps the last JFrame that Window.getWindows lists; the tests rely on main's frame being
        // that one.
        for (Window w : Window.getWindows()) {
            if (w instanceof JFrame) {
                frame = (JFrame)w;
            }
        }
        // all searches depth first in getComponents order, so the first table found is taken as
        // the paper table and the second as the homepage table.
        combo = all(frame, JComboBox.class).get(0);
        List<JTable> tables = all(frame, JTable.class);
        paperTable = tables.get(0);
        htmlTable = tables.get(1);
    }

    @Test
    public void theWindowHoldsThePanelWithSearchAsDefaultAndAHelpMenu() throws Exception {
        assertEquals("VLDB Search", frame.getTitle());
        assertTrue(frame.isShowing());
        assertEquals("Search", frame.getRootPane().getDefaultButton().getText());
        // The help item opens the page in a separate process, so the log is polled for its command
        // line instead of being read once.
        onEDT(() -> frame.getJMenuBar().getMenu(0).getItem(0).doClick());
        awaitViewer("mozilla file://" + home + "/help/help.html");
    }

    @Test
    public void searchFillsBothTablesAndTheStatusBar() throws Exception {
        search("streams");
        assertEquals(1, paperTable.getRowCount());
        assertEquals("Adaptive Stream Joins", paperTable.getValueAt(0, 0));
        assertEquals("A. Berg, C. Dahl", paperTable.getValueAt(0, 1));
        assertEquals("1A", paperTable.getValueAt(0, 2));
        assertEquals(65, paperTable.getColumnModel().getColumn(2).getMaxWidth());
        // A move event at (1,1) lies in row 0, column 0, so the tooltip is the full title of the
        // only hit.
        assertEquals("Adaptive Stream Joins", paperTable.getToolTipText(
            new MouseEvent(paperTable, MouseEvent.MOUSE_MOVED, 0, 0, 1, 1, 0, false)));
        assertEquals(1, htmlTable.getRowCount());
        assertEquals("program.html", htmlTable.getValueAt(0, 0));
        // label returns the first label whose text starts with the prefix, here the status bar
        // counts and query.
        assertEquals("Papers: 1", label("Papers:"));
        assertEquals("Homepage: 1", label("Homepage:"));
        assertEquals("Query: streams", label("Query: "));
    }

    @Test
    public void enterSearchesAndKeepsTheQueryOnceInTheHistory() throws Exception {
        // Enters the same query twice, each time both as an action event and as an Enter key
        // release, so that a duplicate in the history would show as a second "xml" item.
        for (int i = 0; i < 2; i++) {
            onEDT(() -> {
                JTextField field = editor();
                field.setText("xml");
                field.postActionEvent();
                field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            });
        }
        assertEquals("XML Path Indexing", paperTable.getValueAt(0, 0));
        int kept = 0;
        // Counts exact matches among the combo's items; the check passes only if the query was
        // stored once.
        for (int i = 0; i < combo.getItemCount(); i++) {
            kept += "xml".equals(combo.getItemAt(i)) ? 1 : 0;
        }
        assertEquals(1, kept);
    }

    @Test
    public void doubleClickOpensThePaperOrThePage() throws Exception {
        search("streams");
        onEDT(() -> {
            doubleClick(paperTable);
            doubleClick(htmlTable);
        });
        // Paper files are resolved from home/../papers and pages from home/../homepage.
        awaitViewer("acroread " + home + "/../papers/s1p1.pdf");
        awaitViewer("mozilla file://" + home + "/../homepage/program.html");
    }

    @Test
    public void paperInfoShowsEachAuthorAndAlignsItsLabels() throws Exception {
        search("streams");
        // A released right click with popupTrigger true at (5,5) falls in row 0 and opens the
        // table's popup menu.
        onEDT(() -> paperTable.dispatchEvent(new MouseEvent(paperTable, MouseEvent.MOUSE_RELEASED, 0, 0,
            5, 5, 1, true, MouseEvent.BUTTON3)));
        // invokeLater, since the menu item opens a modal dialog that would keep invokeAndWait from
        // returning.
        SwingUtilities.invokeLater(() -> button(frame, "Paper info").doClick());
        JDialog dialog = awaitDialog("Paper info");
        // The first label's parent is taken as the info panel, and its GridBagLayout gives each
        // label's constraints.
        Container info = (Container)all(dialog, JLabel.class).get(0).getParent();
        GridBagLayout grid = (GridBagLayout)info.getLayout();
        List<JLabel> labels = all(info, JLabel.class);
        List<String> texts = new ArrayList<String>();
        for (JLabel l : labels) {
            texts.add(l.getText());
        }
        assertTrue(texts.contains("Anna Berg (Lund University, Sweden)") && texts.contains("Carl Dahl"));
        JLabel title = labels.get(texts.indexOf("Title:"));
        JLabel fileName = labels.get(texts.indexOf("File name:"));
        // Title and file name labels must share one anchor so they line up in the grid.
        assertEquals(grid.getConstraints(title).anchor, grid.getConstraints(fileName).anchor);
        onEDT(dialog::dispose);
    }

    @Test
    public void aWrongQueryOffersTheSyntaxHelp() throws Exception {
        search("streams");
        // The unbalanced parenthesis makes the search fail and open the modal error dialog, so it
        // too starts with invokeLater.
        SwingUtilities.invokeLater(() -> typeAndPressSearch("title:("));
        JDialog dialog = awaitDialog("Query Error");
        onEDT(() -> button(dialog, "Help").doClick());
        awaitViewer("mozilla file://" + home + "/help/search.html");
        // A failed query leaves the status bar on the last good query.
        assertEquals("Query: streams", label("Query: "));
    }

    private static void search(String query) throws Exception {
        onEDT(() -> typeAndPressSearch(query));
    }

    /**
     * Sets both the editor text and the selected item, so the panel sees the query whichever of
     * the two it reads.
     */
    private static void typeAndPressSearch(String query) {
        editor().setText(query);
        combo.setSelectedItem(query);
        button(frame, "Search").doClick();
    }

    private static JTextField editor() {
        return (JTextField)combo.getEditor().getEditorComponent();
    }

    private static void doubleClick(JTable table) {
        // Selects the first cell, then sends a two-click BUTTON1 event at (5,5), inside that same
        // row.
        table.changeSelection(0, 0, false, false);
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
    }

    private static String label(String prefix) {
        for (JLabel l : all(frame, JLabel.class)) {
            String text = l.getText();
            if (text != null && text.startsWith(prefix)) {
                return text;
            }
        }
        // No match gives null, which fails the caller's assertEquals.
        return null;
    }

    /** A button or menu item by its text. */
    private static AbstractButton button(Container in, String text) {
        for (AbstractButton b : all(in, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        // No match gives null, so the caller's doClick throws NullPointerException.
        return null;
    }

    /**
     * Recurses into every child container, including one that matched, so nested matches are found
     * too, each parent before its own children.
     */
    private static <T> List<T> all(Container in, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : in.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container)c, type));
            }
        }
        return found;
    }

    private static JDialog awaitDialog(String title) throws Exception {
        while (true) {
            for (Window w : Window.getWindows()) {
                // Only a showing dialog with exactly this title counts, so a closed dialog of the
                // same title is skipped.
                if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog)w).getTitle())) {
                    return (JDialog)w;
                }
            }
            Thread.sleep(100);
        }
    }

    private static void awaitViewer(String line) throws Exception {
        // VIEWER_LOG must be set; with it unset getenv returns null and new File throws
        // NullPointerException.
        File log = new File(System.getenv("VIEWER_LOG"));
        // Waits until the log exists and holds the whole line exactly, checking every 100 ms.
        while (!log.exists() || !Files.readAllLines(log.toPath()).contains(line)) {
            Thread.sleep(100);
        }
    }

    private static void onEDT(Runnable r) throws Exception {
        // Blocks until r has run; invokeAndWait throws an Error if called on the event thread
        // itself, so only the test thread may use this.
        SwingUtilities.invokeAndWait(r);
    }
}
