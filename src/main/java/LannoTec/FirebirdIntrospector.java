/*
 * Builds one TableInfo per base table the driver reports. Columns, primary keys, imported foreign
 * keys and unique-index flags come from JDBC DatabaseMetaData, and enum values come from CHECK
 * constraints in Firebird's RDB$ system tables. The per-table queries run while the table cursor
 * is still open, and each uses a name-keyed column map to set flags. CHECK sources containing IN
 * pass through extractEnumValuesFromCheck, which hands them on to extractEnumValuesFromClause.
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

public class FirebirdIntrospector implements DatabaseIntrospector {

    @Override
    public List<TableInfo> introspectTables(Connection conn) throws SQLException {
        List<TableInfo> tables = new ArrayList<>();
        DatabaseMetaData metaData = conn.getMetaData();

        // A null catalog and schema tell JDBC not to narrow the search, so every table the driver
        // lists is read.
        String catalog = null; // Firebird n'utilise pas de catalog classique
        String schema = null;  // Firebird n'a pas vraiment de schema

        // Récupération des tables
        try (ResultSet rsTables = metaData.getTables(catalog, schema, "%", new String[]{"TABLE"})) {
            while (rsTables.next()) {
                String tableName = rsTables.getString("TABLE_NAME");

                TableInfo table = new TableInfo();
                table.name = tableName;

                Map<String, ColumnInfo> colMap = new LinkedHashMap<>();

                // Récupération des colonnes
                try (ResultSet rsCols = metaData.getColumns(catalog, schema, tableName, "%")) {
                    while (rsCols.next()) {
                        ColumnInfo col = new ColumnInfo();
                        col.name = rsCols.getString("COLUMN_NAME");
                        col.dataType = rsCols.getString("TYPE_NAME");
                        // getInt gives 0 when the size or scale is SQL NULL.
                        col.size = rsCols.getInt("COLUMN_SIZE");
                        col.decimalDigits = rsCols.getInt("DECIMAL_DIGITS");
                        col.isNullable = "YES".equalsIgnoreCase(rsCols.getString("IS_NULLABLE"));
                        col.isAutoIncrement = "YES".equalsIgnoreCase(rsCols.getString("IS_AUTOINCREMENT"));
                        // isUnique is not set here; it keeps its initial value until the index
                        // pass marks it.
                        col.isPrimaryKey = false;
                        colMap.put(col.name, col);
                        table.columns.add(col);
                    }
                }

                // Primary keys
                try (ResultSet rsPK = metaData.getPrimaryKeys(catalog, schema, tableName)) {
                    while (rsPK.next()) {
                        String colName = rsPK.getString("COLUMN_NAME");
                        ColumnInfo col = colMap.get(colName);
                        if (col != null) col.isPrimaryKey = true;
                    }
                }

                // Foreign keys
                try (ResultSet rsFK = metaData.getImportedKeys(catalog, schema, tableName)) {
                    while (rsFK.next()) {
                        // A multi-column foreign key gives one entry per column, and entries stay
                        // in the list even when their column is missing from the map.
                        ForeignKeyInfo fk = new ForeignKeyInfo();
                        fk.columnName = rsFK.getString("FKCOLUMN_NAME");
                        fk.referencedTable = rsFK.getString("PKTABLE_NAME");
                        fk.referencedColumn = rsFK.getString("PKCOLUMN_NAME");
                        table.foreignKeys.add(fk);
                        // Marquer la colonne dans colMap comme FK
                        if (colMap.containsKey(fk.columnName)) {
                            colMap.get(fk.columnName).isForeignKey = true;
                        }
                    }
                }

                // Unique constraints (via indexes)
                try (ResultSet rsIdx = metaData.getIndexInfo(catalog, schema, tableName, true, false)) {
                    // Only unique indexes come back. Each column of a multi-column unique index is
                    // flagged by itself, and rows without a COLUMN_NAME are skipped.
                    while (rsIdx.next()) {
                        String colName = rsIdx.getString("COLUMN_NAME");
                        if (colName != null && colMap.containsKey(colName)) {
                            colMap.get(colName).isUnique = true;
                        }
                    }
                }

         // Check constraints (IN simulation)
            String sql = "SELECT TRIM(rc.RDB$FIELD_NAME) AS COLUMN_NAME, " +
                       "       TRIM(cc.RDB$TRIGGER_SOURCE) AS CHECK_SRC " +
                       "FROM RDB$CHECK_CONSTRAINTS cc " +
                       "JOIN RDB$RELATION_CONSTRAINTS rc " +
                       "  ON cc.RDB$CONSTRAINT_NAME = rc.RDB$CONSTRAINT_NAME " +
                       "WHERE rc.RDB$RELATION_NAME = ?";


            // The outer catch covers preparing, running and reading the query, so a failure drops
            // only this table's enum values and the loop moves on to the next table.
            try {
            try (PreparedStatement stmt = conn.prepareStatement(sql)) {
                stmt.setString(1, tableName.toUpperCase()); // Firebird stocke les noms en majuscules

                try (ResultSet rs = stmt.executeQuery()) {
                    while (rs.next()) {
                        // Each row names its constraint's column, so values go to that one column
                        // instead of being matched by name inside the source text; TRIM removes
                        // surrounding blanks so the name can equal a map key.
                        String colName = rs.getString("COLUMN_NAME");
                        String check = rs.getString("CHECK_SRC");

                        // Only sources with a blank on each side of IN after upper-casing are
                        // parsed.
                        if (check != null && check.toUpperCase().contains(" IN ")) {
                            List<String> enumVals = extractEnumValuesFromCheck(check);
                            // Rows whose column is null or not in the map are dropped. Values from
                            // several constraints on one column accumulate without removing
                            // duplicates.
                            if (colMap.containsKey(colName)) {
                                colMap.get(colName).enumValues.addAll(enumVals);
                            }
                        }
                    }
                }
            }
            } catch (Exception ignored) {}


                // A table is added once its metadata queries have run; a failed CHECK query only leaves
                // its columns without enum values.
                tables.add(table);
            }
        }

        return tables;
    }
    
    /**
     * Takes the first parenthesised list after the first " IN ", up to the next closing
     * parenthesis, then splits on commas, trims and removes quotes. For "STATUS IN ('A','B')" it
     * returns A and B; without " IN " or a parenthesis pair the list is empty. The argument must
     * not be null, since toUpperCase is called on it.
     */
    private List<String> extractEnumValuesFromClause(String clause) {
        List<String> values = new ArrayList<>();
        int inIndex = clause.toUpperCase().indexOf(" IN ");
        if (inIndex != -1) {
            int open = clause.indexOf("(", inIndex);
            int close = clause.indexOf(")", open);
            if (open != -1 && close != -1) {
                String inside = clause.substring(open + 1, close); // contenu entre parenthèses
                String[] parts = inside.split(",");
                for (String val : parts) {
                    // replaceAll reads the quote as a regular expression that matches a literal
                    // quote, so every quote in the part is removed.
                    values.add(val.trim().replaceAll("'", "")); // enlève guillemets
                }
            }
        }
        return values;
    }

    // Extrait les valeurs d'une clause IN (...), sinon les littéraux entre guillemets
    private List<String> extractEnumValuesFromCheck(String checkText) {
        // Text containing " IN " goes to extractEnumValuesFromClause. Other text yields every
        // single-quoted literal, so "X = 'A' OR X = 'B'" gives A and B, and null gives an empty
        // list.
        List<String> values = new ArrayList<>();
        if (checkText == null) return values;

        if (checkText.toUpperCase().contains(" IN ")) {
            return extractEnumValuesFromClause(checkText);
        } else {
            // fallback si ce n'est pas un IN pur (cas complexes)
            Matcher matcher = Pattern.compile("'([^']*)'").matcher(checkText);
            while (matcher.find()) {
                values.add(matcher.group(1));
            }
        }

        return values;
    }
}
