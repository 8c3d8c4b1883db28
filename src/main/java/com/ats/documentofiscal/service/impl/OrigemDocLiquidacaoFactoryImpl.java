/*
 * Finds where a financial document came from, in the order the settlement screen uses: a fiscal
 * coupon first, then an order of the PDV, then an outgoing note; a payable is looked up among the
 * incoming notes. The result carries the kind of origin; for a coupon it also carries the COO, the
 * printer, the coupon type and the DAV and pre-sale numbers, read from the coupon itself because
 * the closing lookup only returns its id and order code. Returns null when no origin is found.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.documentofiscal.model.pojo.enumeration.TipoOrigemDocLiquidacao;
import com.ats.documentofiscal.service.OrigemDocLiquidacaoFactory;
import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.framework.exception.ConfigurationException;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;

import java.io.Serializable;

public class OrigemDocLiquidacaoFactoryImpl implements OrigemDocLiquidacaoFactory, Serializable {

	private static final long serialVersionUID = -2917409213379184421L;

	private transient CupomFiscalBO<CupomFiscal> cupomFiscalBO;
	private transient PedidoBO<Pedido> pedidoBO;
	private transient DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	private transient DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;

	@Override
	public OrigemDocLiquidacaoAuxiliar buscaOrigem(Documento documento) {
		if (documento == null || documento.getId() == null)
			return null;

		if (documento instanceof DocumentoPagar)
			return buscaOrigemEntrada(documento);

		OrigemDocLiquidacaoAuxiliar origem = getCupomFiscalBO().buscaOrigemDocumento(documento);
		if (origem != null) {
			completaCupom(origem);
			return origem;
		}

		origem = getPedidoBO().buscaOrigemDocumento(documento);
		if (origem != null) {
			origem.setTipo(TipoOrigemDocLiquidacao.PDV);
			return origem;
		}

		origem = getDocumentoSaidaBO().buscaOrigemDocumento(documento);
		if (origem != null) {
			origem.setTipo(TipoOrigemDocLiquidacao.DOC_SAIDA);
			return origem;
		}

		return null;
	}

	/**
	 * The payable's incoming note, reduced to its id and number.
	 */
	private OrigemDocLiquidacaoAuxiliar buscaOrigemEntrada(Documento documento) {
		DocumentoEntrada nota = getDocumentoEntradaBO().buscaOrigemDocumento(documento);
		if (nota == null)
			return null;

		OrigemDocLiquidacaoAuxiliar origem = new OrigemDocLiquidacaoAuxiliar();
		origem.setId(nota.getId());
		origem.setNumeroOrigem(nota.getNumero());
		origem.setTipo(TipoOrigemDocLiquidacao.DOC_ENTRADA);
		return origem;
	}

	/**
	 * Fills the coupon data the closing lookup does not return. A coupon that is not from an ECF
	 * has no COO of its own; as in the coupon lookup by COO, its order code stands for it.
	 */
	private void completaCupom(OrigemDocLiquidacaoAuxiliar origem) {
		origem.setTipo(TipoOrigemDocLiquidacao.CUPOM_FISCAL);

		CupomFiscal cupom = getCupomFiscalBO().buscaPeloId(origem.getId());
		if (cupom == null)
			return;

		origem.setTipoCupom(cupom.getTipoCupom());
		origem.setNumeroDAV(cupom.getNumeroDAV());
		origem.setNumeroPreVenda(cupom.getNumeroPreVenda());
		if (cupom.getImpressora() != null)
			origem.setIdImpressoa(cupom.getImpressora().getId());

		Integer coo = cupom.getCoo();
		if (coo == null && !TipoCupom.ECF.equals(cupom.getTipoCupom()))
			coo = cupom.getCodigoPedido();
		origem.setCoo(coo);
	}

	public CupomFiscalBO<CupomFiscal> getCupomFiscalBO() {
		if (cupomFiscalBO == null)
			throw new ConfigurationException("BO de cupom fiscal não informado.");
		return cupomFiscalBO;
	}

	public void setCupomFiscalBO(CupomFiscalBO<CupomFiscal> cupomFiscalBO) {
		this.cupomFiscalBO = cupomFiscalBO;
	}

	public PedidoBO<Pedido> getPedidoBO() {
		if (pedidoBO == null)
			throw new ConfigurationException("BO de pedido não informado.");
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if (documentoSaidaBO == null)
			throw new ConfigurationException("BO de documento de saída não informado.");
		return documentoSaidaBO;
	}

	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

	public DocumentoEntradaBO<DocumentoEntrada> getDocumentoEntradaBO() {
		if (documentoEntradaBO == null)
			throw new ConfigurationException("BO de documento de entrada não informado.");
		return documentoEntradaBO;
	}

	public void setDocumentoEntradaBO(DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO) {
		this.documentoEntradaBO = documentoEntradaBO;
	}
}
