/*
 * Scrollable text pane wrapped in a panel; FormeSQL reads its script from the pane and FormeXML
 * shows XML in it, both through getPane.
 */
package formes;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * Panneau de texte (SQL ou XML) avec défilement.
 */
public class PanelTexte extends JPanel {

    private JTextPane pane = new JTextPane();

    public PanelTexte() {
        super(new BorderLayout());
        add(new JScrollPane(pane), BorderLayout.CENTER);
    }

    public JTextPane getPane() {
        return pane;
    }
}
