/*
 * Business contract for proposals. Other business objects use it to guard their own operations,
 * and order entry uses it to pick a proposal. ProjetoBOImpl calls isProjetoViculado before
 * deleting or altering a project, and StatusPropostaBOImpl calls isStatusPropostaVinculado before
 * deleting a status. buscaSelecaoProposta pages proposals for selection, and
 * buscaPropostaLancamentoPedido fetches a single proposal by its number.
 */
package com.ats.representacao.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.util.collection.Paginator;
import com.ats.representacao.model.pojo.Projeto;
import com.ats.representacao.model.pojo.Proposta;
import com.ats.representacao.model.pojo.StatusProposta;
import com.ats.representacao.model.pojo.filtro.SelecaoPropostaFilter;

/**
 * Because it also extends ExibicaoBO, an implementation must prepare records for display.
 * PropostaBOImpl does this by initializing only the attachments of the proposal.
 */
public interface PropostaBO<Pojo extends Proposta> 
		extends BO<Pojo>, ExibicaoBO<Pojo> 
{
	/**
	 * Verifica se o projeto está sendo utilizado em alguma proposta já lançada. 
	 * Caso isto aconteça não será permitido excluir o projeto questão.
	 * @param projeto projeto que está sendo verificado
	 * @return Boolean <code>true</code> em caso afirmativo ou 
	 * <code>false</code> caso contrário.
	 */
	public Boolean isProjetoViculado(Projeto projeto);
	
	/**
	 * Verifica se um status está sendo utilizado em alguma proposta. 
	 * Caso isto aconteça não será permitido excluir em alguns casos.
	 * @param status status da proposta
	 * @return Boolean <code>true</code> em caso afirmativo ou 
	 * <code>false</code> caso contrário.
	 */
	public Boolean	isStatusPropostaVinculado(StatusProposta status);

	/**
	 * Realiza a busca dos dados para exibição na parte de 'seleção de proposta' 
	 * ao lançar um pedido de representação.
	 * @param filtro
	 * @return Paginator<Pojo> dados conforme o filtro informado
	 */
	public Paginator<Pojo> buscaSelecaoProposta(SelecaoPropostaFilter filtro);

	/**
	 * Busca a proposta que possa ser utilizada para lançamento do pedido. 
	 * @param numeroProposta número da proposta
	 * @return Pojo registro encontrado de acordo com o número da proposta ou <code>null</code> se não encontrar o registro
	 */
	public Pojo buscaPropostaLancamentoPedido(String numeroProposta);	
}
