/*
 * Checks the text dump Table builds for a list of tables, its column lookup and primary-key list,
 * and how UniqueConstraint copies and compares itself.
 */
package BelriLix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class TableTest {

    /**
     * Builds a column from a name, type, length and primary-key flag; a null length or flag is
     * passed straight to the setters.
     */
    static Column colonne(String nom, SQLDataTypeEnum type, Integer taille, Boolean pk) {
        Column c = new Column();
        c.setName(nom);
        c.setDataType(type);
        c.setLength(taille);
        c.setPrimaryKey(pk);
        return c;
    }

    @Test
    void toStringDecritColonnesIndexContraintesEtCles() {
        Table t = new Table();
        t.setName("commande");
        Column id = colonne("id", SQLDataTypeEnum.INTEGER, null, true);
        id.setAutoIncrement(true);
        Column ref = colonne("ref", SQLDataTypeEnum.VARCHAR, 20, null);
        ref.setNullable(true);
        ref.setUnique(true);
        ref.setDefaultValue("'x'");
        t.setColumns(List.of(id, ref, colonne("client_id", SQLDataTypeEnum.INTEGER, null, false)));
        Index idx = new Index();
        idx.setName("idx_ref");
        idx.setColumns(List.of("ref", "id"));
        t.setIndexes(List.of(idx));
        CheckConstraint chk = new CheckConstraint();
        chk.setName("chk_id");
        chk.setExpression("id > 0");
        t.setCheckConstraints(List.of(chk));
        t.setUniqueConstraints(List.of(new UniqueConstraint("uq_ref", List.of("ref"))));
        ForeignKey fk = new ForeignKey();
        fk.setName("fk_client");
        fk.setReferencedTable("client");
        fk.setReferencedColumns(List.of("id"));
        t.setForeignKeys(List.of(fk));

        String s = Table.toString(List.of(t));
        // The dump opens each table with two blank lines and a header.
        assertTrue(s.startsWith("\n\n=== Table: commande ==="), s);
        assertTrue(s.contains("• id              INTEGER    Autoincrement:true NOT NULL   PK"), s);
        // A column not marked auto-increment prints nullAutoIncr:false right after its type, and a
        // nullable one prints NULL.
        assertTrue(s.contains("• ref             VARCHAR(20) nullAutoIncr:false NULL"), s);
        assertTrue(s.contains("UNIQUE     DEFAULT: 'x'"), s);
        assertTrue(s.contains("\nIndexes:\n→ idx_ref (ref, id)"), s);
        assertTrue(s.contains("\nCheckConstraints:\n→ chk_id (id > 0)"), s);
        assertTrue(s.contains("\nUniques :\n→ uq_ref (ref)"), s);
        assertTrue(s.endsWith("\nForeign Keys:\n↳ fk_client → client.[id]"), s);
        // An empty list gives an empty string.
        assertEquals("", Table.toString(List.of()));

        assertSame(ref, t.getColumnByName("ref"));
        // Column lookup is case-sensitive, so REF does not find ref.
        assertNull(t.getColumnByName("REF"));
        // Only id has the primary-key flag true; client_id was built with false and ref with null.
        assertEquals(List.of(id), t.getPrimaryKeyList());
    }

    @Test
    void uniqueConstraintCopieIndependanteEtEgaliteSansOrdre() {
        UniqueConstraint u = new UniqueConstraint("uq", new ArrayList<>(List.of("a", "b")));
        // Changes to a copy must not reach the original, and copier(u) must not share u's list
        // either.
        UniqueConstraint copie = u.copier();
        copie.addColumn("c");
        assertEquals(List.of("a", "b"), u.getColumns());
        UniqueConstraint autre = new UniqueConstraint();
        autre.copier(u);
        u.addColumn("d");
        assertEquals(List.of("a", "b"), autre.getColumns());

        // Equality ignores column order but counts duplicates, so a,a,b differs from a,b,b, and a
        // different name also breaks equality.
        assertTrue(new UniqueConstraint("uq", List.of("b", "a")).equals(new UniqueConstraint("uq", List.of("a", "b"))));
        assertFalse(new UniqueConstraint("uq", List.of("a", "a", "b")).equals(new UniqueConstraint("uq", List.of("a", "b", "b"))));
        assertFalse(new UniqueConstraint("uq", List.of("a")).equals(new UniqueConstraint("autre", List.of("a"))));
        // toString is the name, a colon and the columns joined by commas, including the d added
        // above.
        assertEquals("uq: a,b,d", u.toString());
    }
}
