/*
 * Builds one TableInfo per base table in the connection's current catalog and schema. It reads
 * columns, primary keys, unique indexes and imported foreign keys through JDBC DatabaseMetaData,
 * and CHECK constraints through Derby's SYS catalog tables. Table names are collected and their
 * cursor closed before any per-table query runs, so each later result set is opened on its own.
 * Every column goes into a name-keyed map that the key, index and foreign-key passes use to set
 * flags. CHECK definitions holding an IN list supply enum values through
 * extractEnumValuesFromCheck.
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
import java.util.regex.Pattern;

public class DerbyIntrospector implements DatabaseIntrospector {

    @Override
    public List<TableInfo> introspectTables(Connection conn) throws SQLException {
    	// Auto-commit is off while reading and restored to the caller's setting before returning.
    	boolean autoCommit = conn.getAutoCommit();
    	conn.setAutoCommit(false);
        List<TableInfo> tables = new ArrayList<>();
        DatabaseMetaData metaData = conn.getMetaData();

        // These two values narrow every metadata lookup below, so tables in other schemas are not
        // reported; the schema is also bound into the CHECK query.
        String catalog = conn.getCatalog();
        String schema = conn.getSchema();

        // Get all tables
        List<String> tableNames = new ArrayList<>();
        // The pattern % matches any table name, and the type filter TABLE leaves out views and
        // system tables.
        try (ResultSet rs = metaData.getTables(catalog, schema, "%", new String[]{"TABLE"})) {
            while (rs.next()) {
                tableNames.add(rs.getString("TABLE_NAME"));
            }
        }

        for (String tableName : tableNames) {
            TableInfo table = new TableInfo();
            table.name = tableName;
            // Keyed by column name for the later passes; a repeated name would replace the map
            // entry while both objects stay in table.columns.
            Map<String, ColumnInfo> colMap = new LinkedHashMap<>();

            // Columns
            try (ResultSet rs = metaData.getColumns(catalog, schema, tableName, "%")) {
                while (rs.next()) {
                    ColumnInfo col = new ColumnInfo();
                    col.name = rs.getString("COLUMN_NAME");
                    col.dataType = rs.getString("TYPE_NAME");
                    // getInt returns 0 for SQL NULL, so types without a size or a scale report 0
                    // here.
                    col.size = rs.getInt("COLUMN_SIZE");
                    col.decimalDigits = rs.getInt("DECIMAL_DIGITS");
                    // IS_NULLABLE may be YES, NO or empty when unknown; only YES gives true, so an
                    // unknown column counts as not nullable.
                    col.isNullable = "YES".equalsIgnoreCase(rs.getString("IS_NULLABLE"));
                    col.isAutoIncrement = "YES".equalsIgnoreCase(rs.getString("IS_AUTOINCREMENT"));
                    col.isPrimaryKey = false;
                    col.isUnique = false; // Default value, may be overwritten later
                    colMap.put(col.name, col);
                    table.columns.add(col);
                }
            }

            // Primary Keys
            try (ResultSet rs = metaData.getPrimaryKeys(catalog, schema, tableName)) {
                // Key columns absent from the map are skipped rather than raising an error.
                while (rs.next()) {
                    String colName = rs.getString("COLUMN_NAME");
                    ColumnInfo col = colMap.get(colName);
                    if (col != null) col.isPrimaryKey = true;
                }
            }

            // Unique constraints via indexes
            try (ResultSet rs = metaData.getIndexInfo(catalog, schema, tableName, true, false)) {
                // Passing unique=true limits rows to unique indexes, and rows with a null
                // COLUMN_NAME carry no column. Each column of a multi-column unique index is
                // flagged on its own, so UNIQUE(A, B) marks both A and B.
                while (rs.next()) {
                    String colName = rs.getString("COLUMN_NAME");
                    if (colName != null && colMap.containsKey(colName)) {
                        colMap.get(colName).isUnique = true;
                    }
                }
            }

         // Foreign Keys
            try (ResultSet rs = metaData.getImportedKeys(catalog, schema, tableName)) {
                while (rs.next()) {
                    // One entry per result row, so a two-column foreign key gives two entries; an
                    // entry is kept even when its column is not in the map.
                    ForeignKeyInfo fk = new ForeignKeyInfo();
                    fk.columnName = rs.getString("FKCOLUMN_NAME");
                    fk.referencedTable = rs.getString("PKTABLE_NAME");
                    fk.referencedColumn = rs.getString("PKCOLUMN_NAME");
                    table.foreignKeys.add(fk);
                    if (colMap.containsKey(fk.columnName)) {
                        colMap.get(fk.columnName).isForeignKey = true;
                    }
                }
            }
         // Check constraints (IN simulation) - système SYSCHECKS
            try {
                // Derby stocke les CHECK constraints dans SYS.SYSCHECKS
                // On joint avec SYSCONSTRAINTS et SYSTABLES pour pouvoir filtrer par table
                try (PreparedStatement stmt = conn.prepareStatement(
                        "SELECT cc.CHECK_DEFINITION " +
                        "FROM SYS.SYSCHECKS cc " +
                        "JOIN SYS.SYSCONSTRAINTS c ON c.CONSTRAINTID = cc.CONSTRAINTID " +
                        "JOIN SYS.SYSTABLES t ON t.TABLEID = c.TABLEID " +
                        "JOIN SYS.SYSSCHEMAS s ON s.SCHEMAID = t.SCHEMAID " +
                        "WHERE t.TABLENAME = ? AND s.SCHEMANAME = ?")) {
                    stmt.setString(1, tableName); // nom exact rendu par getTables
                    stmt.setString(2, schema);
                    try (ResultSet rs = stmt.executeQuery()) {
                        while (rs.next()) {
                            String checkDef = rs.getString("CHECK_DEFINITION");
                            // The test needs a blank on each side of IN after upper-casing, so
                            // status in ('A') passes while STATUS IN('A') is skipped.
                            if (checkDef != null && checkDef.toUpperCase().contains(" IN ")) {
                                // On associe cette contrainte à toutes les colonnes mentionnées
                                for (ColumnInfo col : table.columns) {
                                    // Every column whose name appears as a whole word in the
                                    // definition gets the same values. Values from several
                                    // constraints accumulate without removing duplicates.
                                    if (Pattern.compile("(?<![\\w'])" + Pattern.quote(col.name) + "(?![\\w'])").matcher(checkDef).find()) {
                                        // The parser reads only the first IN list of the
                                        // definition, so every column matched above gets that same
                                        // list.
                                        List<String> enumVals = extractEnumValuesFromCheck(checkDef);
                                        if (!enumVals.isEmpty()) col.enumValues.addAll(enumVals);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
                // On ignore si la lecture des contraintes CHECK échoue
            }


            // Reached even when the CHECK pass failed: the catch spans the whole constraint loop,
            // so a failure ends only this table's pass, keeps values already added, and the next
            // table still runs.
            tables.add(table);
        }

        conn.setAutoCommit(autoCommit);
        return tables;
    }

    // Parse "status IN ('a','b')" from CHECK clauses
    private List<String> extractEnumValuesFromCheck(String checkText) {
        // Takes the text between the first opening parenthesis after the first " IN " and the next
        // closing parenthesis, splits it on commas, then trims each part and strips its quotes.
        // For "STATUS IN ('A', 'B')" the inner text is "'A', 'B'", giving A and B. Text without "
        // IN " or without both parentheses yields an empty list.
        List<String> values = new ArrayList<>();
        if (checkText == null) return values;
        int inIndex = checkText.toUpperCase().indexOf(" IN ");
        if (inIndex != -1) {
            int openParen = checkText.indexOf("(", inIndex);
            int closeParen = checkText.indexOf(")", openParen);
            if (openParen != -1 && closeParen != -1) {
                String inValues = checkText.substring(openParen + 1, closeParen);
                for (String val : inValues.split(",")) {
                    // Every quote in the part is removed, not only the enclosing pair.
                    values.add(val.trim().replace("'", ""));
                }
            }
        }
        return values;
    }
}
