/*
 * Checks, for each database kind grouped by how it connects, whether DatabaseConfig.getRequirement
 * reports each of the nine configuration fields as required, optional or ignored. The helper walks
 * ConfigField.values() in declaration order and pairs each field with the expected value at the
 * same position, so every expectation list must follow that order.
 */
package CalviDex;

import static CalviDex.DatabaseConfig.ConfigField.*;
import static CalviDex.DatabaseConfig.FieldRequirement.*;
import static org.junit.jupiter.api.Assertions.*;

import BelriLix.SGBDEnum;
import CalviDex.DatabaseConfig.ConfigField;
import CalviDex.DatabaseConfig.FieldRequirement;
import org.junit.jupiter.api.Test;

class DatabaseConfigTest {

    /**
     * Expectations are matched by index. Fewer values than fields throws
     * ArrayIndexOutOfBoundsException, and extra values are never checked. The failure message
     * names the database and the field.
     */
    static void verifier(SGBDEnum sgbd, FieldRequirement... attendus) {
        ConfigField[] champs = ConfigField.values();
        for (int i = 0; i < champs.length; i++) {
            assertEquals(attendus[i], DatabaseConfig.getRequirement(sgbd, champs[i]), sgbd + " " + champs[i]);
        }
    }

    @Test
    void getRequirementParGroupeDeSGBD() {
        // HOST, PORT, DATABASE_NAME, USER, PASSWORD, FILE_PATH, SID, SERVICE_NAME, SCHEMA
        for (SGBDEnum reseau : new SGBDEnum[]{SGBDEnum.MYSQL, SGBDEnum.MARIADB, SGBDEnum.POSTGRESQL, SGBDEnum.SQLSERVER, SGBDEnum.DB2}) {
            // Network servers need host, port, database name, user and password, ignore file path,
            // SID and service name, and take an optional schema.
            verifier(reseau, OBLIGATOIRE, OBLIGATOIRE, OBLIGATOIRE, OBLIGATOIRE, OBLIGATOIRE, IGNORE, IGNORE, IGNORE, OPTIONNEL);
        }
        // Oracle differs from the network group in three places: the database name, SID and
        // service name are all optional.
        verifier(SGBDEnum.ORACLE, OBLIGATOIRE, OBLIGATOIRE, OPTIONNEL, OBLIGATOIRE, OBLIGATOIRE, IGNORE, OPTIONNEL, OPTIONNEL, OPTIONNEL);
        verifier(SGBDEnum.SQLITE, IGNORE, IGNORE, IGNORE, IGNORE, IGNORE, OBLIGATOIRE, IGNORE, IGNORE, IGNORE);
        for (SGBDEnum embarque : new SGBDEnum[]{SGBDEnum.H2, SGBDEnum.HSQLDB, SGBDEnum.DERBY}) {
            verifier(embarque, IGNORE, IGNORE, OPTIONNEL, OPTIONNEL, OPTIONNEL, OBLIGATOIRE, IGNORE, IGNORE, OPTIONNEL);
        }
        verifier(SGBDEnum.FIREBIRD, OPTIONNEL, OPTIONNEL, IGNORE, OPTIONNEL, OPTIONNEL, OBLIGATOIRE, IGNORE, IGNORE, IGNORE);
        // A null database kind must throw NullPointerException rather than fall back to some
        // default requirement.
        assertThrows(NullPointerException.class, () -> DatabaseConfig.getRequirement(null, HOST));
    }
}
