/*
 * Reads the tables of the connection's current catalog and schema through JDBC metadata and builds
 * one TableInfo per table, with its columns and foreign keys. For each table the columns are read
 * first into a map keyed by name; primary keys, unique indexes and imported keys then set flags on
 * those entries, and a catalog query on check constraints adds enum values parsed from their text.
 * The later passes look columns up in the map, so a name absent from the column pass is skipped.
 * The two private helpers only parse constraint text.
 */
package LannoTec;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DB2Introspector implements DatabaseIntrospector {

    @Override
    public List<TableInfo> introspectTables(Connection conn) throws SQLException {
        List<TableInfo> tables = new ArrayList<>();
        DatabaseMetaData metaData = conn.getMetaData();
        String catalog = conn.getCatalog();
        // Both values narrow getTables to the current catalog and schema; a null from either means
        // that part does not narrow the search.
        String schema = conn.getSchema();

        // Récupération de la liste des tables utilisateur
        try (ResultSet rsTables = metaData.getTables(catalog, schema, "%", new String[]{"TABLE"})) {
            while (rsTables.next()) {
                String tableName = rsTables.getString("TABLE_NAME");
                TableInfo table = new TableInfo();
                table.name = tableName;

                // Colonnes
                Map<String, ColumnInfo> colMap = new LinkedHashMap<>();
                try (ResultSet colRs = metaData.getColumns(catalog, schema, tableName, "%")) {
                    while (colRs.next()) {
                        ColumnInfo col = new ColumnInfo();
                        col.name = colRs.getString("COLUMN_NAME");
                        col.dataType = colRs.getString("TYPE_NAME");
                        // getInt returns 0 for SQL NULL, so size and decimalDigits are never null
                        // here, and a missing DECIMAL_DIGITS reads as 0.
                        col.size = colRs.getInt("COLUMN_SIZE");
                        col.decimalDigits = colRs.getInt("DECIMAL_DIGITS");
                        // Any IS_NULLABLE value other than YES, including an empty string for
                        // unknown, is read as not nullable.
                        col.isNullable = "YES".equalsIgnoreCase(colRs.getString("IS_NULLABLE"));
                        col.isAutoIncrement = "YES".equalsIgnoreCase(colRs.getString("IS_AUTOINCREMENT"));
                        col.isPrimaryKey = false;
                        col.isUnique = false;
                        // The map and table.columns hold the same objects, so flags set later
                        // through the map show in the list; a repeated name would replace the map
                        // entry while the list keeps both.
                        colMap.put(col.name, col);
                        table.columns.add(col);
                    }
                }

                // Clés primaires
                try (ResultSet pkRs = metaData.getPrimaryKeys(catalog, schema, tableName)) {
                    while (pkRs.next()) {
                        String colName = pkRs.getString("COLUMN_NAME");
                        ColumnInfo col = colMap.get(colName);
                        if (col != null) {
                            col.isPrimaryKey = true;
                        }
                    }
                }

                // Indexes uniques
                try (ResultSet idxRs = metaData.getIndexInfo(catalog, schema, tableName, true, false)) {
                    while (idxRs.next()) {
                        String colName = idxRs.getString("COLUMN_NAME");
                        if (colName != null && colMap.containsKey(colName)) {
                            colMap.get(colName).isUnique = true;
                        }
                    }
                }

                // Clés étrangères
                try (ResultSet fkRs = metaData.getImportedKeys(catalog, schema, tableName)) {
                    // Each row becomes one ForeignKeyInfo, so a composite key gives one entry per
                    // column pair.
                    while (fkRs.next()) {
                        ForeignKeyInfo fk = new ForeignKeyInfo();
                        fk.columnName = fkRs.getString("FKCOLUMN_NAME");
                        fk.referencedTable = fkRs.getString("PKTABLE_NAME");
                        fk.referencedColumn = fkRs.getString("PKCOLUMN_NAME");
                        table.foreignKeys.add(fk);
                        if (colMap.containsKey(fk.columnName)) {
                            colMap.get(fk.columnName).isForeignKey = true;
                        }
                    }
                }

                // ENUM / CHECK via SYSCAT.CHECKS + SYSCAT.COLCHECKS (les colonnes citées par le CHECK)
                String queryCheck = "SELECT C.TABNAME, C.COLNAME, R.TEXT "
                        + "FROM SYSCAT.CHECKS R "
                        + "JOIN SYSCAT.COLCHECKS C ON R.CONSTNAME = C.CONSTNAME "
                        + "AND R.TABSCHEMA = C.TABSCHEMA AND R.TABNAME = C.TABNAME "
                        + "WHERE C.TABNAME = ? AND C.TABSCHEMA = ?";

                try (PreparedStatement stmt = conn.prepareStatement(queryCheck)) {
                    // The name and schema are passed exactly as getTables reported them.
                    stmt.setString(1, tableName);
                    stmt.setString(2, rsTables.getString("TABLE_SCHEM"));
                    try (ResultSet rs = stmt.executeQuery()) {
                        while (rs.next()) {
                            String colName = rs.getString("COLNAME");
                            String checkText = rs.getString("TEXT");
                            // Only text holding the letters IN somewhere, in any case, is parsed;
                            // other checks add nothing.
                            if (checkText != null && checkText.toUpperCase().contains("IN")) {
                                List<String> enumVals = extractEnumValuesFromCheck(checkText);
                                if (colMap.containsKey(colName)) {
                                    // Values are appended, so two qualifying checks on the same
                                    // column add both value lists, one after the other.
                                    colMap.get(colName).enumValues.addAll(enumVals);
                                }
                            }
                        }
                    }
                }

                tables.add(table);
            }
        }

        return tables;
    }

    private List<String> extractEnumValuesFromClause(String clause) {
        List<String> values = new ArrayList<>();
        // Only the first "(" after the first "IN", in any case, and the next ")" are used. Example:
        // CHECK("STATUT" IN ('actif','inactif')) gives [actif, inactif].
        int inIdx = clause.toUpperCase().indexOf("IN");
        if (inIdx != -1) {
            int openParen = clause.indexOf("(", inIdx);
            // If openParen is -1, indexOf starts from the beginning of the text, so it is the
            // openParen test below that rejects this case.
            int closeParen = clause.indexOf(")", openParen);
            if (openParen != -1 && closeParen != -1) {
                String inValues = clause.substring(openParen + 1, closeParen);
                String[] parts = inValues.split(",");
                for (String part : parts) {
                    // Quotes are removed anywhere in each part, and splitting happens before that,
                    // so a quoted value holding a comma, such as 'a,b', becomes two values a and
                    // b.
                    values.add(part.trim().replace("'", ""));
                }
            }
        }
        return values;
    }

    /**
     * Extrait les valeurs d’un CHECK qui contient une clause IN. Exemple :
     * CHECK("STATUT" IN ('actif','inactif','suspendu'))
     */
    private List<String> extractEnumValuesFromCheck(String checkText) {
        List<String> values = new ArrayList<>();
        if (checkText == null) {
            return values;
        }

        // Si contient " IN ", on utilise extractEnumValuesFromClause
        if (checkText.toUpperCase().contains(" IN ")) {
            return extractEnumValuesFromClause(checkText);
        }

        // Sinon, on extrait les valeurs entre quotes
        Matcher matcher = Pattern.compile("'([^']*)'").matcher(checkText);
        while (matcher.find()) {
            values.add(matcher.group(1));
        }

        return values;
    }

}
