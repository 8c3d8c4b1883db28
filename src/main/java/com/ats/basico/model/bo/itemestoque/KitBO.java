/*
 * Business object for kits. Besides the lookups by parent item and the ECF synchronization, it
 * expands a kit into its component lines when the kit's parent item is added to a document: the
 * document hands in a KitAdapter over its current line, and the BO creates one new adapter per
 * line to include.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Kit;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.framework.model.bo.BO;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface KitBO<Pojo extends Kit> extends BO<Pojo> {

	/**
	 * Verifica se o item é o item pai de algum kit.
	 */
	boolean isExisteItemPai(Item item);

	Pojo buscaKitPorItem(Item item);

	/**
	 * Quando o item da linha atual é pai de um kit, substitui a linha pelos itens do kit.
	 * 
	 * @return true quando a linha era um kit e seus itens foram incluídos
	 */
	<T> boolean trataInclusaoKit(KitAdapter<T> adapter);

	List<Kit> getKitsParaSincronizacaoECF(Date version, Long ultimoIdSincronizado);

	List<Pojo> buscaKitPeloIds(Long[] ids);

	void marcaComoSincronizadoECF(Collection<Long> ids);

	Integer quantidadeASincronizarECF(Date version, Long ultimoIdSincronizado);

	/**
	 * Linha de um documento (pedido, ordem de serviço...) vista pelo tratamento de kits.
	 * 
	 * @param <T> tipo da linha
	 */
	public interface KitAdapter<T> {

		/** Cria um adaptador sobre uma nova linha para o item informado. */
		KitAdapter<T> novo(Item item);

		T getTarget();

		Item getItem();

		TabelaPreco getTabelaPreco();

		double getQuantidade();

		void setQuantidade(double quantidade);

		BigDecimal getDescontoPerc();

		void setDescontoPerc(BigDecimal descontoPerc);

		BigDecimal getDescontoSobreTotalItem();

		void setDescontoSobreTotalItem(BigDecimal desconto);

		double getPreco();

		void setPreco(double preco);

		void setTabelaPrecoItem(TabelaPrecoItem tabelaPrecoItem);

		void setUnidade(Unidade unidade);

		RelacionamentoGrade getGrade();

		void setGrade(RelacionamentoGrade grade);

		/** Preenche os dados complementares (impostos, CFOP...) da linha. */
		void preencheComplemento();

		/** Inclui no documento as linhas dos adaptadores informados. */
		void incluiItens(Iterable<KitAdapter<T>> itens);
	}
}
