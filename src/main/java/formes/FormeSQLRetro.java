/*
 * Internal window with a free text area for an SQL script and a button that hands the typed text
 * to a ThreadSQLRetro worker to build the MCD.
 */
package formes;

import ihm.Principale;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import mythread.ThreadSQLRetro;

/**
 * Fenêtre interne où l'on saisit un script SQL pour en générer le MCD.
 */
public class FormeSQLRetro extends JInternalFrame {

    public FormeSQLRetro(Principale frm) {
        super("SQL vers MCD", true, false, true, true);
        JTextArea script = new JTextArea();
        script.setName("script");
        JButton generer = new JButton("Générer le MCD");
        generer.setName("generer");
        // The text is read at click time and each click starts a new worker; the other arguments
        // are null, empty strings and false.
        generer.addActionListener(e -> new ThreadSQLRetro(frm, script.getText(), null, "", false, "").execute());
        add(new JScrollPane(script), BorderLayout.CENTER);
        add(generer, BorderLayout.SOUTH);
    }
}
