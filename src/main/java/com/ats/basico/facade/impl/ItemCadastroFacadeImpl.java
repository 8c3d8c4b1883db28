/*
 * Stock-item registration facade that forwards nearly every query to the ItemBO configured as the
 * generic BO, and the company list to a separate Empresa BO. inclui and altera replace the generic
 * save path. In both, the pojo is prepared for storage, saved through the BO's manual insert or
 * update, and then always prepared for display, with any failure wrapped in FacadeException. Stock
 * queries cover the current context, a given branch, reserved stock and other branches.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ItemCadastroFacade;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Empresa;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.LogUtil;

import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class ItemCadastroFacadeImpl<Pojo extends Item> extends GenericCadastroFacade<Pojo> implements ItemCadastroFacade<Pojo> {

	private static final Logger logger = Logger.getLogger(ItemCadastroFacadeImpl.class);
	
	private BO<Empresa> empresaBO;

	@Override
	public Collection<Empresa> getEmpresasDisponiveis() {
		return getEmpresaBO().buscaTodos();
	}

	@Override
	public List<TabelaPrecoItem> getPrecosPadrao(Pojo item) {
		return getItemBO().getPrecosPadrao(item);
	}

	@Override
	public void setPrecosPadrao(Pojo item, List<TabelaPrecoItem> lista) {
		getItemBO().setPrecosPadrao(item, lista);
	}

	public BO<Empresa> getEmpresaBO() {
		// Fails fast with a ConfigurationException when the BO was never injected.
		if (empresaBO == null)
			throw new ConfigurationException("BO de empresa não configurado.");
		return empresaBO;
	}

	public void setEmpresaBO(BO<Empresa> empresaBO) {
		this.empresaBO = empresaBO;
	}

	@Override
	public synchronized Pojo buscaPeloCodigo(String codigo) {
		return getItemBO().buscaPeloCodigo(codigo);
	}

	@Override
	public synchronized Pojo buscaCodigoReferencia(String codigo) {
		return getItemBO().buscaCodigoReferencia(codigo);
	}

	@Override
	public Double getPreco(Pojo item, TabelaPreco tabelaPreco, Unidade unidade, Vendedor vendedor, Pessoa cliente, EntradaSaida entradaSaida) {
		return getItemBO().getPreco(item, tabelaPreco, unidade, vendedor, cliente, entradaSaida);
	}

	@Override
	public TabelaPreco getTabelaPrecoPadrao() {
		return getItemBO().getTabelaPadrao();
	}

	@Override
	public Double getEstoque(Pojo item, RelacionamentoGrade relacionamentoGrade) {
		// A proxy is first reloaded through busca, so the BO works on the loaded entity and not on
		// the proxy; any other item passes through unchanged.
		if (PersistentUtil.isProxy(item))
			item = busca(item);
		return getItemBO().getEstoque(item, relacionamentoGrade);
	}

	@Override
	public Double getEstoque(Filial filial, Pojo item, RelacionamentoGrade relacionamentoGrade) {
		return getItemBO().getEstoque(filial, item, relacionamentoGrade);
	}

	@Override
	public Double getEstoqueReservado(Pojo item, RelacionamentoGrade relacionamentoGrade) {
		return getItemBO().getEstoqueReservado(item, relacionamentoGrade);
	}

	@Override
	public void altera(Pojo pojo) {
		((FlushingBO)getBo()).flush();
		if (logger.isDebugEnabled())
			logger.debug("Entrando em altera(" + LogUtil.toString(pojo) + ")");
		try {
			// preprocessaParaGravacao may return another instance, so the reassigned reference is
			// the one that is saved and then prepared in the finally block; if it throws, the
			// original pojo is used there.
			pojo = preprocessaParaGravacao(pojo);
			getItemBO().alteraManual(pojo);
		} catch (Throwable e) {
			// Any Throwable, errors included, becomes a FacadeException carrying the translator's
			// messages and the original cause.
			throw new FacadeException(getTranslator().toStringArray(e), e);
		} finally {
			// Runs on success and on failure, so the object ends in display form either way.
			preprocessaParaExibicao(pojo);
		}
	}

	@Override
	public void inclui(Pojo pojo) {
		if (logger.isDebugEnabled())
			logger.debug("Entrando em inclui(" + LogUtil.toString(pojo) + ")");
		try {
			pojo = preprocessaParaGravacao(pojo);
			// Same flow as altera, except that nothing is flushed before the insert.
			getItemBO().incluiManual(pojo);
		} catch (Throwable e) {
			throw new FacadeException(getTranslator().toStringArray(e), e);
		} finally {
			preprocessaParaExibicao(pojo);
		}
	}

	protected ItemBO<Pojo> getItemBO() {
		// Unchecked cast of the generic BO, which every item-specific call in this class relies on
		// being an ItemBO.
		return (ItemBO<Pojo>) getBo();
	}


	/*
	 * Verifica se o produto possui estoque disponivel em outras filiais
	 */
	@Override
	public Boolean contemEstoqueEmOutrasFiliais(Produto produto, RelacionamentoGrade relacionamentoGrade) {
		return getItemBO().contemEstoqueEmOutrasFiliais(produto, relacionamentoGrade);
	}

	/*
	 * Soma o estoque disponível nas outras filiais
	 */
	@Override
	public Double estoqueOutrasFiliais(Produto produto, RelacionamentoGrade relacionamentoGrade) {
		return getItemBO().estoqueOutrasFiliais(produto, relacionamentoGrade);
	}

	/*
	 * Soma o estoque disponível de todas as lojas informadas
	 */
	@Override
	public Double estoqueOutrasFiliais(Produto produto, RelacionamentoGrade relacionamentoGrade, List<Filial> filiais) {
		return getItemBO().estoqueOutrasFiliais(produto, relacionamentoGrade, filiais);
	}

	
}
