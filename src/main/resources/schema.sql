-- The tables that WealthUtilities' readers select, with the columns they name.
CREATE TABLE rf_bondtype (bondtype_id INTEGER, bondtypecode VARCHAR, nameeng VARCHAR, namelocal VARCHAR);
CREATE TABLE rf_fundtype (fundtype_id INTEGER, fundtypecode VARCHAR, nameeng VARCHAR, namelocal VARCHAR);
CREATE TABLE rf_industry (industry_id INTEGER, industrycode VARCHAR, nameeng VARCHAR, namelocal VARCHAR);
CREATE TABLE rf_institute (institutetype VARCHAR, institutecode VARCHAR, nameeng VARCHAR, namelocal VARCHAR,
	shortname VARCHAR, mapcode VARCHAR);
CREATE TABLE rf_asset_type (assetcode INTEGER, assetname VARCHAR, enableflag VARCHAR, orderbyflag VARCHAR);
CREATE TABLE ct_style (styleid VARCHAR, stylename VARCHAR, description VARCHAR, grouptype VARCHAR);
CREATE TABLE rf_market (assetcode INTEGER, marketcode VARCHAR, marketnameeng VARCHAR, marketnamelocal VARCHAR);
CREATE TABLE rf_moneytype (moneytype_id INTEGER, moneytypecode VARCHAR, nameeng VARCHAR, namelocal VARCHAR);
CREATE TABLE rf_sector (sector_id INTEGER, industry_id INTEGER, sectorcode VARCHAR, nameeng VARCHAR,
	namelocal VARCHAR);
CREATE TABLE rf_tcc2 (category VARCHAR, colname VARCHAR, colval VARCHAR);
CREATE TABLE rf_underlying (underlying_id INTEGER, underlyingcode VARCHAR, nameeng VARCHAR, namelocal VARCHAR);
