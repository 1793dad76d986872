-- Databases and tables read and written by OPTIdbSim, Services4test and Thesaurus.
-- Column order follows the code's INSERT statements, which give no column list.
CREATE DATABASE IF NOT EXISTS optidb;
CREATE TABLE IF NOT EXISTS optidb.wordsim (wordA VARCHAR(255), wordB VARCHAR(255), similarity DOUBLE);
CREATE TABLE IF NOT EXISTS optidb.unknowwords (wordUNK VARCHAR(255), ADMINword VARCHAR(255));
CREATE TABLE IF NOT EXISTS optidb.operationsim (operationA_hash INT, operationB_hash INT, similarity DOUBLE);
CREATE TABLE IF NOT EXISTS optidb.operationsetsim (opSetA_hash INT, opSetB_hash INT, similarity DOUBLE);
CREATE TABLE IF NOT EXISTS optidb.knowwords (wordA VARCHAR(255), wordB VARCHAR(255));

CREATE DATABASE IF NOT EXISTS urbeBenchWSDL;
CREATE TABLE IF NOT EXISTS urbeBenchWSDL.documentset (FileName VARCHAR(255), idDocument VARCHAR(255));
CREATE TABLE IF NOT EXISTS urbeBenchWSDL.queryset (FileName VARCHAR(255), idSet VARCHAR(255), ptNo DOUBLE);
CREATE TABLE IF NOT EXISTS urbeBenchWSDL.relevantset (idSet VARCHAR(255), FileName VARCHAR(255), relevance INT);

CREATE DATABASE IF NOT EXISTS urbeBenchSAWSDL;
CREATE TABLE IF NOT EXISTS urbeBenchSAWSDL.documentset (FileName VARCHAR(255), idDocument VARCHAR(255));
CREATE TABLE IF NOT EXISTS urbeBenchSAWSDL.queryset (FileName VARCHAR(255), idSet VARCHAR(255), ptNo DOUBLE);

CREATE DATABASE IF NOT EXISTS UrbeThesaurus;
CREATE TABLE IF NOT EXISTS UrbeThesaurus.similarity (termA VARCHAR(255), termB VARCHAR(255), value DOUBLE);
