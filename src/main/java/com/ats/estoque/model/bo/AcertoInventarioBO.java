/*
 * Rules of the stock adjustment from inventory counts: saving it moves the stock of every item
 * counted to the quantity counted and marks the counts as processed.
 */
package com.ats.estoque.model.bo;

import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.auxiliar.InventarioAux;
import com.ats.estoque.model.pojo.auxiliar.ItensDivergentesDigitacaoAcertoEstoqueAux;
import com.ats.estoque.model.pojo.auxiliar.ItensSeriesDivergentesInventarioAux;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.ListaMensagens;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface AcertoInventarioBO<Pojo extends AcertoInventario> extends BO<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<InventarioAux> listaDadosInventario(Pojo pojo);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<InventarioAux> listaDadosInventario(Date data);

	/**
	 * The unprocessed counts of the logged branch on the date.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Inventario> listaInventarios(Date data);

	/**
	 * Fills seriaisPendentesEmPedido with the serials the adjustment would take out of stock while
	 * an order still holds them.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void validaSeriaisPendentes(Pojo pojo);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<ItensSeriesDivergentesInventarioAux> retornaListaDivergencias(Pojo pojo);

	/**
	 * True when all the counts of the date agree; otherwise the divergences are kept for
	 * retornaItensDivergentes.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean verificaDivergenciasDigitacaoAcerto(Pojo pojo);

	Collection<ItensDivergentesDigitacaoAcertoEstoqueAux> retornaItensDivergentes();

	/**
	 * Marks the counts of the adjustment as processed, or back as open with reabre true.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void alteraStatusInventario(Pojo pojo, boolean reabre);

	/**
	 * Checks that the adjustment may be changed or deleted: none of its items moved after it.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void executaValidacoes(Pojo pojo, String alterOuExcluir, ListaMensagens mensagens);

}
