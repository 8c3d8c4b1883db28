/*
 * Popup that fills the product being registered with the data of an existing product, typed by
 * its code: description, classification (group, subgroup, family, manufacturer, brand, collection),
 * unit, taxes and fiscal codes, main supplier, measures and grade settings. Code, references,
 * prices and stock stay those of the new product. From the entry of a note the new product keeps
 * the supplier chosen there.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.view.bean.helper.impl.ProdutoFormHelper;
import com.ats.basico.view.helper.ClonagemProdutoPopupHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;

public class ClonagemProdutoPopupHelperImpl extends AbstractPopupHelper implements ClonagemProdutoPopupHelper {

	private static final long serialVersionUID = 6329004184870432188L;

	private String codigoProdutoOrigem;

	private Produto novoProduto;

	private boolean cadastroNotaEntrada;

	private transient ProdutoFormHelper<?, ?> formHelper;

	private ProdutoBO<Produto> produtoBO;

	@Override
	public void setNovoProduto(Produto pojo) {
		this.novoProduto = pojo;
	}

	@Override
	public void setCadastroNotaEntrada(Boolean isFromNotaEntrada) {
		this.cadastroNotaEntrada = NullUtil.booleanNotNull(isFromNotaEntrada);
	}

	@Override
	public void injetaHelper(ProdutoFormHelper produtoFormHelper) {
		this.formHelper = produtoFormHelper;
	}

	@Override
	public void confirmar() {
		new ValidationDSL().naoVazio("Código do produto", codigoProdutoOrigem).naoNulo("Produto", novoProduto).valida();
		Produto origem = getProdutoBO().buscaPeloCodigo(codigoProdutoOrigem.trim());
		new ValidationDSL().naoNulo("Produto de código " + codigoProdutoOrigem, origem).valida();
		copia(origem, novoProduto);
		if (formHelper != null) {
			formHelper.setCodGrupo(origem.getGrupo() == null ? null : origem.getGrupo().getCodigo());
			formHelper.setCodSubGrupo(origem.getSubGrupo() == null ? null : origem.getSubGrupo().getCodigo());
		}
		ocultar();
	}

	private void copia(Produto origem, Produto destino) {
		destino.setDescricao(origem.getDescricao());
		destino.setDescricaoReduzida(origem.getDescricaoReduzida());
		destino.setDescricaoExtendida(origem.getDescricaoExtendida());
		destino.setGrupo(origem.getGrupo());
		destino.setSubGrupo(origem.getSubGrupo());
		destino.setFamilia(origem.getFamilia());
		destino.setClassificacaoFiscal(origem.getClassificacaoFiscal());
		destino.setFabricante(origem.getFabricante());
		destino.setMarca(origem.getMarca());
		destino.setColecao(origem.getColecao());
		destino.setImposto(origem.getImposto());
		destino.setEnquadramentoIPI(origem.getEnquadramentoIPI());
		destino.setCest(origem.getCest());
		destino.setPeso(origem.getPeso());
		destino.setVolume(origem.getVolume());
		destino.setControlaEstoque(origem.getControlaEstoque());
		destino.setUsaSerial(origem.getUsaSerial());
		destino.setUsaGrade(origem.getUsaGrade());
		destino.setPerfilGrade(origem.getPerfilGrade());
		if (!cadastroNotaEntrada || destino.getFornecedorPrincipal() == null) {
			destino.setFornecedorPrincipal(origem.getFornecedorPrincipal());
		}
		if (origem.getUnidade() != null) {
			UnidadeItem unidade = new UnidadeItem();
			unidade.setItem(destino);
			unidade.setUnidade(origem.getUnidade().getUnidade());
			unidade.setFatorConversao(origem.getUnidade().getFatorConversao());
			unidade.setEntradaSaida(origem.getUnidade().getEntradaSaida());
			destino.setUnidade(unidade);
		}
	}

	public String getCodigoProdutoOrigem() {
		return codigoProdutoOrigem;
	}

	public void setCodigoProdutoOrigem(String codigoProdutoOrigem) {
		this.codigoProdutoOrigem = codigoProdutoOrigem;
	}

	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
			throw new ConfigurationException("BO de produtos não informado.");
		}
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

}
