// Stand-in for the DTO framework's datasource in the service host's configuration: attributes
// url, user and password, which default to the settings fq.db.url, fq.db.user and fq.db.password.
package com.melvitro.dto.susi;

import com.lanbelor.codesystem.model.COB;
import com.melvitro.dto.specializer.MySqlSpecializer;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DtoDSService extends COB
{
	public DtoDSService(String name)
	{
		super(name);
	}

	private String url()
	{
		return getAttrVal("url", System.getProperty("fq.db.url", "jdbc:mariadb://localhost:3306/fq"));
	}

	public Connection openConnection() throws SQLException
	{
		return DriverManager.getConnection(url(), getAttrVal("user", System.getProperty("fq.db.user", "fq")),
				getAttrVal("password", System.getProperty("fq.db.password", "fq")));
	}

	/** the SQL dialect of the datasource: MySqlSpecializer for MariaDB and MySQL, else null */
	public Object specialize()
	{
		return (url().startsWith("jdbc:mariadb:") || url().startsWith("jdbc:mysql:")) ? new MySqlSpecializer() : null;
	}
}
