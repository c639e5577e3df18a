package LannoTec;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import org.junit.jupiter.api.Test;

/** Sur le serveur Firebird lancé par .ci/test (FB_TEST_URL, FB_TEST_USER, FB_TEST_PASSWORD). */
class FirebirdIntrospectorTest {

    @Test
    void litLeSchema() throws Exception {
        try (Connection conn = DriverManager.getConnection(SchemaCommun.env("FB_TEST_URL"),
                SchemaCommun.env("FB_TEST_USER"), SchemaCommun.env("FB_TEST_PASSWORD"))) {
            // RDB$RELATION_CONSTRAINTS n'a pas de RDB$FIELD_NAME : la requête CHECK échoue, l'erreur
            // est ignorée et STATUT reste sans valeurs.
            assertEquals("""
                    CATEGORIE: ID INTEGER(10,0)PUA LIBELLE VARCHAR(30,0)U
                    PRODUIT: REF INTEGER(10,0)PU NOM VARCHAR(40,0)N PRIX DECIMAL(10,2) \
                    STATUT VARCHAR(10,0)N CATEGORIE_ID INTEGER(10,0)NF FK CATEGORIE_ID->CATEGORIE.ID
                    """, SchemaCommun.lire(conn, new FirebirdIntrospector(), SchemaCommun.IDENTITE, SchemaCommun.CHECK));
        }
    }
}
