/*
 * Lists intervention records by kind (refusals, stoppages and cancellations) in two shapes: plain
 * collections of the Pojo type and JSF SelectItem lists for binding. Each kind has a matching
 * pair, for example cancelamentos() for the entities and getCancelamentos() for the select list,
 * even though the latter name lacks the SelectItem suffix the other two carry.
 */
package com.ats.ordemservico.view.helper;

import com.ats.ordemservico.model.pojo.Intervencao;

import java.util.Collection;
import java.util.List;

/**
 * Pojo bounds only the entity type returned by the collection methods; the SelectItem methods do
 * not use it.
 */
public interface IntervencaoSelectItemHelper<Pojo extends Intervencao> {
	
	/**
	 * Retorna lista de intervencoes do tipo atendimento.
	 * O tipo atendimento sao maneiras de atender o cliente na parte comercial,
	 * a partir disso que sera feito o procedimento correto de atendimento.
	 * 
	 * @return
	 */
	public abstract Collection<Pojo> recusas();
	
	/**
	 * Retorna lista de intervencoes do tipo paralisacao.
	 * A partir da paralizacao, verificar quem causou ela.
	 * 
	 * @return
	 */
	public abstract Collection<Pojo> paralisacoes();
	
	/**
	 * Retorna a lista de intervencoes do tipo cancelamento.
	 * Pode ser do mestre e itens, ao cancelar pode ser cancelado apenas o item da nota e nao a nota toda.
	 * 
	 * @return
	 */
	public abstract Collection<Pojo> cancelamentos();

	/**
	 * Retorna a lista de intervencoes do tipo atendimento para ser usado como select item no manterPedido.
	 * Recusas sera um localizar mestre detalhe nas op ou ao informar saida da os.
	 * 
	 * @return
	 */
	public abstract List<javax.faces.model.SelectItem> getRecusasSelectItem();
	
	/**
	 * Retorna a lista de intervencoes de paralisacao para ser usado como select item.
	 * Paralisacoes sera um popup completo para amarracao de paralisar o pedido.
	 * Duas formas, atraves de bloqueio de OP e ao informar SAIDA da OS o usuario ira 
	 * informar a paralizacao dos itens.
	 * Dar nfe tem OPs paradas nao deveria sair, caso tenham que sair o sistema da um warning.
	 * 
	 * @return
	 */
	public abstract List<javax.faces.model.SelectItem> getParalisacoesSelectItem();

	/**
	 * Retorna lista de intervencoes do tipo cancelamento.
	 * 
	 * @return
	 */
	public abstract List<javax.faces.model.SelectItem> getCancelamentos();
}
