package SQLParser2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Une table lue dans le script. Le parseur remplit les colonnes et garde les clés primaires, les
 * clés étrangères et les index en texte brut ; les méthodes update* en tirent ensuite les types,
 * les clés et les index.
 */
public class SQLTable {

    final static Pattern foreignKeyPattern = Pattern.compile(
            "(?:CONSTRAINT\\s+(\\w+)\\s+)?FOREIGN\\s+KEY\\s*\\(([^)]+)\\)\\s*REFERENCES\\s+(\\w+)\\s*\\(([^)]+)\\)", Pattern.CASE_INSENSITIVE);
    final static Pattern indexPattern = Pattern.compile(
            "(?:INDEX|KEY|CONSTRAINT)\\s+(\\w+)\\s*(?:ON\\s*|UNIQUE\\s*)?\\(([^)]+)\\)", Pattern.CASE_INSENSITIVE);

    String nom;
    List<SQLColonne> colonnes = new ArrayList<>();
    List<String> primaryKeys = new ArrayList<>();
    List<String> foreignKeys = new ArrayList<>();
    List<String> indexes = new ArrayList<>();
    private List<SQLForeignKey> foreignKeysList = new ArrayList<>();
    private List<SQLIndex> indexesList = new ArrayList<>();

    public SQLTable(String nom) {
        this.nom = nom;
    }

    public String getNom() {
        return nom;
    }

    public List<SQLColonne> getColonnes() {
        return colonnes;
    }

    public List<SQLForeignKey> getForeignKeysList() {
        return foreignKeysList;
    }

    public List<SQLIndex> getIndexesList() {
        return indexesList;
    }

    public void addForeignKeysList(SQLForeignKey fk) {
        foreignKeysList.add(fk);
    }

    /**
     * Découpe le type brut de chaque colonne : les parenthèses d'un type à taille deviennent des
     * espaces, comme parseSQLType les attend ; ENUM et SET passent tels quels.
     */
    public void updateTypeAllColonne() {
        SQLParser_2 parser = new SQLParser_2(null);
        for (SQLColonne col : colonnes) {
            String type = col.type.trim();
            String upper = type.toUpperCase();
            if (!upper.startsWith("ENUM") && !upper.startsWith("SET")) {
                type = type.replace("(", " ").replace(")", " ");
            }
            SQLColonne.TypeInfo info = parser.parseSQLType(type);
            if (info.type == null) {
                continue;
            }
            col.type = info.type;
            col.taille = info.taille;
            col.tailleDecimale = info.tailleDecimale;
            for (String v : info.valeursEnum) {
                if (!col.valeurEnums.contains(v)) {
                    col.valeurEnums.add(v);
                }
            }
        }
    }

    public void updatePrimaryKeyList() {
        for (String pk : primaryKeys) {
            SQLColonne col = getColonne(pk);
            if (col != null) {
                col.isPrimaryKey = true;
            }
        }
    }

    /**
     * Les clés étrangères déclarées dans le CREATE TABLE, une par paire de colonnes, sans répéter
     * celles qu'un ALTER TABLE a déjà ajoutées.
     */
    public void updateForeignKeyList() {
        for (String ligne : foreignKeys) {
            Matcher m = foreignKeyPattern.matcher(ligne);
            if (!m.find()) {
                continue;
            }
            String[] cols = m.group(2).split(",");
            String[] refCols = m.group(4).split(",");
            for (int i = 0; i < cols.length; i++) {
                String col = cols[i].trim();
                String refCol = i < refCols.length ? refCols[i].trim() : "";
                if (!isForeignKey(col)) {
                    foreignKeysList.add(new SQLForeignKey(col, m.group(3), refCol, m.group(1)));
                }
            }
        }
    }

    public void updateIndex() {
        for (String ligne : indexes) {
            Matcher m = indexPattern.matcher(ligne);
            if (m.find()) {
                List<String> cols = new ArrayList<>();
                for (String c : m.group(2).split(",")) {
                    cols.add(c.trim());
                }
                indexesList.add(new SQLIndex(m.group(1), cols));
            }
        }
    }

    private SQLColonne getColonne(String nomCol) {
        for (SQLColonne col : colonnes) {
            if (col.nom.trim().equalsIgnoreCase(nomCol.trim())) {
                return col;
            }
        }
        return null;
    }

    public boolean isForeignKey(String col) {
        for (SQLForeignKey fk : foreignKeysList) {
            if (fk.getColumn().trim().equalsIgnoreCase(col.trim())) {
                return true;
            }
        }
        return false;
    }

    public boolean hasForeignKey() {
        return !foreignKeysList.isEmpty();
    }

    public boolean hasPrimaryKey() {
        for (SQLColonne col : colonnes) {
            if (col.isPrimaryKey) {
                return true;
            }
        }
        return false;
    }

    /**
     * La table devient une relation du MCD quand sa clé primaire a au moins deux colonnes et que
     * chacune est une clé étrangère ; sinon elle reste une entité.
     */
    public boolean isCanBeRelation() {
        int nbCle = 0;
        for (SQLColonne col : colonnes) {
            if (col.isPrimaryKey) {
                if (!isForeignKey(col.nom)) {
                    return false;
                }
                nbCle++;
            }
        }
        return nbCle >= 2;
    }

    /**
     * La colonne de clé étrangère fait aussi partie de la clé primaire (identification relative).
     */
    public boolean isWithLienRelatif(String col) {
        SQLColonne c = getColonne(col);
        return c != null && c.isPrimaryKey && isForeignKey(col);
    }
}
