package AlsaTix;

import Outil.Parametres;

import formes.FormeConstruction;

import ihm.Principale;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

/**
 * Runs a SQL script on a connection in the background and reports the result to the main window.
 * The connection passed in is closed by executeScript, after a commit or a rollback, so it cannot
 * be reused afterwards.
 */
public class ThreadSQLScriptExecutor extends SwingWorker {

    private Principale frm;
    private String script;
    private Connection myConnection;

    public ThreadSQLScriptExecutor(Principale frm, String script, Connection myConnect) {
        super();
        this.frm = frm;
        this.script = script;
        this.myConnection = myConnect;
    }

    /**
     * Exécute le script SQL via la connexion fournie.
     *
     * @param connection connexion JDBC
     * @param sqlScript contenu SQL à exécuter
     * @param frmCons fenêtre de progression
     * @return ExecutionResult
     */
    public ExecutionResult executeScript(Connection connection, String sqlScript, FormeConstruction frmCons) {

        // Découper le script en blocs terminés par ';'
        String[] blocks = sqlScript.split("(?i);\\s*");

        // step starts at 1 and is increased before each update. With 10 blocks, the first executed
        // block sets the bar to ceil(100*2/10) = 20.
        int step = 1;
        int nbBlock = 100; // valeur par défaut sécurité

        // split drops trailing empty strings, so a script ending in ';' does not give an empty
        // last block. nbBlock still counts blank blocks in the middle, and those are skipped
        // below.
        if (blocks != null && blocks.length > 0) {
            nbBlock = blocks.length;
        }

        // Exécution avec try-with-resources
        try (
                Statement stmt = connection.createStatement()) {

            for (String block : blocks) {

                String trimmed = block.trim(); // nettoie le bloc
                if (!trimmed.isEmpty()) {
                    step = step + 1;
                    frmCons.getjProgBar().setValue((int) Math.ceil(100.0 * step / nbBlock));
                    stmt.execute(trimmed);
                }
            }
            // Commit final (en auto-commit, chaque ordre est déjà validé) ; un échec est signalé
            if (!connection.getAutoCommit()) {
                connection.commit();
            }
            try {
                if (stmt != null) {
                    stmt.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (SQLException e) {
                // erreurs de fermeture ignorées
            }

        } catch (SQLException e) {
            // le travail partiel est annulé et la connexion fermée
            try {
                if (!connection.getAutoCommit()) {
                    connection.rollback();
                }
                connection.close();
            } catch (SQLException ex) {
                // erreurs d'annulation / fermeture ignorées
            }

            return new ExecutionResult(
                    false,
                    "❌ Erreur SQL : " + e.getMessage()
            );
        }

        return new ExecutionResult(true, "Script exécuté avec succès.");
    }

    @Override
    protected Object doInBackground() throws Exception {

        FormeConstruction frmCons = new FormeConstruction(frm, true);
        frmCons.getjLabNom().setText("Préparation du script ...");

        frmCons.setModal(false);
        frmCons.getjProgBar().setValue(1);

        frmCons.setVisible(true);

        try {
            // The pause keeps the preparation label on screen before execution starts.
            Thread.sleep(1500);
        } catch (InterruptedException e) {
        }

        frmCons.getjLabNom().setText("Execution du script ...");

        // In both of these cases the script is never executed and the connection is left as it
        // was.
        if (!Principale.isActiverJMerise()) {
            frmCons.dispose();
            // affichage du message en fenetre modale
            javax.swing.JOptionPane.showMessageDialog(frm, "Il faut activer cette JMerise pour pouvoir exécuter le script", "Messages", javax.swing.JOptionPane.INFORMATION_MESSAGE);
            return 1;
        } else if (Parametres.versionEtudiante && Parametres.versionEtudianteFree) {
            frmCons.dispose();
            // affichage du message en fenetre modale
            javax.swing.JOptionPane.showMessageDialog(frm, "Il faut activer cette JMerise pour pouvoir exécuter le script", "Messages", javax.swing.JOptionPane.INFORMATION_MESSAGE);
            return 1;
        }

        ExecutionResult result = executeScript(myConnection, script, frmCons);
        frmCons.dispose();

        if (result.success) {
            // affichage du resultat en fenetre modale
            javax.swing.JOptionPane.showMessageDialog(frm, result.getMessage(), "Messages", javax.swing.JOptionPane.INFORMATION_MESSAGE);

        } else {
            // On failure the full driver message goes to the console, and the dialog only points
            // there.
            frm.getConsole().setText(result.getMessage());
            javax.swing.JOptionPane.showMessageDialog(frm, "Erreur SQL : voir console", "Messages", javax.swing.JOptionPane.ERROR_MESSAGE);
        }

        return 1;
    }
}
