/*
 * Gives the connection data of the current tenant's database, for tools that open their own
 * connection (such as the Kettle transformations).
 */
package com.ats.framework.model.dao;

import java.io.Serializable;

public interface DatabaseConnectionInfoDAO {

	/**
	 * @return os dados de conexão do banco do inquilino atual
	 */
	DatabaseConnectionInfo getConnectionInfo();

	/**
	 * Dados de conexão JDBC.
	 */
	class DatabaseConnectionInfo implements Serializable {

		private static final long serialVersionUID = 4011245436604963478L;

		private String driver;

		private String url;

		private String usuario;

		private String senha;

		public String getDriver() {
			return driver;
		}

		public void setDriver(String driver) {
			this.driver = driver;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getUsuario() {
			return usuario;
		}

		public void setUsuario(String usuario) {
			this.usuario = usuario;
		}

		public String getSenha() {
			return senha;
		}

		public void setSenha(String senha) {
			this.senha = senha;
		}

	}

}
