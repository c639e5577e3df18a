package formes;

import ihm.PageMCD;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;

/**
 * Fenêtre interne qui affiche la page MCD. Le titre porte " *" quand le MCD est modifié.
 */
public class FormeMCD extends JInternalFrame {

    private PageMCD page = new PageMCD();

    public FormeMCD() {
        super("MCD", true, false, true, true);
        add(new JScrollPane(page));
    }

    public PageMCD getPage() {
        return page;
    }

    public void setModifier(boolean modifier) {
        setTitle(modifier ? "MCD *" : "MCD");
    }
}
