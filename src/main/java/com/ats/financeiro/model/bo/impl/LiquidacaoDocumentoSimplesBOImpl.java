/*
 * Business rules of the simple liquidation screen, which liquidates one document with one form of
 * payment. The screen's record is not stored: including it checks the value paid against what the
 * document owes (open value with the interest, fine and other additions typed, less the discount),
 * the sub-cash and, for a payable, its authorization, and then records through the liquidation
 * service a liquidation of no batch kind, dated on the payment date, with the form (of the value
 * paid) and one movement of the document, total when it pays all it owes and partial otherwise.
 * The form keeps the liquidation, so the screen can print its receipt; cleared for the next one, the
 * screen's record leaves that form to it and gets a new one.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.auxiliar.LiquidacaoDocumentoSimples;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.util.DocumentoUtil;
import com.ats.financeiro.service.LiquidacaoDocumentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.ArrayList;
import java.util.List;

public class LiquidacaoDocumentoSimplesBOImpl<Pojo extends LiquidacaoDocumentoSimples> extends GenericBO<Pojo, Long> {

	private static final long serialVersionUID = 2580271695012331962L;

	private LiquidacaoDocumentoService liquidacaoDocumentoService;

	@Override
	public void inclui(Pojo pojo) {
		Documento documento = pojo.getDocumento();
		FormaLiquidacao forma = pojo.getFormaLiquidacao();
		double pago = NumberUtil.toFixed(NullUtil.doubleNotNull(pojo.getValorPagamento()), 2);
		double juros = NullUtil.doubleNotNull(pojo.getValorJuros());
		double multa = NullUtil.doubleNotNull(pojo.getValorMulta());
		double outros = NullUtil.doubleNotNull(pojo.getOutrosAcrescimos());
		double desconto = NullUtil.doubleNotNull(pojo.getValorDesconto());

		LiquidacaoDocumento liquidacao = new LiquidacaoDocumento();
		liquidacao.setDataMovimento(pojo.getDataPagamento());
		liquidacao.setValorLiquidacao(pago);
		forma.setValor(pago);
		forma.setLiquidacaoDocumento(liquidacao);
		List<FormaLiquidacao> formas = new ArrayList<FormaLiquidacao>();
		formas.add(forma);
		liquidacao.setFormasLiquidacao(formas);

		double devido = NumberUtil.toFixed(DocumentoUtil.valorEmAberto(documento) + juros + multa + outros - desconto, 2);
		MovimentoDocumento movimento = new MovimentoDocumento();
		movimento.setDocumento(documento);
		movimento.setLiquidacaoDocumento(liquidacao);
		movimento.setTipoMovimento(pago >= devido - 0.005 ? TipoMovimento.LIQUIDACAO_TOTAL : TipoMovimento.LIQUIDACAO_PARCIAL);
		movimento.setDataMovimentacao(pojo.getDataPagamento());
		movimento.setValorMovimento(pago);
		movimento.setValorJuros(juros);
		movimento.setValorMulta(multa);
		movimento.setValorOutrosAcrescimos(outros);
		movimento.setValorDesconto(desconto);
		List<MovimentoDocumento> movimentos = new ArrayList<MovimentoDocumento>();
		movimentos.add(movimento);
		liquidacao.setMovimentos(movimentos);

		ListaMensagens msg = new ListaMensagens();
		getLiquidacaoDocumentoService().validaSubCaixaAberto(forma.getSubCaixa(), msg);
		Object real = PersistentUtil.deproxy(documento, Documento.class);
		if (real instanceof DocumentoPagar) {
			getLiquidacaoDocumentoService().validaDocumentoAutorizado((DocumentoPagar) real, msg);
		}
		getLiquidacaoDocumentoService().validaMovimentoDocumentoLiquidacaoLote(msg, movimento);
		ValidationUtil.trataMensagens(msg);

		getLiquidacaoDocumentoService().gravaLiquidacaoLote(liquidacao);
	}

	@Override
	public Pojo limpa(Pojo pojo) {
		if (pojo != null) {
			pojo.setFormaLiquidacao(null);
		}
		return super.limpa(pojo);
	}

	public LiquidacaoDocumentoService getLiquidacaoDocumentoService() {
		if (liquidacaoDocumentoService == null) {
			throw new ConfigurationException("Serviço de liquidação de documentos não informado.");
		}
		return liquidacaoDocumentoService;
	}

	public void setLiquidacaoDocumentoService(LiquidacaoDocumentoService liquidacaoDocumentoService) {
		this.liquidacaoDocumentoService = liquidacaoDocumentoService;
	}
}
