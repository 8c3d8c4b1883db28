/*
 * PostgreSQL dialect of the tenants' session factories. A @Lob text (Parametro.valor and the
 * other long texts) is kept in a text column and read and written as text: the driver's Clob
 * handling would store it as a large object, which PostgreSQL only lets a transaction read, and
 * the reads of the program (the parameters among them) run outside one.
 */
package com.ats.framework.model.dao.impl;

import org.hibernate.dialect.PostgreSQLDialect;
import org.hibernate.type.TextType;

public class DialetoPostgreSQL extends PostgreSQLDialect {

	public DialetoPostgreSQL() {
		addTypeOverride(new TextType() {

			private static final long serialVersionUID = 1L;

			@Override
			public String getName() {
				return "materialized_clob";
			}
		});
	}

}
