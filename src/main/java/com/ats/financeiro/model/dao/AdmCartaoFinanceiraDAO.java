/*
 * Declares queries for card administrators and financing companies on top of the person DAO:
 * key/value listings, ECF synchronization by branch and a check for whether a record is already in
 * use.
 */
package com.ats.financeiro.model.dao;

import com.ats.basico.model.dao.PessoaDAO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.AdministradoraCartao;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;
import java.util.Date;
import java.util.List;

@SuppressWarnings("hiding")
public interface AdmCartaoFinanceiraDAO<Pojo extends AdmCartaoFinanceira> extends PessoaDAO<Pojo> {

	public Collection<ChaveValor> listaChaveValorCartao(String nome, String codigo);
	public Collection<ChaveValor> listaChaveValorFinanceira(String nome, String codigo);
	/**
	 * Unlike the two raw ChaveValor listings above, this one is typed String to String and is
	 * filtered by the AdministradoraCartao enum.
	 */
	public List<ChaveValor<String, String>> listaChaveValorAdministradora(AdministradoraCartao administradora);
	/**
	 * Método para retornar as administradoras que podem ser sincronizadas com o ECF
	 * @param dtUltimaExecucao - Data da última execução do processo
	 */
	public Collection<AdmCartaoFinanceira> getAdmCartaoParaSincronizacaoECF(Date dtUltimaExecucao, Long idFilial);
	public boolean admCartaoFinanceiraJaUtilizada(Pojo admCartaoFinanceira);
		
	/**
	 * Takes a date and a branch id, like the ECF listing above, and returns a boxed Integer.
	 */
	public Integer quantidadeASincronizarECF(Date data, Long idFilial);
	
}
