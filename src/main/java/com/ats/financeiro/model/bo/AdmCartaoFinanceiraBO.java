/*
 * Declares business operations for card administrators and financial companies, adding to the
 * intermediary contract lookups for the card's contaCaixa BO, key/value listings for selection
 * lists, and the authorization and document-number requirements checked per administrator. It also
 * covers selecting records for ECF synchronization by date, optionally with a fuso value, and
 * counting how many remain to synchronize.
 */
package com.ats.financeiro.model.bo;

import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.AdministradoraCartao;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.bo.SearchBO;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface AdmCartaoFinanceiraBO<Pojo extends AdmCartaoFinanceira> extends IntermediadorFinanceiroBO<Pojo>, SearchBO<Pojo>, FlushingBO {

	/**
	 * The getter and setter pair lets the implementation receive its ContaCaixaBO by injection.
	 */
	ContaCaixaBO<ContaCaixa> getContaCaixaBO();

	void setContaCaixaBO(ContaCaixaBO<ContaCaixa> contaCaixaBO);

	String configMascara();

	Collection<Pojo> getTodasAdministradoras();

	Collection<ChaveValor> listaChaveValorCartao();

	Collection<ChaveValor> listaChaveValorFinanceira();

	/**
	 * Selects the administrators to synchronize for the given date; the overload below adds a fuso
	 * argument that is also used by quantidadeASincronizarECF.
	 */
	Collection<AdmCartaoFinanceira> getAdmCartaoParaSincronizacaoECF(Date data);

	Collection<AdmCartaoFinanceira> getAdmCartaoParaSincronizacaoECF(Date data, Long fuso);

	/**
	 * Verifica se a administradora exige autorização.
	 *
	 * @param administradora administradora a ser verificada
	 * @return true para exigir e false para não exigir
	 */
	boolean requerAutorizacaoCartao(Pojo administradora);

	/**
	 * Verifica se a administradora exige o lançamento do número do documento.
	 *
	 * @param administradora administradora a ser verificada
	 * @return true para exigir e false para não exigir
	 */
	boolean requerNumeroDocumentoCartao(Pojo administradora);

    /**
     * Unlike the other listings, the result is typed as String-to-String pairs and filtered by one
     * AdministradoraCartao value.
     */
    List<ChaveValor<String, String>> listaChaveValorAdministradora(AdministradoraCartao administradora);

	Integer quantidadeASincronizarECF(Date data, Long fuso);

}
