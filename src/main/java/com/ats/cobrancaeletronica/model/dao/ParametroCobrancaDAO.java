/*
 * Data access of the collection modalities.
 */
package com.ats.cobrancaeletronica.model.dao;

import com.ats.basico.model.pojo.Banco;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.framework.model.dao.DAO;

import java.util.List;

public interface ParametroCobrancaDAO<Pojo extends ParametroCobranca> extends DAO<Pojo, Long> {

	/**
	 * Banks that appear on at least one modality, each once; the Hibernate implementation orders
	 * them by name.
	 */
	List<Banco> listaBancosComParametro();

}
