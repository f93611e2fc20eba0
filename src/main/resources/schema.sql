-- The company database's tables and columns that the module's SQL, HQL and entities use (H2 in Oracle mode).
CREATE CONSTANT IF NOT EXISTS FNCFHASTA VALUE TIMESTAMP '2999-12-31 00:00:00';
