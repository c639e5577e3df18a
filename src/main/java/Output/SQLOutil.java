package Output;

public class SQLOutil {

    /**
     * Retire les délimiteurs d'identifiants (` " [ ]) pour que les noms cités soient lus comme les
     * autres.
     */
    public static String remplaceCharSQL(String sql) {
        return sql.replaceAll("[`\"\\[\\]]", "");
    }
}
