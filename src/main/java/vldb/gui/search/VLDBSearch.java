package vldb.gui.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Starts the search window on the data folder given as first argument, else the working
 * directory.
 */
public class VLDBSearch {
    public static void main(String[] args) {
        String home = args.length > 0 ? args[0] : System.getProperty("user.dir");
        // Query joins the index names to home without a separator.
        if (!home.endsWith(File.separator)) {
            home += File.separator;
        }
        SearchPanel panel = new SearchPanel(home);

        JFrame frame = new JFrame("VLDB Search");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(panel);
        frame.getRootPane().setDefaultButton(panel.getDefaultButton());

        JMenuBar menuBar = new JMenuBar();
        JMenu menu = new JMenu("Help");
        JMenuItem help = new JMenuItem("Help");
        help.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SearchPanel.invokeHelpPage();
            }
        });
        menu.add(help);
        menuBar.add(menu);
        frame.setJMenuBar(menuBar);

        frame.pack();
        frame.setVisible(true);
        panel.setFocus();
    }
}
