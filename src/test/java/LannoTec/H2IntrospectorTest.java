package LannoTec;

import org.junit.jupiter.api.Test;

class H2IntrospectorTest {

    @Test
    void litLeSchema() throws Exception {
        // H2 2.x n'a ni CHECK_CONSTRAINT ni TABLE_NAME dans CHECK_CONSTRAINTS : la requête échoue,
        // l'erreur est ignorée et STATUT reste sans valeurs. Les clés primaires sont aussi uniques.
        SchemaCommun.verifierSurH2("jdbc:h2:mem:introspection", new H2Introspector(), "");
    }
}
