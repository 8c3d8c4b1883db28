/*
 * Registration facade for stock start records that also serves as their adjustment facade. Before
 * a record is shown, it gets today's date if it has none. Its item list is loaded, and each line's
 * item and grade relationship are unwrapped from proxies. The alteration check and the redoing or
 * undoing of stock movements are passed to getBo() cast to InicioEstoqueBO. Item, product and
 * grade relationship BOs are held for injection, and their getters throw ConfigurationException
 * when unset.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.bo.InicioEstoqueBO;
import com.ats.estoque.model.facade.InicioEstoqueAcertoFacade;
import com.ats.estoque.model.facade.InicioEstoqueCadastroFacade;
import com.ats.estoque.model.pojo.InicioEstoque;
import com.ats.estoque.model.pojo.ItemInicioEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

public class InicioEstoqueCadastroFacadeImpl<Pojo extends InicioEstoque>
		extends GenericCadastroFacade<Pojo>
		implements InicioEstoqueCadastroFacade<Pojo>, InicioEstoqueAcertoFacade<Pojo> {

	private static final long serialVersionUID = -9188103785650220225L;

	ItemBO<Item> itemBO;
	ProdutoBO<Produto> produtoBO;
	RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;

	@Override
	public Boolean validaAlteracaoExclusao(Pojo pojo) {
		// Wraps the BO's answer with booleanNotNull so callers get a non-null Boolean.
		return NullUtil.booleanNotNull(getInicioEstoqueBO().validaAlteracaoExclusao(pojo));
	}

	@Override
	protected Pojo preprocessaParaExibicao(Pojo pojo) {
		// Only a missing date is filled, and a stored date is never overwritten.
		if (pojo.getDataInicioEstoque() == null) {
			pojo.setDataInicioEstoque(DateUtil.getDataAtual());
		}
		// The collection is initialized before inicializaItens iterates it, and the superclass
		// processing runs last on the prepared pojo.
		PersistentUtil.inicializa(pojo.getItensInicioEstoque());
		inicializaItens(pojo);

		return super.preprocessaParaExibicao(pojo);
	}

	/**
	 * Swaps proxy references on each line for unwrapped Item and RelacionamentoGrade objects.
	 * Lines without proxies are left as they are, and a null item list is skipped.
	 */
	private void inicializaItens(Pojo pojo) {

		for (ItemInicioEstoque item : NullUtil.collectionNotNull(pojo.getItensInicioEstoque())) {

			if (PersistentUtil.isProxy(item.getItem())) {
				item.setItem(PersistentUtil.deproxy(item.getItem(), Item.class));
			}

			if (PersistentUtil.isProxy(item.getRelacionamentoGrade())) {
				item.setRelacionamentoGrade(PersistentUtil
						.deproxy(item.getRelacionamentoGrade(), RelacionamentoGrade.class));
			}

		}

	}

	/**
	 * Unchecked cast: the configured BO must be an InicioEstoqueBO.
	 */
	private InicioEstoqueBO<Pojo> getInicioEstoqueBO() {
		return (InicioEstoqueBO<Pojo>) getBo();
	}

	@Override
	public void refazMovimentos(Pojo pojo) {
		getInicioEstoqueBO().refazMovimentos(pojo);
	}

	@Override
	public void desfazMovimentos(Pojo pojo) {
		getInicioEstoqueBO().desfazMovimentos(pojo);
	}

	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {

		if (relacionamentoGradeBO == null) {
			throw new ConfigurationException("BO de relacionamento de grades não informado.");
		}
		return relacionamentoGradeBO;
	}

	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}

	public ProdutoBO<Produto> getProdutoBO() {

		if (produtoBO == null) {
			throw new ConfigurationException("BO de produtos não configurado.");
		}
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	public ItemBO<Item> getItemBO() {

		if (itemBO == null) {
			throw new ConfigurationException("BO de itens não configurado.");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

}
