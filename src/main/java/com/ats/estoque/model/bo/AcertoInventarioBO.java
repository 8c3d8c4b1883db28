/*
 * Rules of the stock adjustment from inventory counts: saving it moves the stock of every item
 * counted to the quantity counted, and that of the branch's products not counted to zero, and
 * marks the counts as processed.
 */
package com.ats.estoque.model.bo;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.auxiliar.DadosDivergenteParteProdutoAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.InventarioAux;
import com.ats.estoque.model.pojo.auxiliar.ItemDivergenteAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ItemMontagemAcertoEstoqueAuxiliar;
import com.ats.estoque.model.pojo.auxiliar.ItemRelatorioAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ItensDivergentesDigitacaoAcertoEstoqueAux;
import com.ats.estoque.model.pojo.auxiliar.ItensSeriesDivergentesInventarioAux;
import com.ats.estoque.model.pojo.auxiliar.ParteProdutoRelatorioAcertoInventario;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.ListaMensagens;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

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
	 * Sets the processed flag of the counts of the adjustment to the value given: false while the
	 * adjustment is being changed (so its counts are listed again), true when the change is dropped.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void alteraStatusInventario(Pojo pojo, boolean reabre);

	/**
	 * Checks that the adjustment may be changed or deleted: none of its items moved after it.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void executaValidacoes(Pojo pojo, String alterOuExcluir, ListaMensagens mensagens);

	/**
	 * The items counted short of their stock that the parts counted could still assemble.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<ItemDivergenteAcertoInventario> listaItensDivergentes(Pojo pojo);

	/**
	 * Assembles, from the parts counted, the divergent items whose parts no other divergent item
	 * needs (as many as their shortage), keeping it in the assemblies of the adjustment.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void realizaMontagemAutomatica(Pojo pojo, List<ItemDivergenteAcertoInventario> itensDivergentes);

	/**
	 * Adds the assemblies chosen (item and quantity), checking that the parts counted suffice.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void realizaMontagem(Pojo pojo, Map<Item, Integer> quantidades);

	/**
	 * The items still short that could be assembled and the parts counted that are left over.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	DadosDivergenteParteProdutoAcertoInventario verificaDadosDivergentes(Pojo pojo);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<ItemMontagemAcertoEstoqueAuxiliar> listaPossibilidadesMontagem(Pojo pojo);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<ItemRelatorioAcertoInventario> listaItensRelatorioAcerto(Pojo pojo);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<ParteProdutoRelatorioAcertoInventario> listaPartesRestantesAcerto(Pojo pojo);

	/**
	 * How many stock adjustment lines the adjustment made.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	long quantidadeItensMovimentos(Pojo pojo);

	/**
	 * The item loaded with its additional data and the parts it is made of.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Item recarregaItem(Item item);

}
