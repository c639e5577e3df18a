/*
 * Runs the PostgreSQL introspector against the CI server and first creates an enum type. It then
 * compares the schema text built by SchemaCommun.lire, where the enum values show up on the column
 * that uses the type.
 */
package LannoTec;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import org.junit.jupiter.api.Test;

/** Sur le serveur PostgreSQL lancé par .ci/test (PG_TEST_URL). */
class PostgresIntrospectorTest {

    @Test
    void litLeSchemaEtLEnum() throws Exception {
        try (Connection conn = DriverManager.getConnection(SchemaCommun.env("PG_TEST_URL"));
                Statement st = conn.createStatement()) {
            // The statut column is expected to report type statut_t with size 2147483647 and the
            // enum's values [actif, inactif], which are read from this type.
            st.execute("CREATE TYPE statut_t AS ENUM ('actif', 'inactif')");
            assertEquals("""
                    categorie: id int4(10,0)PUA libelle varchar(30,0)U
                    produit: ref int4(10,0)PU nom varchar(40,0)N prix numeric(10,2) \
                    statut statut_t(2147483647,0)N[actif, inactif] categorie_id int4(10,0)NF FK categorie_id->categorie.id
                    """, SchemaCommun.lire(conn, new PostgresIntrospector(), SchemaCommun.IDENTITE, "statut_t"));
        }
    }
}
