package formes;

import AlsaTix.ThreadSQLScriptExecutor;

import ihm.Principale;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Fenêtre interne qui affiche le script SQL et l'exécute sur une base choisie par son URL JDBC.
 */
public class FormeSQL extends JInternalFrame {

    private PanelTexte panelsql = new PanelTexte();
    private Principale frm;

    public FormeSQL(Principale frm) {
        super("SQL", true, false, true, true);
        this.frm = frm;
        JButton executer = new JButton("Exécuter");
        executer.setName("executer");
        executer.addActionListener(e -> executer());
        add(panelsql, BorderLayout.CENTER);
        add(executer, BorderLayout.SOUTH);
    }

    public PanelTexte getPanelsql() {
        return panelsql;
    }

    /**
     * Demande l'URL JDBC, l'utilisateur et le mot de passe, ouvre la connexion et lance
     * l'exécution du script. Une connexion qui échoue est signalée et écrite dans la console.
     */
    private void executer() {
        JTextField url = new JTextField(25);
        url.setName("url");
        JTextField utilisateur = new JTextField();
        JPasswordField motDePasse = new JPasswordField();
        JPanel panel = new JPanel(new GridLayout(0, 2));
        panel.add(new JLabel("URL JDBC"));
        panel.add(url);
        panel.add(new JLabel("Utilisateur"));
        panel.add(utilisateur);
        panel.add(new JLabel("Mot de passe"));
        panel.add(motDePasse);
        if (JOptionPane.showConfirmDialog(frm, panel, "Connexion", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            return;
        }
        try {
            Connection connection = DriverManager.getConnection(url.getText(), utilisateur.getText(),
                    new String(motDePasse.getPassword()));
            new ThreadSQLScriptExecutor(frm, panelsql.getPane().getText(), connection).execute();
        } catch (SQLException ex) {
            frm.getConsole().addText(ex.getMessage());
            JOptionPane.showMessageDialog(frm, ex.getMessage(), "Connexion", JOptionPane.ERROR_MESSAGE);
        }
    }
}
