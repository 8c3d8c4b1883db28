/*
 * Table sub-form bean for financing coefficients by term. The term and coefficient are kept as
 * form text and only parsed and copied into the pojo when a row is included.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.model.pojo.CoeficienteFinanceira;
import com.ats.financeiro.view.bean.TabelaCoeficientesBean;
import com.ats.framework.view.bean.impl.PagedTableSubFormBeanImpl;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Classe que estende PagedTableSubFormBeanImpl e possui comportamento necessario para utilizar a
 * classe TabelaCoeficienteFinanceira.
 * 
 *
 */
public class TabelaCoeficientesBeanImpl<Pojo extends CoeficienteFinanceira> extends PagedTableSubFormBeanImpl<Pojo, Collection<Pojo>> implements
		TabelaCoeficientesBean<Pojo> {

	/**
	 * Logger da classe.
	 */
	private static final Logger logger = Logger.getLogger(TabelaCoeficientesBeanImpl.class);
	/**
	 * Raw form text; defaults to zero values that parse without error.
	 */
	private String coeficiente = "0.0";
	private String prazo = "0";

	public TabelaCoeficientesBeanImpl() {

	}

	@Override
	public Collection<CoeficienteFinanceira> getCoeficientes() {
		logger.debug("EXECUTANDO getCoeficientes():Collection<CoeficienteFinanceira>");
		return getListaPojos();
	}

	@Override
	public void setCoeficientes(final Collection<CoeficienteFinanceira> coeficientes) {
		this.setListaPojos(coeficientes);
	}

	public String getCoeficiente() {
		// Null or blank text is reset to "0.0" and stored back, so this getter also writes the
		// field.
		if (coeficiente == null) {
			coeficiente = "0.0";
		}
		if (coeficiente.trim().equals("")) {
			coeficiente = "0.0";
		}
		return coeficiente;
	}

	public void setCoeficiente(final String coeficiente) {
		this.coeficiente = coeficiente;
	}

	@Override
	protected boolean executaInclusao() {
		final Integer prazo;
		final Double coeficiente;
		// Trimmed text is parsed, so " 12 " and "1.05" give 12 and 1.05; invalid text logs an
		// error and returns false before the pojo or the list is changed.
		try {
			prazo = Integer.parseInt(getPrazo().trim());
			coeficiente = Double.parseDouble(getCoeficiente().trim());
		} catch (final NumberFormatException e) {
			logger.error("Valor invalido para prazo ou coeficiente", e);
			return false;
		}
		getPojo().setCoeficiente(coeficiente);
		getPojo().setPrazo(prazo);
		return super.executaInclusao();
	}

	public String getPrazo() {
		// Null or blank text is reset to "0" and stored back, in the same way as getCoeficiente.
		if (prazo == null) {
			prazo = "0";
		}
		if (prazo.trim().equals("")) {
			prazo = "0";
		}
		return prazo;
	}

	public void setPrazo(final String prazo) {
		this.prazo = prazo;
	}

}
