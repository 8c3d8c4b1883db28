/*
 * Data access of the serial number movements. The latest movement of a number of an item is
 * marked ultimoMov; the number is in stock at the branch of that movement when its type code is
 * an entry (below 50).
 */
package com.ats.estoque.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.filtro.RelatorioSeriesMovimentacaoFilter;
import com.ats.estoque.model.pojo.filtro.TempoEstoqueSerialFilter;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface SerialDAO<Pojo extends Serial> extends DAO<Pojo, Long> {

	List<Pojo> listaEmEstoque(Item item, Filial filial, String numeroSerie);

	List<Pojo> listaEmEstoqueForaDaLista(Collection<String> numeros, Filial filial);

	List<Pojo> listaEmTransito(Filial filialDestino);

	/**
	 * The movements of the number of the item (of any item when itemId is null), oldest first.
	 */
	List<Pojo> listaMovimentos(Long itemId, String numeroSerie);

	Pojo buscaUltimoMovimento(Long itemId, String numeroSerie);

	List<Pojo> listaMovimentosRelatorio(RelatorioSeriesMovimentacaoFilter filtro);

	List<Pojo> listaMovimentosAteAData(Item item, Filial filial, Date data);

	boolean existeSaidaAposAData(Item item, Filial filial, Date data, String numeroSerie);

	Integer maiorSequencia(Long itemId, String numeroSerie);

	/**
	 * The code of an order not yet invoiced (other than the one given) whose items hold the number.
	 */
	Integer codigoPedidoPendente(Item item, String numeroSerie, Long pedidoIgnorado);

	/**
	 * The code of any order whose items hold the number.
	 */
	Integer codigoPedido(Item item, String numeroSerie);

	/**
	 * Numbers of the list held by transfers that the destination did not receive yet.
	 */
	List<String> listaEmTransferencia(Collection<String> numeros);

	void atualizaUltimoMovimento(Pojo serial, boolean ultimo);

	/**
	 * All the movements of the numbers that entered in the period of the filter (of its items,
	 * groups, suppliers, references and numbers), by number and item, oldest first.
	 */
	List<Pojo> listaMovimentosTempoEstoque(TempoEstoqueSerialFilter filtro);

}
