/*
 * Internal MLD window that wraps a PageMLD in a scroll pane; it is resizable, maximizable and
 * iconifiable but not closable.
 */
package formes;

import ihm.PageMLD;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;

/**
 * Fenêtre interne qui affiche la page MLD.
 */
public class FormeMLD extends JInternalFrame {

    private PageMLD pageMld = new PageMLD();

    public FormeMLD() {
        super("MLD", true, false, true, true);
        add(new JScrollPane(pageMld));
    }

    public PageMLD getPageMld() {
        return pageMld;
    }
}
