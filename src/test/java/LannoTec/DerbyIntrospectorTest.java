package LannoTec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import org.junit.jupiter.api.Test;

class DerbyIntrospectorTest {

    @Test
    void litLeSchemaEtRendLAutoCommit() throws Exception {
        System.setProperty("derby.stream.error.file", "target/derby.log");
        try (Connection conn = DriverManager.getConnection("jdbc:derby:memory:introspection;create=true")) {
            // SYS.SYSCHECKS a CHECKDEFINITION, pas CHECK_DEFINITION : la requête échoue, l'erreur
            // est ignorée et STATUT reste sans valeurs.
            assertEquals("""
                    CATEGORIE: ID INTEGER(10,0)PUA LIBELLE VARCHAR(30,0)U
                    PRODUIT: REF INTEGER(10,0)PU NOM VARCHAR(40,0)N PRIX DECIMAL(10,2) \
                    STATUT VARCHAR(10,0)N CATEGORIE_ID INTEGER(10,0)NF FK CATEGORIE_ID->CATEGORIE.ID
                    """, SchemaCommun.lire(conn, new DerbyIntrospector(), SchemaCommun.IDENTITE, SchemaCommun.CHECK));
            // L'auto-commit coupé pendant la lecture est rétabli.
            assertTrue(conn.getAutoCommit());
        }
    }
}
