/*
 * Internal window that shows a PanelTexte for XML; it is resizable, maximizable and iconifiable
 * but not closable, and callers reach the text through getPanelXML.
 */
package formes;

import javax.swing.JInternalFrame;

/**
 * Fenêtre interne qui affiche le XML.
 */
public class FormeXML extends JInternalFrame {

    private PanelTexte panelXML = new PanelTexte();

    public FormeXML() {
        super("XML", true, false, true, true);
        add(panelXML);
    }

    public PanelTexte getPanelXML() {
        return panelXML;
    }
}
