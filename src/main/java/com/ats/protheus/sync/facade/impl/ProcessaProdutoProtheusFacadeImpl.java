/*
 * Builds a ProdutoProtheus record from a Produto. Most fields are fixed Protheus codes; the
 * description, unit, weight, NCM, reference and supplier are cut to fixed widths. The product code
 * comes from the Protheus entry in the product's additional data. When that code is missing,
 * getCodigoProtheus gets a new one from the web-service, attaches it to the product and persists
 * it through ProdutoBO before conversion continues. Both collaborators are injected by setters,
 * and their getters throw ConfigurationException when unset. They must therefore be configured
 * before converting any product that still lacks a code.
 */
package com.ats.protheus.sync.facade.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisProtheus;
import com.ats.basico.model.pojo.itemestoque.ListaDadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.protheus.sync.facade.ProcessaProdutoProtheusFacade;
import com.ats.protheus.sync.pojo.entity.ProdutoProtheus;
import com.ats.protheus.sync.pojo.enumeration.BoolAlfaProtheus;
import com.ats.protheus.sync.pojo.enumeration.OrigemProduto;
import com.ats.protheus.sync.service.impl.ComunicaWSProtheusServiceImpl;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ProcessaProdutoProtheusFacadeImpl<Entity extends ProdutoProtheus, Pojo extends Produto>
		extends ProcessaEntityProtheusFacadeImpl<Entity, Pojo> implements ProcessaProdutoProtheusFacade<Entity, Pojo> {

	/**
	 * Web-service client, used here only to obtain new product codes.
	 */
	private ComunicaWSProtheusServiceImpl service;
	/**
	 * Business object that saves and flushes the product after a code is assigned.
	 */
	private ProdutoBO<Produto> produtoBO;

	@Override
	public Entity converteProtheus(Pojo pojo) throws Exception {
		Entity entity;
		String stringValue;
		Double value;
		// The unchecked cast always produces a plain ProdutoProtheus.
		entity = (Entity) new ProdutoProtheus();
		entity.setIdPojo(pojo.getId());
		entity.setVersionPojo(pojo.getVersion());
		stringValue = "01";
		entity.setFilial(stringValue);
		stringValue = this.getCodigoProtheus(pojo);
		entity.setCodigo(stringValue);
		stringValue = "";
		try {
			// The bytes are encoded and decoded as UTF-8. The catch
			// branch leaves the description empty before truncation.
			stringValue = new String(pojo.getDescricao().getBytes("UTF-8"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		stringValue = limitaTamanho(stringValue, 30);
		entity.setDescricao(stringValue);

		stringValue = "";
		if (pojo.getFabricante() != null && pojo.getFabricante().getNome() != null) {
			stringValue = limitaTamanho(pojo.getFabricante().getNome(), 20);
		}
		entity.setCodigoFabricante(stringValue);
		stringValue = "J02";
		entity.setCategoria(stringValue);
		stringValue = "J0000";
		entity.setSubCategoria(stringValue);
		stringValue = "99";
		entity.setGrupo(stringValue);
		// The nested unit chain is not null-checked. Its code is cut to 2 characters.
		stringValue = limitaTamanho(pojo.getUnidade().getUnidade().getUnidade(), 2);
		entity.setUnidade_1(stringValue);
		stringValue = "PA";
		entity.setTipo(stringValue);
		stringValue = "01";
		entity.setLocalProduto(stringValue);
		value = roundedDouble(pojo.getUnidade().getFatorConversao());
		entity.setFatorCoversao(value);
		// The single weight value fills both net and gross weight.
		value = roundedDouble(pojo.getPeso());
		entity.setPesoLiquido(value);
		value = roundedDouble(pojo.getPeso());
		entity.setPesoBruto(value);
		stringValue = "11205001";
		entity.setContaContabil(stringValue);
		value = roundedDouble(pojo.getComissaoPercentual());
		entity.setComissao(value);
		// The barcode field is filled from the product reference, cut to 15 characters.
		stringValue = limitaTamanho(pojo.getReferencia(), 15);
		entity.setCodigoBarras(stringValue);
		stringValue = "00005";
		entity.setGrupoCompras(stringValue);
		stringValue = pojo.getFornecedorPrincipal() == null ? "" : limitaTamanho(pojo.getFornecedorPrincipal().getCodigo(), 15);
		entity.setCodigoFornecedor(stringValue);
		stringValue = "";
		if (pojo.getClassificacaoFiscal() != null) {
			stringValue = limitaTamanho(pojo.getClassificacaoFiscal().getCodigoNcm(), 8);
		}
		entity.setNcm(stringValue);
		OrigemProduto origemProduto = OrigemProduto.NACIONAL;
		entity.setOrigemProduto(origemProduto);
		BoolAlfaProtheus decreto = BoolAlfaProtheus.NAO;
		entity.setDecreto(decreto);
		value = 1D;
		entity.setQuantidadeEmbalagemKraft(value);
		stringValue = "000007";
		entity.setSegmento(stringValue);
		stringValue = "";
		// The Protheus entry is looked up once and reused for both exit and entry types. Both stay
		// empty when there is none.
		DadosAdicionaisProtheus dadosAdicionaisProtheus = this.getDadosAdicionaisProtheus(pojo);
		if (dadosAdicionaisProtheus != null) {
			stringValue = dadosAdicionaisProtheus.getTipoSaida();
			stringValue = NullUtil.stringNotNull(stringValue);
		}
		entity.setTipoSaida(stringValue);
		stringValue = "UN";
		entity.setUnidade_2(stringValue);
		stringValue = "";
		entity.setSituacaoTributaria(stringValue);
		stringValue = "";
		if (dadosAdicionaisProtheus != null) {
			stringValue = dadosAdicionaisProtheus.getTipoEntrada();
			stringValue = NullUtil.stringNotNull(stringValue);
		}
		entity.setTipoEntrada(stringValue);
		stringValue = "";
		entity.setCentroCusto(stringValue);

		return entity;
	}

	/**
	 * There are three cases. With no additional-data list, a code is generated and the entry
	 * re-read. With a Protheus entry whose code is null or empty, a code is generated on that same
	 * entry object, so the return sees it. With a list but no Protheus entry, a
	 * ValidationException naming the product code is thrown.
	 */
	public String getCodigoProtheus(Pojo pojo) throws Exception {
		DadosAdicionaisProtheus dadosAdicionaisProtheus = this.getDadosAdicionaisProtheus(pojo);
		if(pojo.getDadosAdicionais() == null) {
			this.atualizaCodigoProtheus(pojo);
			dadosAdicionaisProtheus = this.getDadosAdicionaisProtheus(pojo);
		} else if(dadosAdicionaisProtheus != null) {
			if(dadosAdicionaisProtheus.getCodigoProtheus() == null || dadosAdicionaisProtheus.getCodigoProtheus().equals("")) {
				this.atualizaCodigoProtheus(pojo);
			}
		} else if(dadosAdicionaisProtheus == null) {
			throw new ValidationException("C\u00f3digo: " + pojo.getCodigo() + " | Dados adicionais n\u00e3o \u00e9 do tipo Protheus");
		}
		
		return dadosAdicionaisProtheus.getCodigoProtheus();
	}
	
	public void atualizaCodigoProtheus(Pojo pojo) {
		PersistentUtil.inicializa(pojo.getRelacionamentosFornecedores());
		DadosAdicionaisProtheus dadosAdicionaisProtheus = this.getDadosAdicionaisProtheus( pojo );
		if(dadosAdicionaisProtheus == null) {
			dadosAdicionaisProtheus = new DadosAdicionaisProtheus();
		}
		// Each call makes one web-service request for a fresh code.
		String novoCodigoProtheus = this.getService().getNewCodigoProduto();				
		dadosAdicionaisProtheus.setCodigoProtheus(novoCodigoProtheus);
		
		if(pojo.getDadosAdicionais() == null) {
			pojo.setDadosAdicionais(new ListaDadosAdicionais());
		}
		
		if(pojo.getDadosAdicionais().getDados() == null) {
			pojo.getDadosAdicionais().setDados(new ArrayList<DadosAdicionais>());
		}
		
		// The entry is appended to the list only when it is not already there.
		if(this.getDadosAdicionaisProtheus(pojo) != dadosAdicionaisProtheus) {
			pojo.getDadosAdicionais().getDados().add(dadosAdicionaisProtheus);
		}
									
		// The flush right after altera writes the new code immediately, before it is returned and
		// used in the record.
		this.getProdutoBO().altera(pojo);
		this.getProdutoBO().executaFlush();
	}

	/**
	 * Returns the first DadosAdicionaisProtheus in the list and ignores any later ones. It returns
	 * null when the list or its contents are absent, or when no Protheus entry exists.
	 */
	private DadosAdicionaisProtheus getDadosAdicionaisProtheus(Pojo pojo) {
		if (pojo.getDadosAdicionais() == null) {
			return null;
		}
		for (final DadosAdicionais dadosAdicionais : NullUtil.collectionNotNull(pojo.getDadosAdicionais().getDados())) {
			if (dadosAdicionais instanceof DadosAdicionaisProtheus) {
				return (DadosAdicionaisProtheus) dadosAdicionais;
			}
		}
		return null;
	}

	/**
	 * Fails fast with ConfigurationException instead of returning null when no ProdutoBO was
	 * injected.
	 */
	public ProdutoBO<Produto> getProdutoBO() {
		if(this.produtoBO == null) {
			throw new ConfigurationException("ProdutoBO n\u00e3o foi configurado.");
		}
		
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	/**
	 * Throws ConfigurationException when no service was injected, so code generation cannot
	 * proceed silently.
	 */
	public ComunicaWSProtheusServiceImpl getService() {
		if(this.service == null) {
			throw new ConfigurationException("Service n\u00e3o foi configurado.");
		}
		return service;
	}

	public void setService(ComunicaWSProtheusServiceImpl service) {
		this.service = service;
	}

}
