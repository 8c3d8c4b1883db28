/*
 * Facade of the inventory adjustment of products made of parts: items whose count differs from
 * the stock are assembled from (or taken apart into) the parts counted.
 */
package com.ats.estoque.model.facade;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.DadosDivergenteParteProdutoAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ItemDivergenteAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ItemMontagemAcertoEstoqueAuxiliar;
import com.ats.estoque.model.pojo.auxiliar.ItemRelatorioAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ParteProdutoRelatorioAcertoInventario;

import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Extends the inventory adjustment facade, so the listing, validation and status methods are
 * available here next to the assembly ones.
 */
public interface AcertoInventarioParteProdutoCadastroFacade<Pojo extends AcertoInventario> extends AcertoInventarioCadastroFacade<Pojo> {

	/**
	 * Read-only; the shown implementation gets the list from the BO's listaItensDivergentes.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<ItemDivergenteAcertoInventario> listaItensDivergentesInventario(Pojo pojo);

	/**
	 * Writes, so it runs in a REQUIRED transaction; the shown implementation hands the adjustment
	 * and the given divergent items to the BO's realizaMontagemAutomatica.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void realizaMontagemItensAcertoEstoque(Pojo pojo, List<ItemDivergenteAcertoInventario> itensDivergentes);

	/**
	 * Read-only; the shown implementation returns the BO's verificaDadosDivergentes for the
	 * adjustment.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	DadosDivergenteParteProdutoAcertoInventario verificaDadosDivergentes(Pojo pojo);

	/**
	 * Read-only; the shown implementation gets the list from the BO's listaPossibilidadesMontagem.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<ItemMontagemAcertoEstoqueAuxiliar> listaPossibilidadesMontagensPartesDivergentes(Pojo pojo);

	/**
	 * The divergent data with the quantities that would remain after assembling the items the
	 * user chose, to show before confirming.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	DadosDivergenteParteProdutoAcertoInventario calculaDadosDivergentesApresentacao(Pojo pojo, DadosDivergenteParteProdutoAcertoInventario dados);

	/**
	 * Takes the base AcertoInventario rather than Pojo; the shown implementation casts it to Pojo
	 * before calling the BO's realizaMontagem with the quantities keyed by item.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void realizaMontagemItensPartesConcorrentes(AcertoInventario acerto, Map<Item, Integer> quantidades);

	/**
	 * Read-only; returns the item as the BO loads it again.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Item recarregaItem(Item item);

	/**
	 * Read-only list for the adjustment report.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<ItemRelatorioAcertoInventario> listaItensRelatorioAcerto(Pojo pojo);

	/**
	 * Read-only list of the parts still left in the adjustment.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<ParteProdutoRelatorioAcertoInventario> listaPartesRestantesAcerto(Pojo pojo);

	/**
	 * Returns a primitive long, so the caller always gets a number and never null.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	long quantidadeItensMovimentosAcertoInv(Pojo pojo);

}
