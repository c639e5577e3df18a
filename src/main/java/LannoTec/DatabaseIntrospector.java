package LannoTec;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * Lit les tables d'une base ouverte par l'appelant.
 */
public interface DatabaseIntrospector {

    List<TableInfo> introspectTables(Connection conn) throws SQLException;
}
