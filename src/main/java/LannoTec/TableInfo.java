package LannoTec;

import java.util.ArrayList;
import java.util.List;

/**
 * Une table lue dans la base : son nom, ses colonnes et ses clés étrangères.
 */
public class TableInfo {

    public String name;
    public List<ColumnInfo> columns = new ArrayList<>();
    public List<ForeignKeyInfo> foreignKeys = new ArrayList<>();
}
