/*
 * Describes the base tables of the connection's current schema on SQL Server. It first reads all
 * table names into a list and a name-keyed map and closes that result set, then for each table
 * loads columns and flags primary-key, foreign-key and unique columns through a per-table map that
 * holds the same column objects. A final single query over the schema's check constraints turns
 * "[column] IN (...)" clauses into enum values, using the table map to reach the right table. Enum
 * values are therefore filled in only after every table and column has been loaded.
 */
package LannoTec;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLServerIntrospector implements DatabaseIntrospector {

    @Override
    public List<TableInfo> introspectTables(Connection conn) throws SQLException {
        List<TableInfo> tables = new ArrayList<>();
        DatabaseMetaData metaData = conn.getMetaData();
        String schema = conn.getSchema(); // e.g. "dbo"

        // 1. Lire les tables
        Map<String, TableInfo> tableMap = new HashMap<>();
        // Each result set here is closed by try-with-resources before the next query runs, so only
        // one is open at a time.
        try (ResultSet tableRs = metaData.getTables(null, schema, "%", new String[]{"TABLE"})) {
            while (tableRs.next()) {
                String tableName = tableRs.getString("TABLE_NAME");
                TableInfo table = new TableInfo();
                table.name = tableName;
                tables.add(table);
                // The map lets the constraint query, which reports tables by name, reach the same
                // TableInfo objects that are returned.
                tableMap.put(tableName, table);
            }
        }

        for (TableInfo table : tables) {
            Map<String, ColumnInfo> colMap = new LinkedHashMap<>();

            // 2. Lire les colonnes
            try (ResultSet colRs = metaData.getColumns(null, schema, table.name, "%")) {
                while (colRs.next()) {
                    ColumnInfo col = new ColumnInfo();
                    col.name = colRs.getString("COLUMN_NAME");
                    col.dataType = colRs.getString("TYPE_NAME");
                    col.size = colRs.getInt("COLUMN_SIZE");
                    col.decimalDigits = colRs.getInt("DECIMAL_DIGITS");
                    col.isNullable = "YES".equalsIgnoreCase(colRs.getString("IS_NULLABLE"));
                    col.isAutoIncrement = "YES".equalsIgnoreCase(colRs.getString("IS_AUTOINCREMENT"));

                    colMap.put(col.name, col);
                    table.columns.add(col);
                }
            }

            // 3. Clé primaire
            try (ResultSet pkRs = metaData.getPrimaryKeys(null, schema, table.name)) {
                // A composite primary key returns one row per column, so each member column is
                // flagged.
                while (pkRs.next()) {
                    String colName = pkRs.getString("COLUMN_NAME");
                    if (colMap.containsKey(colName)) {
                        colMap.get(colName).isPrimaryKey = true;
                    }
                }
            }

            // 4. Clés étrangères
            try (ResultSet fkRs = metaData.getImportedKeys(null, schema, table.name)) {
                // One row per referencing column, so a multi-column foreign key adds one entry per
                // column.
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

            // 5. Unicité
            try (ResultSet idxRs = metaData.getIndexInfo(null, schema, table.name, true, false)) {
                while (idxRs.next()) {
                    String colName = idxRs.getString("COLUMN_NAME");
                    if (colMap.containsKey(colName)) {
                        colMap.get(colName).isUnique = true;
                    }
                }
            }
        }

        // 6. ENUM : via check_constraints (ex. [col] IN ('A', 'B'))
        String sql = "SELECT t.name AS table_name, c.name AS column_name, cc.definition " +
                     "FROM sys.check_constraints cc " +
                     "JOIN sys.tables t ON cc.parent_object_id = t.object_id " +
                     "JOIN sys.schemas s ON t.schema_id = s.schema_id " +
                     "JOIN sys.columns c ON c.object_id = t.object_id AND cc.definition LIKE '%\\[' + c.name + '] IN (%' ESCAPE '\\' " +
                     "WHERE s.name = ?";

        // The LIKE join pairs a constraint with every column whose bracketed name is followed by "
        // IN (" in its definition, so one constraint can yield several rows. The opening bracket is
        // escaped, or LIKE would read [name] as a set of characters.
        try (PreparedStatement stmt = conn.prepareStatement(sql)) {
            // The schema is the only parameter; rows for tables not in the map are skipped below.
            stmt.setString(1, schema);
            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                    String tableName = rs.getString("table_name");
                    String columnName = rs.getString("column_name");
                    String condition = rs.getString("definition");

                    // Column names are compared case-insensitively and only the first match is
                    // used; values are appended, so two constraints on one column add both lists.
                    if (tableMap.containsKey(tableName)) {
                        TableInfo table = tableMap.get(tableName);
                        for (ColumnInfo col : table.columns) {
                            if (col.name.equalsIgnoreCase(columnName)) {
                                List<String> enumVals = extractEnumValuesSQLServer(condition, columnName);
                                if (!enumVals.isEmpty()) {
                                    col.enumValues.addAll(enumVals);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }

        return tables;
    }

    /**
     * Pulls the literals from the first "[column] IN (...)" clause of a constraint definition.
     * Example: for "([status] IN ('A', N'B'))" and column status the captured group is "'A',
     * N'B'", split into "'A'" and " N'B'", then trimmed and stripped of quotes and the N prefix to
     * give [A, B]. Returns an empty list for a null definition or when nothing matches.
     */
    private List<String> extractEnumValuesSQLServer(String condition, String columnName) {
        List<String> values = new ArrayList<>();
        if (condition == null) return values;

        // Cheap check before compiling a pattern; the regex still decides, so an IN inside a name
        // only costs a failed match.
        if (condition.toUpperCase().contains("IN")) {
            // Pattern.quote makes the column name literal; the capture stops at the first closing
            // parenthesis and the list is then split on every comma, so each literal is taken as a
            // simple value.
            String regex = "\\[" + Pattern.quote(columnName) + "\\]\\s+IN\\s*\\(([^)]+)\\)";
            Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(condition);

            if (matcher.find()) {
                String inside = matcher.group(1);
                String[] tokens = inside.split(",");
                for (String tok : tokens) {
                    // Removes one leading quote (optionally after N) and one trailing quote; a
                    // token that ends up empty, such as '', is dropped.
                    String cleaned = tok.trim().replaceAll("^N?'|^N?\"|\"$|'$", ""); // enlever les quotes
                    if (!cleaned.isEmpty()) {
                        values.add(cleaned);
                    }
                }
            }
        }

        return values;
    }
}
