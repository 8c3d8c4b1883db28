/*
 * Declares the per-branch parameters used when outgoing fiscal documents are billed, as an annotated
 * interface read through getters that take the Filial the value belongs to: whether the closing
 * generates cash movements, the cash account and sub-cash of the closing, the cash account of
 * receivables and the document types of the receivables generated for goods and for services
 * (NFS-e) by kind of payment.
 */
package com.ats.documentofiscal.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "docFisSaida")
public interface ParametroDocumentoFiscalSaida {

	/**
	 * The default is the text "false", and the BOOLEAN type turns it into the returned value when
	 * a branch has stored nothing.
	 */
	@ParameterProperty(nome = "geraCaixa", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	public Boolean getGeraCaixa(Filial filial);

	@Transactional
	public void setGeraCaixa(Boolean geraCaixa, Filial filial);

	/**
	 * PERSISTENT properties name in boPersistent the bean that handles the stored entity. This one
	 * names contaCaixaBO, as does the receivables account below.
	 */
	@ParameterProperty(nome = "contaCaixaEncerramento", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	@Transactional
	public ContaCaixa getContaCaixaEncerramento(Filial filial);

	@Transactional
	public void setContaCaixaEncerramento(ContaCaixa contaCaixa, Filial filial);

	/**
	 * The sub-cash of the closing goes through subCaixaBO and has no valorDefault.
	 */
	@ParameterProperty(nome = "subCaixaEncerramento", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "subCaixaBO")
	@Transactional
	public SubCaixa getSubCaixaEncerramento(Filial filial);

	@Transactional
	public void setSubCaixaEncerramento(SubCaixa subCaixa, Filial filial);

	/**
	 * The receivables account is a separate property from the closing account, so a branch may set
	 * different cash accounts for the two.
	 */
	@ParameterProperty(nome = "contaCaixaReceber", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	@Transactional
	public ContaCaixa getContaCaixaReceber(Filial filial);

	@Transactional
	public void setContaCaixaReceber(ContaCaixa contaCaixa, Filial filial);

	/**
	 * This document type has no NFS-e suffix. The three NFS-e types below and
	 * tipoDocumentoReceberNFSe are separate keys, all handled by tipoDocumentoBO.
	 */
	@ParameterProperty(nome = "tipoDocumentoReceber", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "tipoDocumentoBO")
	@Transactional
	public TipoDocumento getTipoDocumentoReceber(Filial filial);

	@Transactional
	public void setTipoDocumentoReceber(TipoDocumento tipoDocumento, Filial filial);

	/**
	 * The NFS-e receivables type has no valorDefault, so when a branch has not stored one, the
	 * default is left to the framework.
	 */
	@ParameterProperty(nome = "tipoDocumentoReceberNFSe", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "tipoDocumentoBO")
	@Transactional
	public TipoDocumento getTipoDocumentoReceberNFSe(Filial filial);

	@Transactional
	public void setTipoDocumentoReceberNFSe(TipoDocumento tipoDocumento, Filial filial);

	/**
	 * The card type for NFS-e receivables is stored per branch like the others.
	 */
	@ParameterProperty(nome = "tipoDocumentoCartaoNFSe", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "tipoDocumentoBO")
	@Transactional
	public TipoDocumento getTipoDocumentoCartaoNFSe(Filial filial);

	@Transactional
	public void setTipoDocumentoCartaoNFSe(TipoDocumento tipoDocumento, Filial filial);

	/**
	 * The agreement (convenio) type for NFS-e receivables goes through tipoDocumentoBO too.
	 */
	@ParameterProperty(nome = "tipoDocumentoConvenioNFSe", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "tipoDocumentoBO")
	@Transactional
	public TipoDocumento getTipoDocumentoConvenioNFSe(Filial filial);

	@Transactional
	public void setTipoDocumentoConvenioNFSe(TipoDocumento tipoDocumento, Filial filial);

	/**
	 * The financing type for NFS-e receivables completes the set of NFS-e document types.
	 */
	@ParameterProperty(nome = "tipoDocumentoFinanciamentoNFSe", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "tipoDocumentoBO")
	@Transactional
	public TipoDocumento getTipoDocumentoFinanciamentoNFSe(Filial filial);

	/**
	 * This is the setter of the last property, with the same value-then-Filial order as the
	 * others.
	 */
	@Transactional
	public void setTipoDocumentoFinanciamentoNFSe(TipoDocumento tipoDocumento, Filial filial);
}
