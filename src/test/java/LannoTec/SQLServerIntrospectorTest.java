package LannoTec;

import org.junit.jupiter.api.Test;

/** Sur H2 en mode MSSQLServer avec le catalogue de remplacement stubs/sqlserver-catalog.sql. */
class SQLServerIntrospectorTest {

    @Test
    void litLeSchema() throws Exception {
        // Le catalogue écrit ([STATUT] IN (N'actif', N'inactif')) : le LIKE et la regex trouvent
        // les valeurs de STATUT.
        SchemaCommun.verifierSurH2("jdbc:h2:mem:sqlserver;MODE=MSSQLServer;"
                + "INIT=RUNSCRIPT FROM 'stubs/sqlserver-catalog.sql'", new SQLServerIntrospector(), "[actif, inactif]");
    }
}
