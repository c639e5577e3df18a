/*
 * Checks how SQLDataTypeEnum maps type names to generic types, the SQL type text each constant
 * produces for each database system from a Column's values, and the lookup and size helpers.
 */
package BelriLix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

class SQLDataTypeEnumTest {

    @Test
    void mapMySQLTypeRameneLesNomsAuTypeGenerique() {
        assertEquals("INTEGER", SQLDataTypeEnum.mapMySQLType("int"));
        assertEquals("SMALLINT", SQLDataTypeEnum.mapMySQLType("TINYINT"));
        assertEquals("CHAR", SQLDataTypeEnum.mapMySQLType("bpchar"));
        assertEquals("TIMESTAMP", SQLDataTypeEnum.mapMySQLType("TIMESTAMPTZ"));
        // Unknown names pass through unchanged, while blank and null input both give an empty
        // string.
        assertEquals("Inconnu Type", SQLDataTypeEnum.mapMySQLType("Inconnu Type"));
        assertEquals("", SQLDataTypeEnum.mapMySQLType("  "));
        assertEquals("", SQLDataTypeEnum.mapMySQLType(null));
    }

    @Test
    void getSQLTypeSuitLeSGBD() {
        // The same column feeds every case below: allowed values a and b, length 50, precision 10
        // and scale 2.
        Column col = new Column();
        col.setAllowedValues(List.of("a", "b"));
        col.setLength(50);
        col.setPrecision(10);
        col.setScale(2);
        assertEquals("ENUM('a','b')", SQLDataTypeEnum.ENUM.getSQLType(SGBDEnum.MYSQL, col));
        // On PostgreSQL SET falls back to VARCHAR(255), ignoring the column's length of 50.
        assertEquals("VARCHAR(255)", SQLDataTypeEnum.SET.getSQLType(SGBDEnum.POSTGRESQL, col));
        assertEquals("UUID", SQLDataTypeEnum.UUID.getSQLType(SGBDEnum.POSTGRESQL, col));
        assertEquals("CHAR(36)", SQLDataTypeEnum.UUID.getSQLType(SGBDEnum.H2, col));
        assertEquals("SDO_GEOMETRY", SQLDataTypeEnum.POINT.getSQLType(SGBDEnum.ORACLE, col));
        assertEquals("POINT", SQLDataTypeEnum.POINT.getSQLType(SGBDEnum.MARIADB, col));
        assertEquals("MONEY", SQLDataTypeEnum.MONEY.getSQLType(SGBDEnum.SQLSERVER, col));
        assertEquals("DECIMAL(19,4)", SQLDataTypeEnum.MONEY.getSQLType(SGBDEnum.FIREBIRD, col));
        assertEquals("CLOB", SQLDataTypeEnum.TEXT.getSQLType(SGBDEnum.ORACLE, col));
        assertEquals("VARCHAR(50)", SQLDataTypeEnum.VARCHAR.getSQLType(SGBDEnum.DB2, col));
        // NUMERIC takes precision and scale, so 10 and 2 give NUMERIC(10,2).
        assertEquals("NUMERIC(10,2)", SQLDataTypeEnum.NUMERIC.getSQLType(SGBDEnum.DERBY, col));
        col.setLength(null);
        // With no length CHAR is written bare, with no parentheses.
        assertEquals("CHAR", SQLDataTypeEnum.CHAR.getSQLType(SGBDEnum.SQLITE, col));
    }

    @Test
    void getByStringEtTaillesDuType() {
        assertEquals(SQLDataTypeEnum.VARCHAR, SQLDataTypeEnum.getByString(" varchar "));
        // Lookup trims and ignores case, but INT has no constant of its own (INTEGER does), so it
        // gives null.
        assertNull(SQLDataTypeEnum.getByString("INT"));
        assertNull(SQLDataTypeEnum.getByString(""));
        assertTrue(SQLDataTypeEnum.isWithLongueur("timestamp"));
        assertFalse(SQLDataTypeEnum.isWithLongueur("TEXT"));
        assertTrue(SQLDataTypeEnum.isWithLongDecimale("numeric"));
        assertFalse(SQLDataTypeEnum.isWithLongDecimale("FLOAT"));
    }
}
