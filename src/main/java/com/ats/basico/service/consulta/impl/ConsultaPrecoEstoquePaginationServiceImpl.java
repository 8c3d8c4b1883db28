/*
 * Serves the price and stock query. quantidadeRegistros and lista override the paging base class:
 * the first gives the total, the second one page, and both go to ItemBO. Each item found is
 * wrapped by the decorator factory into an ItemDecorator inside a PrecoEstoqueAux. When the
 * decorator reports grid control, the row also gets the price and stock of the grid whose
 * reference equals the filter code. listaPelosCodigos builds the same rows for explicit codes,
 * with one item lookup per code.
 */
package com.ats.basico.service.consulta.impl;

import com.ats.basico.decorator.ItemDecorator;
import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.PrecoEstoqueAux;
import com.ats.basico.model.pojo.itemestoque.auxiliar.PrecoEstoqueGrade;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPrecoEstoqueFilter;
import com.ats.basico.service.consulta.ConsultaPrecoEstoquePaginationService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.consulta.impl.AbstractPaginationService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 *
 * Classe de implementação do contrato de serviço de paginação de consulta de
 * preço e estoque.
 *
 */
public class ConsultaPrecoEstoquePaginationServiceImpl
		extends
		AbstractPaginationService<ConsultaPrecoEstoqueFilter, PrecoEstoqueAux>
		implements ConsultaPrecoEstoquePaginationService {

	/**
	 * Dependencies are set through setters and always read through getters, so a missing one fails
	 * with ConfigurationException instead of a NullPointerException.
	 */
	private ItemBO<Item> itemBO;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;
	private AcessoService<Permissao> acessoService;

	@Override
	protected int quantidadeRegistros(final ConsultaPrecoEstoqueFilter filtro) {
		return this.getItemBO().contaConsultaPrecoEstoque(filtro);
	}

	@Override
	protected List<PrecoEstoqueAux> lista(
			final ConsultaPrecoEstoqueFilter filtro,
			final int posicaoInicial, final int maxResults) {

		// posicaoInicial and maxResults go to the BO unchanged, and the rows keep the order the BO
		// returns.
		Collection<Item> itens = this.getItemBO()
				.buscaConsultaPrecoEstoque(filtro, posicaoInicial, maxResults);

		List<PrecoEstoqueAux> listaPrecoEstoque = new ArrayList<PrecoEstoqueAux>();

		for (Item item : itens) {
			PrecoEstoqueAux aux = new PrecoEstoqueAux();

			// The factory must return an ItemDecorator for an Item, or this cast throws
			// ClassCastException.
			aux.setItemDecorator((ItemDecorator) this.decora(item));

			// Grid info is only looked up for grid-controlled items, and even then it may be null.
			if(aux.getItemDecorator().isControlaGrade()){
				aux.setInfGrade(this.montaInformacaoGrade(item, filtro));
			}

			listaPrecoEstoque.add(aux);
		}

		return listaPrecoEstoque;
	}

	/**
	 * Returns null when the filter is null, the item is not a Produto, the filter code is empty,
	 * or no grid reference equals it; the first match wins. Example: with filter code "X1" and
	 * grids referenced "X0" and "X1", the "X1" grid's description, price and stock are returned.
	 */
	private PrecoEstoqueGrade montaInformacaoGrade(Item item, ConsultaPrecoEstoqueFilter filtro) {
		if(filtro == null){
			return null;
		}

		if(item instanceof Produto){
			Produto prod = (Produto) item;

			for(RelacionamentoGrade grade : NullUtil.listNotNull(prod.getRelacionamentosGrade())){
				// The match is exact and case sensitive, and grids with an empty reference are
				// skipped.
				if(!NullUtil.isEmpty(grade.getReferencia()) && !NullUtil.isEmpty(filtro.getCodigo()) && grade.getReferencia().equals(filtro.getCodigo())){
					PrecoEstoqueGrade gradeAux = new PrecoEstoqueGrade();

					gradeAux.setDescricao(grade.getDescricao());
					// Price goes through BigDecimalUtil.currency. Stock is the total
					// ComplementoProdutoBO computes for this product, this grid and the filial
					// from AcessoService.getFilial().
					gradeAux.setPreco(BigDecimalUtil.currency(grade.getPreco()));
					gradeAux.setEstoque(this.getComplementoProdutoBO().estoqueTotal(
							prod, this.getAcessoService().getFilial(), grade));

					return gradeAux;
				}
			}
		}

		return null;
	}

	@Override
	public List<PrecoEstoqueAux> listaPelosCodigos(final List<String> codigos,
			final ConsultaPrecoEstoqueFilter filter) {
		List<PrecoEstoqueAux> listaPrecoEstoque = new ArrayList<PrecoEstoqueAux>();

		// A null or empty list gives an empty result. Otherwise rows follow the code order, codes
		// with no item are skipped and repeated codes give repeated rows.
		if (!NullUtil.isEmpty(codigos)) {
			for (String codigo : codigos) {
				Item item = this.getItemBO().buscaPeloCodigo(codigo);

				if (item != null) {
					PrecoEstoqueAux aux = new PrecoEstoqueAux();

					aux.setItemDecorator((ItemDecorator) this.decora(item));

					if(aux.getItemDecorator().isControlaGrade()){
						// The codes choose the items here; the filter only drives grid matching.
						aux.setInfGrade(this.montaInformacaoGrade(item, filter));
					}

					listaPrecoEstoque.add(aux);
				}
			}
		} else {
			return listaPrecoEstoque;
		}

		return listaPrecoEstoque;
	}

	/**
	 * Unchecked cast: W is whatever type the call site expects, so the factory result must match
	 * it there.
	 */
	private <T, W extends Wrapper<?>> W decora(final T t) {
		return (W) this.getDecoratorFactory().decora(t);
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (this.decoratorFactory == null) {
			throw new ConfigurationException(
					"DecoratorFactory não informado.");
		}
		return this.decoratorFactory;
	}

	public void setDecoratorFactory(
			final DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	public ItemBO<Item> getItemBO() {
		if (this.itemBO == null) {
			throw new ConfigurationException("BO de itens não informado.");
		}

		return this.itemBO;
	}

	public void setItemBO(final ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public ComplementoProdutoBO<ComplementoProduto> getComplementoProdutoBO() {
		if (this.complementoProdutoBO == null) {
			throw new ConfigurationException("BO de complemento de produto não informado.");
		}

		return this.complementoProdutoBO;
	}

	public void setComplementoProdutoBO(
			final ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO) {
		this.complementoProdutoBO = complementoProdutoBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException("Servico de acesso não informado.");
		}
		return this.acessoService;
	}

	public void setAcessoService(final AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
