/*
 * Feeds SQL scripts to SQLParser_2.parse and checks the tables, columns, keys, indexes and
 * relation flags it returns. It also checks ReponseIA.getDatabaseName and SQLOutil.remplaceCharSQL
 * on the same inputs. Both helpers look names up exactly and fail the test with
 * NoSuchElementException when nothing matches.
 */
package SQLParser2;

import static org.junit.jupiter.api.Assertions.*;

import MeriseIA.ReponseIA;
import Output.SQLOutil;
import java.util.List;
import org.junit.jupiter.api.Test;

class SQLParser_2Test {

    /**
     * The script mixes inline and table-level constraints, a trailing line comment, ALTER TABLE
     * statements after the tables they change and a final CREATE INDEX. The parser must therefore
     * attach later statements to tables it has already read.
     */
    static final String SCRIPT = "CREATE DATABASE IF NOT EXISTS boutique;\n"
            + "CREATE TABLE client (\n"
            + "  id INT PRIMARY KEY AUTO_INCREMENT, -- identifiant\n"
            + "  nom VARCHAR(50) NOT NULL,\n"
            + "  mail VARCHAR(100) UNIQUE,\n"
            + "  statut ENUM('actif','inactif') DEFAULT 'actif',\n"
            + "  solde DECIMAL(10,2) DEFAULT 0 NOT NULL\n"
            + ") ENGINE=InnoDB;\n"
            + "CREATE TABLE produit (ref INT, libelle TEXT, options SET('a','b'),\n"
            + "  CONSTRAINT pk_produit PRIMARY KEY (ref), KEY idx_lib (libelle));\n"
            + "CREATE TABLE commande (num INT, client_id INT NOT NULL, PRIMARY KEY (num),\n"
            + "  CONSTRAINT fk_cli FOREIGN KEY (client_id) REFERENCES client (id),\n"
            + "  CONSTRAINT uq_num UNIQUE (num, client_id));\n"
            + "CREATE TABLE contenir (num INT, ref INT, quantite INT, PRIMARY KEY (num, ref),\n"
            + "  FOREIGN KEY (num) REFERENCES commande (num));\n"
            + "CREATE TABLE ligne (num INT, rang INT, texte VARCHAR(20));\n"
            + "ALTER TABLE contenir ADD CONSTRAINT fk_ref FOREIGN KEY (ref) REFERENCES produit (ref);\n"
            + "ALTER TABLE ligne ADD PRIMARY KEY (num, rang);\n"
            + "ALTER TABLE ligne ADD FOREIGN KEY (num) REFERENCES commande (num);\n"
            + "CREATE INDEX idx_nom ON client (nom, mail);\n";

    static SQLTable table(List<SQLTable> tables, String nom) {
        // String.equals is case-sensitive, so the name must match the parsed spelling exactly.
        return tables.stream().filter(t -> t.getNom().equals(nom)).findFirst().orElseThrow();
    }

    static SQLColonne colonne(SQLTable t, String nom) {
        return t.getColonnes().stream().filter(c -> c.getNom().equals(nom)).findFirst().orElseThrow();
    }

    @Test
    void parseUnScriptEnTablesColonnesClesEtIndex() {
        List<SQLTable> tables = SQLParser_2.parse(SCRIPT);
        // Tables come back in CREATE TABLE order, and the CREATE DATABASE line yields no table.
        assertEquals(List.of("client", "produit", "commande", "contenir", "ligne"),
                tables.stream().map(SQLTable::getNom).toList());

        SQLTable client = table(tables, "client");
        SQLColonne id = colonne(client, "id");
        assertTrue(id.isIsPrimaryKey() && id.isAutoIncrement());
        assertEquals("INT", id.getType());
        // A type without parentheses leaves the size null rather than 0.
        assertNull(id.getTaille());
        SQLColonne nom = colonne(client, "nom");
        assertEquals("VARCHAR", nom.getType());
        assertEquals(50, nom.getTaille());
        assertTrue(nom.isNotNull());
        assertFalse(nom.isIsPrimaryKey());
        assertTrue(colonne(client, "mail").isIsUnique());
        SQLColonne statut = colonne(client, "statut");
        assertEquals("ENUM", statut.getType());
        assertEquals(List.of("actif", "inactif"), statut.getValeurEnums());
        // The default keeps its quotes and is upper-cased: 'actif' becomes 'ACTIF'.
        assertEquals("'ACTIF'", statut.getDefaultValue());
        SQLColonne solde = colonne(client, "solde");
        assertEquals("DECIMAL", solde.getType());
        assertEquals(10, solde.getTaille());
        assertEquals(2, solde.getTailleDecimale());
        // A numeric default stays unquoted as "0", and the NOT NULL that follows DEFAULT is still
        // read.
        assertEquals("0", solde.getDefaultValue());
        assertTrue(solde.isNotNull());
        // The CREATE INDEX at the end of the script lands on client with its columns in listed
        // order.
        assertEquals("idx_nom", client.getIndexesList().get(0).getName());
        assertEquals(List.of("nom", "mail"), client.getIndexesList().get(0).getColumns());
        assertFalse(client.hasForeignKey());

        SQLTable produit = table(tables, "produit");
        // SET values are stored in the same list as ENUM values, while the type keeps the keyword
        // SET.
        assertEquals(List.of("a", "b"), colonne(produit, "options").getValeurEnums());
        assertEquals("SET", colonne(produit, "options").getType());
        assertTrue(colonne(produit, "ref").isIsPrimaryKey());
        assertEquals("idx_lib", produit.getIndexesList().get(0).getName());

        SQLTable commande = table(tables, "commande");
        // The UNIQUE constraint uq_num is not a foreign key; it becomes the table's first index.
        assertEquals(1, commande.getForeignKeysList().size());
        assertEquals("client_id", commande.getForeignKeysList().get(0).getColumn());
        assertEquals("client", commande.getForeignKeysList().get(0).getReferenceTable());
        assertEquals("uq_num", commande.getIndexesList().get(0).getName());
        assertEquals(List.of("num", "client_id"), commande.getIndexesList().get(0).getColumns());
        // commande's key is the single column num, so it stays an entity, and client_id outside
        // the key gives no relative link.
        assertFalse(commande.isCanBeRelation());
        assertFalse(commande.isWithLienRelatif("client_id"));

        // clé composée de deux clés étrangères, l'une en ligne, l'autre par ALTER TABLE
        SQLTable contenir = table(tables, "contenir");
        assertEquals(2, contenir.getForeignKeysList().size());
        // A padded, upper-case name still matches the column ref.
        assertTrue(contenir.isForeignKey(" REF "));
        // The primary key is exactly the two foreign keys (num inline, ref added by ALTER TABLE),
        // so the table can become a relation.
        assertTrue(contenir.isCanBeRelation());

        // clé ajoutée par ALTER TABLE, qui contient la clé étrangère : lien relatif
        SQLTable ligne = table(tables, "ligne");
        assertTrue(ligne.hasPrimaryKey());
        // The key (num, rang) has the foreign key num plus one own column, so it is not a
        // relation, and only num yields a relative link.
        assertFalse(ligne.isCanBeRelation());
        assertTrue(ligne.isWithLienRelatif("num"));
        assertFalse(ligne.isWithLienRelatif("rang"));
        // The name is read from CREATE DATABASE IF NOT EXISTS, skipping the IF NOT EXISTS words.
        assertEquals("boutique", ReponseIA.getDatabaseName(SCRIPT));
    }

    @Test
    void indexUniquesEtColonnesAuNomDIndex() {
        // The column names keyword and sort_index contain KEY and INDEX and must still be read as
        // plain columns.
        SQLTable t = SQLParser_2.parse("CREATE TABLE t (id INT, keyword VARCHAR(20), sort_index INT, mail VARCHAR(50),"
                + " UNIQUE KEY uk_mail (mail)); CREATE UNIQUE INDEX ix_key ON t (keyword);"
                + " ALTER TABLE t ADD UNIQUE INDEX ix_tri (sort_index);").get(0);
        assertEquals(List.of("id", "keyword", "sort_index", "mail"), t.getColonnes().stream().map(SQLColonne::getNom).toList());
        // Indexes from an inline UNIQUE KEY, a CREATE UNIQUE INDEX and an ALTER TABLE ADD UNIQUE
        // INDEX are kept in script order.
        assertEquals(List.of("uk_mail", "ix_key", "ix_tri"), t.getIndexesList().stream().map(SQLIndex::getName).toList());
        // chaque index unique est gardé comme une contrainte UNIQUE
        assertTrue(t.indexes.stream().allMatch(i -> i.startsWith("UNIQUE: ")), t.indexes.toString());
    }

    @Test
    void cleEtrangereEnLigneEtParAlterNeSeRepetePas() {
        List<SQLTable> tables = SQLParser_2.parse("CREATE TABLE a (id INT PRIMARY KEY);"
                + "CREATE TABLE b (id INT, a_id INT, FOREIGN KEY (a_id) REFERENCES a (id));"
                + "ALTER TABLE b ADD FOREIGN KEY (a_id) REFERENCES a (id);");
        // The same foreign key declared inline and again by ALTER TABLE is stored once.
        assertEquals(1, table(tables, "b").getForeignKeysList().size());
        // Declaring a foreign key does not give the table a primary key.
        assertFalse(table(tables, "b").hasPrimaryKey());
    }

    @Test
    void unScriptCiteSeLitApresRemplaceCharSQL() {
        String cite = "USE `shop`; CREATE TABLE `client` (\"id\" INT, [nom] VARCHAR(10), PRIMARY KEY (`id`));";
        // Backticks, double quotes and brackets around names stop the raw parser from finding any
        // table.
        assertTrue(SQLParser_2.parse(cite).isEmpty());
        // Once remplaceCharSQL has rewritten the quoted names, the same script parses.
        List<SQLTable> tables = SQLParser_2.parse(SQLOutil.remplaceCharSQL(cite));
        assertEquals("client", tables.get(0).getNom());
        assertTrue(colonne(tables.get(0), "id").isIsPrimaryKey());
        assertEquals(10, colonne(tables.get(0), "nom").getTaille());
        // USE with a backticked name yields the bare name, and a script that names no database
        // gives an empty string.
        assertEquals("shop", ReponseIA.getDatabaseName(cite));
        assertEquals("", ReponseIA.getDatabaseName("CREATE TABLE t (id INT);"));
    }
}
