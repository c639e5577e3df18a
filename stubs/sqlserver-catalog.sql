-- Stand-in, not SQL Server: views over H2's INFORMATION_SCHEMA that recreate the part of the
-- SQL Server catalog read by SQLServerIntrospector (sys.schemas, sys.tables, sys.columns,
-- sys.check_constraints), so that its test runs on H2 opened with MODE=MSSQLServer.
-- Every row is derived from the objects of the H2 database. A check definition is written the
-- way the introspector reads it: names in brackets, literals as N'...': ([col] IN (N'a', N'b')).
CREATE SCHEMA IF NOT EXISTS sys;

CREATE VIEW sys.schemas AS
SELECT CAST(ROW_NUMBER() OVER (ORDER BY SCHEMA_NAME) AS INT) AS schema_id, SCHEMA_NAME AS name
FROM INFORMATION_SCHEMA.SCHEMATA;

CREATE VIEW sys.tables AS
SELECT CAST(ROW_NUMBER() OVER (ORDER BY t.TABLE_SCHEMA, t.TABLE_NAME) AS INT) AS object_id,
       t.TABLE_NAME AS name, s.schema_id
FROM INFORMATION_SCHEMA.TABLES t
JOIN sys.schemas s ON s.name = t.TABLE_SCHEMA
WHERE t.TABLE_TYPE = 'BASE TABLE' AND t.TABLE_SCHEMA <> 'INFORMATION_SCHEMA';

CREATE VIEW sys.columns AS
SELECT t.object_id, CAST(c.ORDINAL_POSITION AS INT) AS column_id, c.COLUMN_NAME AS name
FROM INFORMATION_SCHEMA.COLUMNS c
JOIN sys.schemas s ON s.name = c.TABLE_SCHEMA
JOIN sys.tables t ON t.schema_id = s.schema_id AND t.name = c.TABLE_NAME;

-- H2 writes a check as "COL" IN('a', 'b'); SQL Server's form is ([COL] IN (N'a', N'b')).
CREATE VIEW sys.check_constraints AS
SELECT tc.CONSTRAINT_NAME AS name, t.object_id AS parent_object_id,
       CONCAT('(', REGEXP_REPLACE(REGEXP_REPLACE(REPLACE(cc.CHECK_CLAUSE, ' IN(', ' IN ('),
           '"([^"]*)"', '[$1]'), '''([^'']*)''', 'N''$1'''), ')') AS definition
FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS tc
JOIN INFORMATION_SCHEMA.CHECK_CONSTRAINTS cc
  ON cc.CONSTRAINT_SCHEMA = tc.CONSTRAINT_SCHEMA AND cc.CONSTRAINT_NAME = tc.CONSTRAINT_NAME
JOIN sys.schemas s ON s.name = tc.TABLE_SCHEMA
JOIN sys.tables t ON t.schema_id = s.schema_id AND t.name = tc.TABLE_NAME;
