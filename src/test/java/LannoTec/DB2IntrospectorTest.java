package LannoTec;

import org.junit.jupiter.api.Test;

/** Sur H2 en mode DB2 avec le catalogue de remplacement stubs/db2-catalog.sql. */
class DB2IntrospectorTest {

    @Test
    void litLeSchema() throws Exception {
        // SYSCAT.CHECKDEP liste les routines et types dont dépend un CHECK, pas la table : la
        // jointure sur BNAME = TABNAME ne rend rien et STATUT reste sans valeurs.
        SchemaCommun.verifierSurH2("jdbc:h2:mem:db2;MODE=DB2;INIT=RUNSCRIPT FROM 'stubs/db2-catalog.sql'", new DB2Introspector(), "");
    }
}
