// Stand-in: the platform's names of SQL queries, shown in the log with the SQL they name.
package com.lanbelor.exception.info;

public interface DTOSQLQueryIdent
{
	String SQL_FQ_SELECT_GROUP_ORDERS="SQL_FQ_SELECT_GROUP_ORDERS";
	String SQL_FQ_SELECT_DISTINCT_GROUPS="SQL_FQ_SELECT_DISTINCT_GROUPS";
}
