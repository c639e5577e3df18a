/*
 * Pairs a success flag with a message to report the outcome of running a SQL script; only the
 * constructor sets the message.
 */
package AlsaTix;

/**
 * Résultat de l'exécution d'un script SQL.
 */
public class ExecutionResult {

    public boolean success;
    private String message;

    /**
     * The flag stays public and can be changed after construction, but the message cannot.
     */
    public ExecutionResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
