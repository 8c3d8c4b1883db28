/*
 * What a report service hands to the printer: the data source that fills the detail band and the
 * parameters specific to that report, which are put over the general ones.
 */
package com.ats.relatorio.model.pojo;

import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;

public class DadosRelatorioSimples {

	private final JRDataSource dataSource;

	private final Map<String, Object> parametros;

	public DadosRelatorioSimples(JRDataSource dataSource, Map<String, Object> parametros) {
		this.dataSource = dataSource;
		this.parametros = parametros;
	}

	public JRDataSource getDataSource() {
		return dataSource;
	}

	public Map<String, Object> getParametros() {
		return parametros;
	}

}
