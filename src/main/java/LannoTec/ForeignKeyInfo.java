package LannoTec;

/**
 * Une colonne de clé étrangère et la colonne qu'elle référence.
 */
public class ForeignKeyInfo {

    public String columnName;
    public String referencedTable;
    public String referencedColumn;
}
