package LannoTec;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import org.junit.jupiter.api.Test;

/** Sur le serveur Firebird lancé par .ci/test (FB_TEST_URL, FB_TEST_USER, FB_TEST_PASSWORD). */
class FirebirdIntrospectorTest {

    @Test
    void requeteCheckRefuseeParFirebird() throws Exception {
        try (Connection conn = DriverManager.getConnection(SchemaCommun.env("FB_TEST_URL"),
                SchemaCommun.env("FB_TEST_USER"), SchemaCommun.env("FB_TEST_PASSWORD"))) {
            // RDB$RELATION_CONSTRAINTS n'a pas de RDB$FIELD_NAME : la requête CHECK, sans catch,
            // fait échouer toute la lecture.
            SQLException e = assertThrows(SQLException.class, () -> SchemaCommun.lire(conn,
                    new FirebirdIntrospector(), SchemaCommun.IDENTITE, SchemaCommun.CHECK));
            assertTrue(e.getMessage().contains("RDB$FIELD_NAME"), e.getMessage());
        }
    }
}
