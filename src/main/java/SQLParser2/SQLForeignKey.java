/*
 * Value holder for one foreign-key column, the table and column it references, and its constraint
 * name; SQLTable builds one per column pair and matches keys by getColumn.
 */
package SQLParser2;

/**
 * Une colonne de clé étrangère et la colonne qu'elle référence.
 */
public class SQLForeignKey {

    private String column;
    private String referenceTable;
    private String referenceColumn;
    /**
     * Null when the parsed clause had no CONSTRAINT name.
     */
    private String constraintName;

    public SQLForeignKey(String column, String referenceTable, String referenceColumn, String constraintName) {
        this.column = column;
        this.referenceTable = referenceTable;
        this.referenceColumn = referenceColumn;
        this.constraintName = constraintName;
    }

    public String getColumn() {
        return column;
    }

    public String getReferenceTable() {
        return referenceTable;
    }
}
