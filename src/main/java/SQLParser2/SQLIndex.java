package SQLParser2;

import java.util.List;

/**
 * Un index lu dans le script : son nom et ses colonnes.
 */
public class SQLIndex {

    private String name;
    private List<String> columns;

    public SQLIndex(String name, List<String> columns) {
        this.name = name;
        this.columns = columns;
    }

    public String getName() {
        return name;
    }

    public List<String> getColumns() {
        return columns;
    }
}
