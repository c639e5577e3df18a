/*
 * Builds one TableInfo per base table in the connection's current catalog and schema. It reads
 * columns, primary keys, foreign keys and unique indexes through JDBC DatabaseMetaData, and CHECK
 * constraints through INFORMATION_SCHEMA. Per-table queries run while the table cursor stays open,
 * and that cursor is closed explicitly after the loop. Every quoted literal in a CHECK constraint
 * becomes an enum value of each column named in it, parsed by extractEnumValuesFromCheck.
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

public class H2Introspector implements DatabaseIntrospector {

    @Override
    public List<TableInfo> introspectTables(Connection conn) throws SQLException {
        List<TableInfo> tables = new ArrayList<>();
        DatabaseMetaData metaData = conn.getMetaData();

        // Catalog and schema narrow every metadata lookup to the current schema; the CHECK query
        // below does not use them.
        String catalog = conn.getCatalog(); 
        String schema = conn.getSchema();   // PUBLIC normalement

        ResultSet tableRs = metaData.getTables(catalog, schema, "%", new String[]{"TABLE"});
        while (tableRs.next()) {
            String tableName = tableRs.getString("TABLE_NAME");
            TableInfo table = new TableInfo();
            table.name = tableName;

            Map<String, ColumnInfo> colMap = new LinkedHashMap<>();

            // Colonnes
            try (ResultSet columns = metaData.getColumns(catalog, schema, tableName, "%")) {
                // getInt gives 0 when the size or scale is SQL NULL, and only YES in IS_NULLABLE
                // or IS_AUTOINCREMENT gives true.
                while (columns.next()) {
                    ColumnInfo col = new ColumnInfo();
                    col.name = columns.getString("COLUMN_NAME");
                    col.dataType = columns.getString("TYPE_NAME");
                    col.size = columns.getInt("COLUMN_SIZE");
                    col.decimalDigits = columns.getInt("DECIMAL_DIGITS");
                    col.isNullable = "YES".equalsIgnoreCase(columns.getString("IS_NULLABLE"));
                    col.isAutoIncrement = "YES".equalsIgnoreCase(columns.getString("IS_AUTOINCREMENT"));
                    // isPrimaryKey and isUnique keep their initial values until the passes below
                    // set them.
                    colMap.put(col.name, col);
                    table.columns.add(col);
                }
            }

            // Primary Keys
            try (ResultSet pk = metaData.getPrimaryKeys(catalog, schema, tableName)) {
                while (pk.next()) {
                    String colName = pk.getString("COLUMN_NAME");
                    // Key columns missing from the map are ignored.
                    if (colMap.containsKey(colName)) {
                        colMap.get(colName).isPrimaryKey = true;
                    }
                }
            }

            // Foreign Keys
            try (ResultSet fk = metaData.getImportedKeys(catalog, schema, tableName)) {
                while (fk.next()) {
                    ForeignKeyInfo fki = new ForeignKeyInfo();
                    fki.columnName = fk.getString("FKCOLUMN_NAME");
                    fki.referencedTable = fk.getString("PKTABLE_NAME");
                    fki.referencedColumn = fk.getString("PKCOLUMN_NAME");
                    // One entry per foreign-key column, kept even when that column is absent from
                    // the map.
                    table.foreignKeys.add(fki);
                    if (colMap.containsKey(fki.columnName)) {
                        colMap.get(fki.columnName).isForeignKey = true;
                    }
                }
            }

            // Unique constraints: iterate all indexes and keep those with NON_UNIQUE false.
            // This also catches Primary Key columns.
            try (ResultSet indexes = metaData.getIndexInfo(catalog, schema, tableName, false, false)) {
                // Each column of a multi-column unique index is flagged on its own, so UNIQUE(A,
                // B) marks both A and B.
                while (indexes.next()) {
                     String colName = indexes.getString("COLUMN_NAME");
                     if (colName == null) continue; // index entry without a column
                     boolean nonUnique = indexes.getBoolean("NON_UNIQUE");
                     if (colMap.containsKey(colName) && !nonUnique) {
                         colMap.get(colName).isUnique = true;
                         // Note: This also marks Primary Key columns as Unique.
                     }
                }
            }

            // Check constraints (IN simulation)
            try {
                // Rows are matched on table name only, with no schema condition.
                try (PreparedStatement stmt = conn.prepareStatement(
                    "SELECT CHECK_CONSTRAINT FROM INFORMATION_SCHEMA.CHECK_CONSTRAINTS WHERE TABLE_NAME = ?"
                )) {
                    stmt.setString(1, tableName);
                    try (ResultSet rs = stmt.executeQuery()) {
                        while (rs.next()) {
                            String check = rs.getString("CHECK_CONSTRAINT");
                            // No IN test applies here: any quoted literal counts, so CHECK (CODE
                            // <> 'X') gives CODE the value X.
                            List<String> enumVals = extractEnumValuesFromCheck(check);
                            for (ColumnInfo col : table.columns) {
                                // Every column whose name occurs as a whole word, not as a quoted
                                // literal, gets all those values. A null check throws here, and the catch
                                // below then skips this table's remaining constraints.
                                if (Pattern.compile("(?<![\\w'])" + Pattern.quote(col.name) + "(?![\\w'])").matcher(check).find()) col.enumValues.addAll(enumVals);
                            }
                        }
                    }
                }
            } catch (Exception ignored) {}

            // Added even when the CHECK pass failed; its columns then simply lack enum values.
            tables.add(table);
        }
        tableRs.close();
        return tables;
    }

    /**
     * Returns the content of each single-quoted literal in order. For "STATUS IN ('A','B')" that
     * is A and B, while null text or text without quotes gives an empty list.
     */
    private List<String> extractEnumValuesFromCheck(String checkText) {
        // Simple regex parsing of quoted literals
        List<String> values = new ArrayList<>();
        if (checkText == null) return values;
         // A doubled quote inside a literal stands for one quote: 'IT''S' gives IT'S.
         Matcher matcher = Pattern.compile("'((?:[^']|'')*)'").matcher(checkText);
            while (matcher.find()) values.add(matcher.group(1).replace("''", "'"));
        return values;
    }
}
