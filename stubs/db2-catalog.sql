-- Stand-in, not DB2: views over H2's INFORMATION_SCHEMA that recreate the part of the DB2 catalog
-- read by DB2Introspector (SYSCAT.CHECKS, SYSCAT.CHECKDEP, SYSCAT.COLUMNS), so that its test runs
-- on H2 opened with MODE=DB2. Every row is derived from the objects of the H2 database.
CREATE SCHEMA IF NOT EXISTS SYSCAT;

-- One row per check constraint; TEXT is the check condition (H2's rendering of it).
CREATE VIEW SYSCAT.CHECKS AS
SELECT tc.CONSTRAINT_NAME AS CONSTNAME, tc.TABLE_SCHEMA AS TABSCHEMA, tc.TABLE_NAME AS TABNAME,
       cc.CHECK_CLAUSE AS TEXT
FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS tc
JOIN INFORMATION_SCHEMA.CHECK_CONSTRAINTS cc
  ON cc.CONSTRAINT_SCHEMA = tc.CONSTRAINT_SCHEMA AND cc.CONSTRAINT_NAME = tc.CONSTRAINT_NAME;

-- One row per object a check constraint depends on. DB2 lists there the routines and types a
-- check uses, not its table or columns; this stand-in derives the routine rows (BTYPE 'F',
-- BNAME the specific name), so a check that calls no routine has no row.
CREATE VIEW SYSCAT.CHECKDEP AS
SELECT ch.CONSTNAME, ch.TABSCHEMA, ch.TABNAME, 'F' AS BTYPE, r.ROUTINE_SCHEMA AS BSCHEMA,
       r.SPECIFIC_NAME AS BNAME
FROM SYSCAT.CHECKS ch
JOIN INFORMATION_SCHEMA.ROUTINES r
  ON ch.TEXT LIKE CONCAT('%"', r.ROUTINE_SCHEMA, '"."', r.ROUTINE_NAME, '"(%');

CREATE VIEW SYSCAT.COLUMNS AS
SELECT TABLE_SCHEMA AS TABSCHEMA, TABLE_NAME AS TABNAME, COLUMN_NAME AS COLNAME,
       CAST(ORDINAL_POSITION - 1 AS SMALLINT) AS COLNO
FROM INFORMATION_SCHEMA.COLUMNS;
