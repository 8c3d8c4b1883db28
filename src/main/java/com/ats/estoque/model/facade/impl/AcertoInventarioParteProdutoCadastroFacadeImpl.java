/*
 * Maintenance of the stock adjustments from inventory counts that also count parts of products
 * (furniture volumes): the items short of stock are assembled from the parts counted, by itself
 * when no other item needs the same parts, otherwise as the user chooses.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.facade.AcertoInventarioParteProdutoCadastroFacade;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.DadosDivergenteParteProdutoAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ItemDivergenteAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ItemMontagemAcertoEstoqueAuxiliar;
import com.ats.estoque.model.pojo.auxiliar.ItemRelatorioAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ParteProdutoRelatorioAcertoInventario;

import java.util.List;
import java.util.Map;

/**
 * Inherits the listing, validation and status methods and the BO accessor from its parent; each
 * method here forwards to that one BO, often under a different method name.
 */
public class AcertoInventarioParteProdutoCadastroFacadeImpl<Pojo extends AcertoInventario> extends AcertoInventarioCadastroFacadeImpl<Pojo> implements AcertoInventarioParteProdutoCadastroFacade<Pojo> {

	private static final long serialVersionUID = 638899451690100793L;

	@Override
	public List<ItemDivergenteAcertoInventario> listaItensDivergentesInventario(Pojo pojo) {
		// Forwards to the BO's listaItensDivergentes.
		return getAcertoInventarioBO().listaItensDivergentes(pojo);
	}

	@Override
	public void realizaMontagemItensAcertoEstoque(Pojo pojo, List<ItemDivergenteAcertoInventario> itensDivergentes) {
		// Forwards to the BO's realizaMontagemAutomatica with the adjustment and the given
		// divergent items.
		getAcertoInventarioBO().realizaMontagemAutomatica(pojo, itensDivergentes);
	}

	@Override
	public DadosDivergenteParteProdutoAcertoInventario verificaDadosDivergentes(Pojo pojo) {
		// Returns the BO's result as it is.
		return getAcertoInventarioBO().verificaDadosDivergentes(pojo);
	}

	@Override
	public List<ItemMontagemAcertoEstoqueAuxiliar> listaPossibilidadesMontagensPartesDivergentes(Pojo pojo) {
		// Forwards to the BO's listaPossibilidadesMontagem.
		return getAcertoInventarioBO().listaPossibilidadesMontagem(pojo);
	}

	/**
	 * The divergences as they stand after the assemblies made so far.
	 */
	@Override
	public DadosDivergenteParteProdutoAcertoInventario calculaDadosDivergentesApresentacao(Pojo pojo, DadosDivergenteParteProdutoAcertoInventario dados) {
		// Gets its result from the BO's verificaDadosDivergentes for the adjustment, the same call
		// that verificaDadosDivergentes above makes.
		return getAcertoInventarioBO().verificaDadosDivergentes(pojo);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void realizaMontagemItensPartesConcorrentes(AcertoInventario acerto, Map<Item, Integer> quantidades) {
		// Because of erasure, the cast to Pojo performs no check here; the BO receives the object
		// as it was given.
		getAcertoInventarioBO().realizaMontagem((Pojo) acerto, quantidades);
	}

	@Override
	public Item recarregaItem(Item item) {
		// Returns whatever item the BO loads for the given one.
		return getAcertoInventarioBO().recarregaItem(item);
	}

	@Override
	public List<ItemRelatorioAcertoInventario> listaItensRelatorioAcerto(Pojo pojo) {
		// Forwards to the BO's listaItensRelatorioAcerto.
		return getAcertoInventarioBO().listaItensRelatorioAcerto(pojo);
	}

	@Override
	public List<ParteProdutoRelatorioAcertoInventario> listaPartesRestantesAcerto(Pojo pojo) {
		// Forwards to the BO's listaPartesRestantesAcerto.
		return getAcertoInventarioBO().listaPartesRestantesAcerto(pojo);
	}

	@Override
	public long quantidadeItensMovimentosAcertoInv(Pojo pojo) {
		// Forwards to the BO's quantidadeItensMovimentos.
		return getAcertoInventarioBO().quantidadeItensMovimentos(pojo);
	}

}
