/*
 * Tests the SQL script executor against an in-memory H2 database and a PostgreSQL database given
 * by the PG_TEST_URL environment variable, checking the result, the progress and that the
 * connection is closed after each run. A second test drives the Exécuter button of FormeSQL
 * through its Swing dialogs with the Dialogues helper. It checks that a failed connection is
 * reported in the console, and that an opened connection is refused by the activation check so the
 * script never runs.
 */
package AlsaTix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import formes.FormeConstruction;
import ihm.Dialogues;
import ihm.Principale;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ThreadSQLScriptExecutorTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after its connections close, so
     * later connections see the tables created earlier.
     */
    private static final String URL = "jdbc:h2:mem:executeur;DB_CLOSE_DELAY=-1";

    @Test
    void executeScript() throws Exception {
        // The constructor gets null and an empty script; executeScript is given its own connection
        // and progress dialog.
        ThreadSQLScriptExecutor executeur = new ThreadSQLScriptExecutor(null, "", null);
        FormeConstruction frmCons = new FormeConstruction(null, false);
        ExecutionResult r = executeur.executeScript(DriverManager.getConnection(URL),
                "CREATE TABLE article (id INT);\nINSERT INTO article VALUES (1);\nINSERT INTO article VALUES (2);\n", frmCons);
        assertTrue(r.success);
        // Progress reaches 100 once all three statements have run.
        assertEquals(100, frmCons.getjProgBar().getValue());
        try (Connection c = DriverManager.getConnection(URL);
                ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM article")) {
            rs.next();
            assertEquals(2, rs.getInt(1));
        }
        Connection c = DriverManager.getConnection(URL);
        r = executeur.executeScript(c, "INSERT INTO inconnue VALUES (1);", frmCons);
        assertFalse(r.success);
        assertTrue(r.getMessage().contains("\"INCONNUE\" not found"), r.getMessage());
        // A failed script still closes the connection it was handed.
        assertTrue(c.isClosed());
        // PostgreSQL refuse commit() en auto-commit : le script réussit et la connexion est fermée
        c = DriverManager.getConnection(System.getenv("PG_TEST_URL"));
        assertTrue(executeur.executeScript(c, "SELECT 1;", frmCons).success);
        assertTrue(c.isClosed());
        // un commit qui échoue (clé étrangère vérifiée au commit) est un échec
        c = DriverManager.getConnection(System.getenv("PG_TEST_URL"));
        // With auto-commit off the inserts stay pending until the executor commits.
        c.setAutoCommit(false);
        r = executeur.executeScript(c, "CREATE TEMP TABLE a (id INT PRIMARY KEY);"
                + "CREATE TEMP TABLE b (a_id INT REFERENCES a DEFERRABLE INITIALLY DEFERRED);"
                + "INSERT INTO b VALUES (1);", frmCons);
        assertTrue(r.getMessage().contains("b_a_id_fkey"), r.getMessage());
        assertTrue(c.isClosed());
    }

    @Test
    void executerDepuisFormeSQL() throws Exception {
        Principale frm = new Principale();
        frm.getFormeSQL().getPanelsql().getPane().setText("CREATE TABLE refus (id INT);");
        JButton executer = Dialogues.composant(frm.getFormeSQL(), "executer");
        // une connexion qui échoue est signalée et écrite dans la console
        String message = connecter(executer, "jdbc:inconnu:base");
        // The returned text is the error dialog's message, which must also appear in the console.
        assertTrue(frm.getConsole().getRapport().getText().contains(message), message);
        // connexion ouverte : le contrôle d'activation refuse, le script ne tourne pas
        assertTrue(connecter(executer, URL).contains("exécuter le script"));
        try (Connection c = DriverManager.getConnection(URL)) {
            // The table does not exist, which shows the script was never run.
            assertThrows(SQLException.class, () -> c.createStatement().executeQuery("SELECT * FROM refus"));
        }
    }

    /** Clique sur Exécuter, donne l'URL, ferme la boîte qui suit et renvoie son message. */
    private static String connecter(JButton executer, String url) throws Exception {
        // The click is posted to the event thread so this thread can wait for the modal dialog it
        // opens.
        SwingUtilities.invokeLater(executer::doClick);
        JOptionPane pane = Dialogues.attendre(JOptionPane.class);
        Dialogues.<JTextField>composant(pane, "url").setText(url);
        Dialogues.repondre(pane, JOptionPane.OK_OPTION);
        pane = Dialogues.attendre(JOptionPane.class);
        // The second dialog holds the error or refusal message; answering it lets the click
        // handler return.
        Dialogues.repondre(pane, JOptionPane.OK_OPTION);
        return pane.getMessage().toString();
    }
}
