-- STAND-IN data of the managed database: the data-dictionary views the
-- console reads, as plain tables in schema SYS, and the users who log in.
CREATE SCHEMA SYS;

-- Users of the database (H2's own authentication checks the passwords).
CREATE USER SYSTEM PASSWORD 'manager' ADMIN;

-- The instance and its settings.
CREATE TABLE SYS.V$INSTANCE (INSTANCE_NAME VARCHAR(30), HOST_NAME VARCHAR(64), VERSION VARCHAR(17), THREAD# INT, STATUS VARCHAR(12));
INSERT INTO SYS.V$INSTANCE VALUES ('orcl', 'localhost', '10.2.0.1.0', 1, 'OPEN');
CREATE TABLE SYS.GV$INSTANCE (INST_ID INT, INSTANCE_NAME VARCHAR(30), THREAD# INT);
INSERT INTO SYS.GV$INSTANCE VALUES (1, 'orcl', 1);
CREATE TABLE SYS.V$PARAMETER (NAME VARCHAR(80), VALUE VARCHAR(512));
INSERT INTO SYS.V$PARAMETER VALUES ('compatible', '10.2.0.1.0'), ('undo_management', 'AUTO'), ('undo_tablespace', 'UNDOTBS1'), ('db_block_size', '8192');
CREATE TABLE SYS.V$OPTION (PARAMETER VARCHAR(64), VALUE VARCHAR(64));
INSERT INTO SYS.V$OPTION VALUES ('Partitioning', 'TRUE'), ('Real Application Clusters', 'FALSE');
