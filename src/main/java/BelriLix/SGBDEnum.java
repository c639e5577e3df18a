/*
 * Lists the eleven target database systems as enum constants.
 */
package BelriLix;

/**
 * Les SGBD cibles.
 */
public enum SGBDEnum {
    MYSQL,
    MARIADB,
    POSTGRESQL,
    SQLSERVER,
    DB2,
    ORACLE,
    SQLITE,
    H2,
    HSQLDB,
    DERBY,
    FIREBIRD
}
