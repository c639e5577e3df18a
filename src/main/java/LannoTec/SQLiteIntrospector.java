package LannoTec;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SQLiteIntrospector implements DatabaseIntrospector {

    @Override
    public List<TableInfo> introspectTables(Connection conn) throws SQLException {
        List<TableInfo> tables = new ArrayList<>();
        DatabaseMetaData metaData = conn.getMetaData();

        // 1. List all base tables
        ResultSet tableRs = metaData.getTables(null, null, "%", new String[]{"TABLE"});
        while (tableRs.next()) {
            String tableName = tableRs.getString("TABLE_NAME");
            // Quoted for use inside PRAGMA string literals
            String quotedTableName = tableName.replace("'", "''");

            TableInfo table = new TableInfo();
            table.name = tableName;

            Map<String, ColumnInfo> colMap = new LinkedHashMap<>();

            // 2. Columns from PRAGMA table_info
            try (Statement columnStmt = conn.createStatement();
                 ResultSet cols = columnStmt.executeQuery("PRAGMA table_info('" + quotedTableName + "')")) {
                // table_info returns one row per column, in declaration order.
                while (cols.next()) {
                    ColumnInfo col = new ColumnInfo();
                    col.name = cols.getString("name");
                    col.dataType = cols.getString("type");

                    // Columns 7 and 9 may be absent from the result; fall back to 0
                    try {
                        col.size = cols.getInt(7);
                    } catch (SQLException e) {
                        col.size = 0;
                    }
                    try {
                        col.decimalDigits = cols.getInt(9);
                    } catch (SQLException e) {
                        col.decimalDigits = 0;
                    }

                    // notnull is 1 for NOT NULL columns, so 0 means nullable; pk is the column's
                    // 1-based position in the primary key and 0 otherwise, so each member of a
                    // composite key is flagged.
                    col.isNullable = cols.getInt("notnull") == 0;
                    col.isPrimaryKey = cols.getInt("pk") > 0;
                    col.isAutoIncrement = false; // Refined below from the DDL

                    colMap.put(col.name, col);
                    table.columns.add(col);
                }
            }

            // 2.a Detect AUTOINCREMENT via sqlite_master.sql
            try (PreparedStatement ddlStmt = conn.prepareStatement("SELECT sql FROM sqlite_master WHERE name = ?")) {
                // The DDL is looked up by name, and only the first row is read.
                ddlStmt.setString(1, tableName);
                ResultSet rs = ddlStmt.executeQuery();
                if (rs.next()) {
                    String ddl = rs.getString("sql");
                    // The word can appear anywhere in the DDL; when it does, each primary-key
                    // column whose declared type contains INT is marked, e.g. INTEGER or BIGINT.
                    if (ddl != null && ddl.toUpperCase().contains("AUTOINCREMENT")) {
                        for (ColumnInfo col : table.columns) {
                            if (col.isPrimaryKey && col.dataType.toUpperCase().contains("INT")) {
                                col.isAutoIncrement = true;
                            }
                        }
                    }
                }
            }

            // 3. Foreign keys from PRAGMA foreign_key_list
            try (Statement fkStmt = conn.createStatement();
                 ResultSet fkRs = fkStmt.executeQuery("PRAGMA foreign_key_list('" + quotedTableName + "')")) {
                // Each row maps one local column (from) to a column (to) of the referenced table,
                // so a composite key gives several entries.
                while (fkRs.next()) {
                    ForeignKeyInfo fk = new ForeignKeyInfo();
                    fk.columnName = fkRs.getString("from");
                    fk.referencedTable = fkRs.getString("table");
                    fk.referencedColumn = fkRs.getString("to");
                    table.foreignKeys.add(fk);

                    if (colMap.containsKey(fk.columnName)) {
                        colMap.get(fk.columnName).isForeignKey = true;
                    }
                }
            }

            // 4. Unique indexes from PRAGMA index_list and index_info
            try (Statement indexStmt = conn.createStatement();
                 ResultSet idxList = indexStmt.executeQuery("PRAGMA index_list('" + quotedTableName + "')")) {
                while (idxList.next()) {
                    String idxName = idxList.getString("name");
                    // unique is 1 for unique indexes, including those SQLite creates for UNIQUE
                    // constraints; other indexes are skipped.
                    boolean isUnique = idxList.getInt("unique") == 1;
                    if (isUnique) {
                        // The index name is quoted the same way as the table name; each indexed
                        // column is flagged, so every column of a multi-column unique index gets
                        // isUnique.
                        try (Statement infoStmt = conn.createStatement();
                             ResultSet idxInfo = infoStmt.executeQuery("PRAGMA index_info('" + idxName.replace("'", "''") + "')")) {
                            while (idxInfo.next()) {
                                String colName = idxInfo.getString("name");
                                if (colMap.containsKey(colName)) {
                                    colMap.get(colName).isUnique = true;
                                }
                            }
                        }
                    }
                }
            }

            tables.add(table);
        }
        tableRs.close();

        return tables;
    }
}
