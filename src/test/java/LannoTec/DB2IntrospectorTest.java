package LannoTec;

import org.junit.jupiter.api.Test;

/** Sur H2 en mode DB2 avec le catalogue de remplacement stubs/db2-catalog.sql. */
class DB2IntrospectorTest {

    @Test
    void litLeSchema() throws Exception {
        // SYSCAT.COLCHECKS ne donne au CHECK que STATUT ; le PRODUIT d'un autre schéma et son CHECK
        // n'y ajoutent rien.
        SchemaCommun.verifierSurH2("jdbc:h2:mem:db2;MODE=DB2;INIT=RUNSCRIPT FROM 'stubs/db2-catalog.sql'\\;"
                + "CREATE SCHEMA AUTRE\\;CREATE TABLE AUTRE.PRODUIT (STATUT VARCHAR(5) CHECK (STATUT IN ('x', 'y')))",
                new DB2Introspector(), "[actif, inactif]");
    }
}
