/*
 * Connection data of the current tenant's database, read from the metadata of the session's JDBC
 * connection (driver, URL and user); the password, which the metadata does not give, is the one
 * configured for the bean.
 */
package com.ats.framework.model.dao.impl;

import com.ats.framework.model.dao.DatabaseConnectionInfoDAO;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import org.hibernate.jdbc.Work;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class DatabaseConnectionInfoDAOImpl extends HibernateDaoSupport implements DatabaseConnectionInfoDAO {

	private String senha;

	@Override
	public DatabaseConnectionInfo getConnectionInfo() {
		final DatabaseConnectionInfo info = new DatabaseConnectionInfo();
		getSession().doWork(new Work() {
			@Override
			public void execute(Connection conexao) throws SQLException {
				DatabaseMetaData meta = conexao.getMetaData();
				info.setDriver(meta.getDriverName());
				info.setUrl(meta.getURL());
				info.setUsuario(meta.getUserName());
			}
		});
		info.setSenha(senha);
		return info;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

}
