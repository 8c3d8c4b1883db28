/*
 * Popup that fills the product being registered with the data of an existing product, typed by
 * its code: the product registration's copy (CadastroProdutoService.clonaProduto: classification,
 * taxes and fiscal codes, grade settings with the grade relationships and their complements,
 * prices, entry and exit units, free fields), then the description, measures, main supplier and
 * main unit. Code, references and stock stay those of the new product. From the entry of a note
 * the new product keeps the supplier chosen there.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.service.cadastro.CadastroProdutoService;
import com.ats.basico.view.bean.helper.impl.ProdutoFormHelper;
import com.ats.basico.view.helper.ClonagemProdutoPopupHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.MessageService;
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

	private MessageService msgService;

	private CadastroProdutoService cadastroProdutoService;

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

	/**
	 * A refusal (no code, no such product) is shown to the user and the popup stays open.
	 */
	@Override
	public void confirmar() {
		try {
			new ValidationDSL().naoVazio("Código do produto", codigoProdutoOrigem).naoNulo("Produto", novoProduto).valida();
			Produto origem = getProdutoBO().buscaPeloCodigo(codigoProdutoOrigem.trim());
			new ValidationDSL().naoNulo("Produto de código " + codigoProdutoOrigem, origem).valida();
			copia(origem, novoProduto);
			if (formHelper != null) {
				formHelper.setCodGrupo(origem.getGrupo() == null ? null : origem.getGrupo().getCodigo());
				formHelper.setCodSubGrupo(origem.getSubGrupo() == null ? null : origem.getSubGrupo().getCodigo());
			}
			ocultar();
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}

	private void copia(Produto origem, Produto destino) {
		getCadastroProdutoService().clonaProduto(destino, origem);
		destino.setDescricao(origem.getDescricao());
		destino.setDescricaoReduzida(origem.getDescricaoReduzida());
		destino.setDescricaoExtendida(origem.getDescricaoExtendida());
		destino.setPeso(origem.getPeso());
		destino.setVolume(origem.getVolume());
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

	public CadastroProdutoService getCadastroProdutoService() {
		if (cadastroProdutoService == null) {
			throw new ConfigurationException("Serviço de cadastro de produtos não informado.");
		}
		return cadastroProdutoService;
	}

	public void setCadastroProdutoService(CadastroProdutoService cadastroProdutoService) {
		this.cadastroProdutoService = cadastroProdutoService;
	}

	public MessageService getMsgService() {
		if (msgService == null) {
			throw new ConfigurationException("Serviço de mensagens não informado.");
		}
		return msgService;
	}

	public void setMsgService(MessageService msgService) {
		this.msgService = msgService;
	}

}
