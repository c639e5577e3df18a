/*
 * Dialog that asks for a name and a mail and, on OK, stores both texts in the static Setting
 * fields before closing; Annuler closes without touching them.
 */
package formes;

import Outil.Setting;

import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Saisie du nom et du mail de l'utilisateur, gardés dans Setting.nomDev et Setting.mailDev.
 */
public class FormeNomDeveloppeur extends JDialog {

    public FormeNomDeveloppeur(Frame parent, boolean modal) {
        super(parent, "Nom et mail", modal);
        JTextField nom = new JTextField(20);
        // The component names let code look the fields up by name, as the tests do with
        // Dialogues.composant.
        nom.setName("nom");
        JTextField mail = new JTextField(20);
        mail.setName("mail");
        JButton ok = new JButton("OK");
        ok.setName("ok");
        ok.addActionListener(e -> {
            // The texts are copied as typed, empty strings included, and only when OK is clicked.
            Setting.nomDev = nom.getText();
            Setting.mailDev = mail.getText();
            dispose();
        });
        JButton annuler = new JButton("Annuler");
        annuler.setName("annuler");
        annuler.addActionListener(e -> dispose());
        // Two columns and any number of rows, so each label sits beside its field and the two
        // buttons share the last row.
        setLayout(new GridLayout(0, 2));
        add(new JLabel("Nom"));
        add(nom);
        add(new JLabel("Mail"));
        add(mail);
        add(ok);
        add(annuler);
        pack();
        setLocationRelativeTo(parent);
    }
}
