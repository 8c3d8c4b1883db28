/*
 * Serves the MontagemCarga search screen. listaDados turns each master returned by MontagemCargaBO
 * into a MestreDetalhe, using that master's own details list, and pages the whole result.
 * desmontarCarga, alteracaoManual, liberaCargaEntrega and the lookup methods pass their arguments
 * straight to the BO. getProduto resolves a product by code through ProdutoBO. Both collaborators
 * are injected through setters, and their getters throw ConfigurationException when a collaborator
 * is unset.
 */
package com.ats.entrega.model.facade.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.entrega.model.bo.MontagemCargaBO;
import com.ats.entrega.model.facade.MontagemCargaPesquisaFacade;
import com.ats.entregapojo.model.pojo.MontagemCarga;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaDetalhe;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaMestre;
import com.ats.entregapojo.model.pojo.filtro.MontagemCargaFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.util.ArrayList;
import java.util.List;

public class MontagemCargaPesquisaFacadeImpl<Mestre extends MontagemCargaMestre, Detalhe extends MontagemCargaDetalhe, Filtro extends MontagemCargaFilter>
		implements MontagemCargaPesquisaFacade<Mestre, Detalhe, Filtro> {

	private MontagemCargaBO<MontagemCarga> montagemCargaBO;
	private ProdutoBO<Produto> produtoBO;

	@SuppressWarnings("unchecked")
	@Override
	public Paginator<MestreDetalhe<Mestre, Detalhe>> listaDados(Filtro filtro) {
		List<MontagemCargaMestre> lista = getMontagemCargaBO().listaDados(filtro);
		List<MestreDetalhe<Mestre, Detalhe>> dados = new ArrayList<>();
		for (MontagemCargaMestre mestre : lista) {
			MestreDetalhe<Mestre, Detalhe> mestreDetalhe = new MestreDetalhe<>();
			mestreDetalhe.setMestre((Mestre) mestre);
			mestreDetalhe.setDetalhes((List<Detalhe>) mestre.getDetalhes());
			dados.add(mestreDetalhe);
		}
		return PaginatorUtil.paginate(dados);
	}

	@Override
	public void desmontarCarga(Long idMontagemCarga) {
		getMontagemCargaBO().desmontarCarga(idMontagemCarga);
	}

	@Override
	public void alteracaoManual(MontagemCarga montagemCarga) {
		getMontagemCargaBO().alteraManual(montagemCarga);
	}

	@Override
	public MontagemCarga buscaMontagemCarga(Long id) {
		return getMontagemCargaBO().buscaPeloId(id);
	}

	@Override
	public void liberaCargaEntrega(MontagemCarga montagemCarga) {
		getMontagemCargaBO().liberaCargaEntrega(montagemCarga);
	}

	@Override
	public MontagemCarga busca(MontagemCarga montagemCarga) {
		return getMontagemCargaBO().busca(montagemCarga);
	}

	@Override
	public Produto getProduto(String codigoProduto) {
		// The result of buscaPeloCodigo is cast to Produto.
		return getProdutoBO().buscaPeloCodigo(codigoProduto);
	}

	/**
	 * Throws ConfigurationException when setMontagemCargaBO was never called, and so does
	 * getProdutoBO for its own BO.
	 */
	public MontagemCargaBO<MontagemCarga> getMontagemCargaBO() {
		if (montagemCargaBO == null) {
			throw new ConfigurationException("BO de montagem de carga não configurado corretamente.");
		}
		return montagemCargaBO;
	}

	public void setMontagemCargaBO(MontagemCargaBO<MontagemCarga> montagemCargaBO) {
		this.montagemCargaBO = montagemCargaBO;
	}

	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
			throw new ConfigurationException("BO de produto não configurado");
		}
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

}
