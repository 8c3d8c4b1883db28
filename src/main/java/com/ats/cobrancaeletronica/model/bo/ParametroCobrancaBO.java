/*
 * Business object of the collection modalities; also lists the banks that have at least one.
 */
package com.ats.cobrancaeletronica.model.bo;

import com.ats.basico.model.pojo.Banco;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.framework.model.bo.BO;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ParametroCobrancaBO<Pojo extends ParametroCobranca> extends BO<Pojo> {

	/**
	 * @return bancos que têm modalidade de cobrança cadastrada, sem repetição
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<Banco> listaBancosComParametro();

}
