/*
 * Builds table descriptions for the connection's current schema from JDBC metadata, plus one
 * PostgreSQL catalog query per table for enum labels. For each base table it first loads every
 * column, then marks primary-key, foreign-key and unique columns and attaches enum labels, so the
 * flags are set only once all columns are known. A name-keyed map and the table's column list hold
 * the same column objects, so flags set through the map show in the returned list. Tables come
 * back in the order the driver lists them.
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

public class PostgresIntrospector implements DatabaseIntrospector {

    /**
     * Returns an empty list when the schema has no base tables; a SQLException from any query ends
     * the whole call with no partial result.
     */
    @Override
    public List<TableInfo> introspectTables(Connection conn) throws SQLException {
        List<TableInfo> tables = new ArrayList<>();
        DatabaseMetaData metaData = conn.getMetaData();
        // The schema from getSchema narrows every metadata call and the enum query; in the
        // metadata calls a null schema means no schema filter.
        String schema = conn.getSchema();

        ResultSet tableRs = metaData.getTables(null, schema, "%", new String[]{"TABLE"});
        while (tableRs.next()) {
            String tableName = tableRs.getString("TABLE_NAME");

            TableInfo table = new TableInfo();
            table.name = tableName;

            // Keyed by column name because key, index and enum rows carry only a name; names with
            // no matching column are ignored.
            Map<String, ColumnInfo> colMap = new LinkedHashMap<>();

            // -- Charger les colonnes
            ResultSet columns = metaData.getColumns(null, schema, tableName, "%");
            while (columns.next()) {
                ColumnInfo col = new ColumnInfo();
                col.name = columns.getString("COLUMN_NAME");
                col.dataType = columns.getString("TYPE_NAME");
                col.size = columns.getInt("COLUMN_SIZE");
                col.decimalDigits = columns.getInt("DECIMAL_DIGITS");
                col.isNullable = "YES".equalsIgnoreCase(columns.getString("IS_NULLABLE"));
                col.isAutoIncrement = "YES".equalsIgnoreCase(columns.getString("IS_AUTOINCREMENT"));

                colMap.put(col.name, col);
                table.columns.add(col);
            }
            columns.close();

            // -- Clés primaires
            ResultSet pk = metaData.getPrimaryKeys(null, schema, tableName);
            // A composite primary key returns one row per column, so each member column is
            // flagged.
            while (pk.next()) {
                String colName = pk.getString("COLUMN_NAME");
                if (colMap.containsKey(colName)) {
                    colMap.get(colName).isPrimaryKey = true;
                }
            }
            pk.close();

            // -- Clés étrangères
            ResultSet fk = metaData.getImportedKeys(null, schema, tableName);
            // getImportedKeys gives one row per referencing column, so a two-column foreign key
            // adds two entries, each with its own referenced column.
            while (fk.next()) {
                ForeignKeyInfo fki = new ForeignKeyInfo();
                fki.columnName = fk.getString("FKCOLUMN_NAME");
                fki.referencedTable = fk.getString("PKTABLE_NAME");
                fki.referencedColumn = fk.getString("PKCOLUMN_NAME");

                table.foreignKeys.add(fki);
                if (colMap.containsKey(fki.columnName)) {
                    colMap.get(fki.columnName).isForeignKey = true;
                }
            }
            fk.close();

            // -- Colonnes uniques (indices uniques)
            ResultSet indexes = metaData.getIndexInfo(null, schema, tableName, false, false);
            // With unique=false every index is returned, so uniqueness is decided per row from
            // NON_UNIQUE; each column of a multi-column unique index is flagged on its own.
            while (indexes.next()) {
                String colName = indexes.getString("COLUMN_NAME");
                // Rows without a column name, such as table statistics rows, are skipped.
                if(colName == null)
                	continue;
                boolean nonUnique = indexes.getBoolean("NON_UNIQUE");
                if (colMap.containsKey(colName) && !nonUnique) {
                    colMap.get(colName).isUnique = true;
                }
            }
            indexes.close();

            // -- ENUM : extraction des types personnalisés
            try (PreparedStatement enumStatement = conn.prepareStatement(
                "SELECT a.attname, t.typname, e.enumlabel " +
                "FROM pg_attribute a " +
                "JOIN pg_type t ON a.atttypid = t.oid " +
                "LEFT JOIN pg_enum e ON t.oid = e.enumtypid " +
                "JOIN pg_class c ON a.attrelid = c.oid " +
                "JOIN pg_namespace n ON c.relnamespace = n.oid " +
                "WHERE c.relname = ? AND n.nspname = ? AND a.attnum > 0 AND NOT a.attisdropped " +
                "ORDER BY a.attnum, e.enumsortorder")) {
	            
                
                // The query lists each live user column (attnum > 0 leaves out system columns,
                // attisdropped leaves out dropped ones); the LEFT JOIN gives one row per enum
                // label, or a single row with a null label for other types.
                enumStatement.setString(1, tableName);
                enumStatement.setString(2, schema);
	            ResultSet rs = enumStatement.executeQuery();        

	            Map<String, List<String>> enumMap = new HashMap<>();

	            while (rs.next()) {
	                String colName = rs.getString("attname");
	                String enumVal = rs.getString("enumlabel");
	                // A null label marks a non-enum column; ORDER BY enumsortorder keeps labels in
	                // declared order, so ('low','mid','high') stays in that order.
	                if (enumVal != null) {
	                    enumMap.computeIfAbsent(colName, k -> new ArrayList<>()).add(enumVal);
	                }
	            }

	            // Each collected list is assigned to its column, replacing the column's earlier
	            // enumValues.
	            for (Map.Entry<String, List<String>> entry : enumMap.entrySet()) {
	                if (colMap.containsKey(entry.getKey())) {
	                    colMap.get(entry.getKey()).enumValues = entry.getValue();
	                }
	            }
            }

            tables.add(table);
        }
        tableRs.close();

        return tables;
    }
}
