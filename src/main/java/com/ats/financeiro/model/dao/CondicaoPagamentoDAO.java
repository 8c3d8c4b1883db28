/*
 * Declares payment-condition queries: ECF synchronization listing, counting and marking, a usage
 * check, active key/value lookups, leasing clients, the next code and lookup by several ids.
 */
package com.ats.financeiro.model.dao;

import com.ats.basico.model.pojo.Cliente;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;
import java.util.Date;
import java.util.List;

@SuppressWarnings("hiding")
public interface CondicaoPagamentoDAO<Pojo extends CondicaoPagamento> extends DAO<Pojo, Long> {

	/**
	 * Returns the base CondicaoPagamento type rather than Pojo, selected by the last execution
	 * date.
	 */
	public Collection<CondicaoPagamento> getCondPagParaSincronizacaoECF(Date dtUltimaExecucao);
	public Boolean verificaCondicaoPagamentoJaUtilizada(CondicaoPagamento condicaoPagamento);
	public Collection<ChaveValor> listaChaveValorAtivos(String nome, String codigo);
	public List<Cliente> listaClientesLeasingCondicaoPagamento();
	/**
	 * Primitive int, so a value is always returned, unlike the boxed Integer of the ECF count.
	 */
	public int proximoCodigo();
	/**
	 * Takes an array of ids and returns Pojo instances.
	 */
	public List<Pojo> buscaCondicaoPagamentoPeloIds(Long [] ids);
	
	// ECF **********************************************************
	public Integer quantidadeASincronizarECF(Date data);
	
	/**
	 * Marca a condição de pagamento como sincronizada no ECF.
	 * @param id - Identificação da condição de pagamento.
	 */
	public void marcaComoSincronizadoECF(Collection<Long> id);
}
