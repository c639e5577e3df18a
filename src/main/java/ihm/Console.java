package ihm;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Console de la fenêtre principale : une zone de texte où s'écrivent les messages.
 */
public class Console extends JPanel {

    private JTextArea rapport = new JTextArea();

    public Console() {
        super(new BorderLayout());
        rapport.setEditable(false);
        add(new JScrollPane(rapport), BorderLayout.CENTER);
    }

    /**
     * Ajoute le texte suivi d'un retour à la ligne.
     */
    public void addText(String texte) {
        rapport.append(texte + "\n");
    }

    public JTextArea getRapport() {
        return rapport;
    }

    public void setText(String texte) {
        rapport.setText(texte);
    }
}
