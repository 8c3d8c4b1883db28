/*
 * Import of a purchase note from its NF-e XML for the screens. The reading and resolution of the XML
 * are done by NotaImportadaXmlService; this facade fixes the entry operation chosen on the screen,
 * answers whether the products use grades or serials, checks the access key, and keeps the items of
 * an import in progress for the logged user (ItemNotaTemporaria) so that they can be recovered.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.facade.NotaImportadaXmlFacade;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaTemporaria;
import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.ItemNotaImportada;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.NotaImportada;
import com.ats.documentofiscal.service.NotaImportadaXmlService;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.renderkit.html.util.StringSerializationUtils;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class NotaImportadaXmlFacadeImpl implements NotaImportadaXmlFacade, Serializable {

	private static final long serialVersionUID = -8233410987715606429L;

	private NotaImportadaXmlService notaImportadaXmlService;
	private DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;
	private ItemBO<Item> itemBO;
	private BO<ItemNotaTemporaria> itemNotaTemporariaBO;
	private AcessoService<Permissao> acessoService;

	/**
	 * Reads the XML, takes the entry operation chosen and resolves what does not depend on the
	 * user (supplier, products, units, purchase order).
	 */
	@Override
	public NotaImportada importacaoInicial(OperacaoEntrada operacao, byte[] xml) {
		NotaImportada importada = getNotaImportadaXmlService().importaXml(xml);
		importada.setOperacao(operacao);
		getNotaImportadaXmlService().resolvePendenciasIniciais(importada);
		return importada;
	}

	/**
	 * Resolves what the user answered and builds the purchase note of the import.
	 */
	@Override
	public NotaEntradaMercadoria importacaoFinal(NotaImportada importada) {
		getNotaImportadaXmlService().resolvePendenciasFinais(importada);
		return getNotaImportadaXmlService().montaDocumentoEntrada(importada);
	}

	@Override
	public Fornecedor montaFornecedor(NotaImportada importada) {
		return getNotaImportadaXmlService().montaFornecedor(importada);
	}

	/**
	 * Keeps the items of the note being imported, serialized, as the only temporary items of the
	 * logged user, replacing those kept before.
	 */
	@Override
	public void salvaTemporario(NotaImportada importada) {
		NotaEntradaMercadoria nota = getNotaImportadaXmlService().montaDocumentoEntrada(importada);
		for (ItemNotaTemporaria anterior : NullUtil.collectionNotNull(getItemNotaTemporariaBO().buscaTodos())) {
			if (getAcessoService().getUsuario().equals(anterior.getUsuario())) {
				getItemNotaTemporariaBO().exclui(anterior);
			}
		}
		ItemNotaTemporaria temporaria = new ItemNotaTemporaria();
		temporaria.setUsuario(getAcessoService().getUsuario());
		temporaria.setDados(StringSerializationUtils.objetoParaString(new ArrayList<ItemNota>(NullUtil.collectionNotNull(nota.getItens()))));
		getItemNotaTemporariaBO().inclui(temporaria);
	}

	@Override
	public boolean usaGrade(ItemNotaImportada item) {
		return item.getProduto() != null && getItemBO().usaGrade(item.getProduto());
	}

	@Override
	public boolean usaSerie(ItemNotaImportada item) {
		return item.getProduto() != null && getItemBO().usaSeriais(item.getProduto());
	}

	@Override
	public void validaChave(String chave) {
		getDocumentoFiscalBO().validaChaveNFe(chave);
	}

	@Override
	public boolean existeChave(String chave) {
		return getDocumentoFiscalBO().existeChaveNFe(chave);
	}

	@Override
	public ManifestoDestinatario criaManifestoDestinatario(String chave) {
		return getNotaImportadaXmlService().criaManifestoDestinatario(chave);
	}

	public NotaImportadaXmlService getNotaImportadaXmlService() {
		if (notaImportadaXmlService == null) {
			throw new ConfigurationException("Serviço de importação de XML não informado.");
		}
		return notaImportadaXmlService;
	}

	public void setNotaImportadaXmlService(NotaImportadaXmlService notaImportadaXmlService) {
		this.notaImportadaXmlService = notaImportadaXmlService;
	}

	public DocumentoFiscalBO<DocumentoFiscal> getDocumentoFiscalBO() {
		if (documentoFiscalBO == null) {
			throw new ConfigurationException("BO de documento fiscal não informado.");
		}
		return documentoFiscalBO;
	}

	public void setDocumentoFiscalBO(DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO) {
		this.documentoFiscalBO = documentoFiscalBO;
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("BO de item não informado.");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public BO<ItemNotaTemporaria> getItemNotaTemporariaBO() {
		if (itemNotaTemporariaBO == null) {
			throw new ConfigurationException("BO de itens temporários não informado.");
		}
		return itemNotaTemporariaBO;
	}

	public void setItemNotaTemporariaBO(BO<ItemNotaTemporaria> itemNotaTemporariaBO) {
		this.itemNotaTemporariaBO = itemNotaTemporariaBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
