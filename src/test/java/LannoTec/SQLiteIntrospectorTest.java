package LannoTec;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import org.junit.jupiter.api.Test;

class SQLiteIntrospectorTest {

    @Test
    void litLeSchema() throws Exception {
        try (Connection conn = DriverManager.getConnection("jdbc:sqlite::memory:")) {
            // PRAGMA table_info n'a que six colonnes : taille et décimales retombent à 0, la
            // taille reste dans le type. Une clé primaire sans NOT NULL est nullable pour SQLite.
            // ID, alias du rowid, n'a pas d'index unique ; REF en a un. Les CHECK ne sont pas lus.
            assertEquals("""
                    CATEGORIE: ID INTEGER(0,0)NPA LIBELLE VARCHAR(30)(0,0)U
                    PRODUIT: REF INT(0,0)NPU NOM VARCHAR(40)(0,0)N PRIX DECIMAL(10,2)(0,0) \
                    STATUT VARCHAR(10)(0,0)N CATEGORIE_ID INT(0,0)NF FK CATEGORIE_ID->CATEGORIE.ID
                    """, SchemaCommun.lire(conn, new SQLiteIntrospector(),
                    "INTEGER PRIMARY KEY AUTOINCREMENT", SchemaCommun.CHECK));
        }
    }
}
