/*
 * Small progress dialog that shows a step label above a bar and is centred on its parent; callers
 * drive it only through the two getters.
 */
package formes;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Fenêtre de progression : un libellé d'étape et une barre de 0 à 100.
 */
public class FormeConstruction extends JDialog {

    private JLabel jLabNom = new JLabel(" ");
    /**
     * The range is 0 to 100, so callers set a percentage; the script executor test expects 100
     * once a run finishes.
     */
    private JProgressBar jProgBar = new JProgressBar(0, 100);

    public FormeConstruction(Frame parent, boolean modal) {
        super(parent, "Progression", modal);
        add(jLabNom, BorderLayout.NORTH);
        add(jProgBar, BorderLayout.CENTER);
        setSize(350, 90);
        setLocationRelativeTo(parent);
    }

    public JLabel getjLabNom() {
        return jLabNom;
    }

    public JProgressBar getjProgBar() {
        return jProgBar;
    }
}
