/*
 * Turns a payment into financial documents of one kind (receivables or payables, the class is set
 * in the configuration): one document per installment of the payment, or per installment of its
 * payment condition when the payment has none typed and it is to be split, or a single document
 * of the whole value otherwise. Each document takes the branch, person, document type, the base
 * number (with /sequence when there are several installments), the payment date as issue date, the
 * installment value and discount, the default operation of its side and, when a cash account is
 * given, a cash account apportionment of its whole net value. The documents of one call are
 * grouped under one NumDocOrig of the payment. geraDocumentos checks them and records the payment,
 * which saves them in cascade; montaDocumentos only builds them for the caller to complete and
 * record. Installments worked out from the condition are not added to the payment, which keeps the
 * condition instead.
 */
package com.ats.financeiro.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.config.ParametroContasPagar;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.bo.PagamentoBO;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.ObservacaoDocumento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.model.pojo.ParcelaCondicao;
import com.ats.financeiro.model.pojo.RateioContaCaixa;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.service.DocumentoPagamentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DocumentoPagamentoServiceImpl<Doc extends Documento> implements DocumentoPagamentoService<Doc> {

	private static final long serialVersionUID = -2737526203338157045L;

	private Class<Doc> classeDocumento;
	private DocumentoBO<Doc> documentoBO;
	private PagamentoBO<Pagamento> pagamentoBO;
	private ParametroContasReceber parametroContasReceber;
	private ParametroContasPagar parametroContasPagar;

	@Override
	public Set<Doc> geraDocumentos(Pagamento pagamento, Filial filial, Pessoa entidade, TipoDocumento tipoDocumento, ContaCaixa conta,
			String dataVencimentoStr, Double valor, NumDocOrig numDocOrig, boolean isParcelar) {
		return geraDocumentos(pagamento, filial, entidade, tipoDocumento, conta, dataVencimentoStr, valor, numDocOrig, null, null, isParcelar);
	}

	/**
	 * The document number, when given, takes the place of the base number; the remark goes to
	 * every document.
	 */
	@Override
	public Set<Doc> geraDocumentos(Pagamento pagamento, Filial filial, Pessoa entidade, TipoDocumento tipoDocumento, ContaCaixa conta,
			String dataVencimentoStr, Double valor, NumDocOrig numDocOrig, String numeroDocumento, String observacoes, boolean parcelado) {
		String numero = NullUtil.isEmpty(numeroDocumento) ? dataVencimentoStr : numeroDocumento;
		Set<Doc> documentos = montaDocumentos(pagamento, filial, entidade, tipoDocumento, conta, numero, valor, numDocOrig, parcelado, null);
		String observacao = NullUtil.isEmpty(observacoes) ? pagamento.getObservacao() : observacoes;
		for (Doc documento : documentos) {
			if (!NullUtil.isEmpty(observacao)) {
				ObservacaoDocumento obs = new ObservacaoDocumento();
				obs.setObservacao(observacao);
				documento.setObservacaoDocumento(obs);
			}
			getDocumentoBO().valida(getDocumentoBO().preencheDefaults(documento));
		}
		// The documents are saved in cascade with the payment, through their NumDocOrig.
		if (pagamento.getId() == null) {
			getPagamentoBO().inclui(pagamento);
		} else {
			getPagamentoBO().altera(pagamento);
		}
		return documentos;
	}

	/**
	 * doctoTroco, when given, is the addition carried by each document.
	 */
	@Override
	public Set<Doc> montaDocumentos(Pagamento pagamento, Filial filial, Pessoa entidade, TipoDocumento tipoDocumento, ContaCaixa conta,
			String dataVencimentoStr, Double valor, NumDocOrig numDocOrig, boolean isParcelar, Double doctoTroco) {
		if (pagamento == null) {
			throw new ValidationException("O pagamento dos documentos não foi informado.");
		}
		Date emissao = pagamento.getData() == null ? DateUtil.getDataAtual() : pagamento.getData();
		List<Parcela> parcelas = parcelas(pagamento, emissao, valor, isParcelar);

		NumDocOrig origem = numDocOrig == null ? new NumDocOrig() : numDocOrig;
		origem.setPagamento(pagamento);
		if (origem.getDocumentos() == null) {
			origem.setDocumentos(new HashSet<Documento>());
		}
		if (pagamento.getDocumentosOrigem() == null) {
			pagamento.setDocumentosOrigem(new ArrayList<NumDocOrig>());
		}
		if (!pagamento.getDocumentosOrigem().contains(origem)) {
			pagamento.getDocumentosOrigem().add(origem);
		}

		Set<Doc> documentos = new LinkedHashSet<Doc>();
		int sequencia = 1;
		for (Parcela parcela : parcelas) {
			Doc documento = novoDocumento();
			documento.setFilial(filial);
			documento.setPessoa(entidade);
			documento.setTipoDocumento(tipoDocumento);
			documento.setCodigoDocumento(codigo(parcela, dataVencimentoStr, sequencia, parcelas.size()));
			documento.setDataEmissao(emissao);
			documento.setDataEntrada(emissao);
			documento.setDataVencimento(parcela.getDataVencimento() == null ? emissao : parcela.getDataVencimento());
			documento.setSequencialParcela(sequencia);
			documento.setNumeroParcelas(parcelas.size());
			documento.setValorOriginal(NullUtil.doubleNotNull(parcela.getValorParcela()));
			documento.setValorDescontoDocto(NullUtil.doubleNotNull(parcela.getDescontoValor()));
			documento.setValorAcrescimo(NullUtil.doubleNotNull(doctoTroco));
			documento.setNumDocOrig(origem);
			preencheOperacao(documento);
			documento.setValorLiquidoDocumento(documento.getValorOriginal() - documento.getValorDescontoDocto() + documento.getValorAcrescimo());
			if (conta != null) {
				RateioContaCaixa rateio = new RateioContaCaixa();
				rateio.setContaCaixa(conta);
				rateio.setValor(BigDecimalUtil.currency(documento.getValorLiquidoDocumento()));
				rateio.setPercentual(BigDecimalUtil.CEM);
				List<RateioContaCaixa> rateios = new ArrayList<RateioContaCaixa>();
				rateios.add(rateio);
				documento.setRateiosContaCaixa(rateios);
			}
			origem.getDocumentos().add(documento);
			documentos.add(documento);
			sequencia++;
		}
		return documentos;
	}

	@Override
	public boolean temDocumentoGerado(Pagamento pagamento) {
		if (pagamento == null) {
			return false;
		}
		for (NumDocOrig origem : NullUtil.collectionNotNull(pagamento.getDocumentosOrigem())) {
			if (!NullUtil.isEmpty(origem.getDocumentos())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The installments typed on the payment; else, when splitting, those of its payment condition
	 * (days after the issue date plus grace, moved to the fixed due day when the condition has
	 * one, each its percentage of the value, the last one taking the rounding rest); else a single
	 * installment of the value due on the issue date, kept by the payment only when it has no
	 * condition (a payment has one or the other).
	 */
	protected List<Parcela> parcelas(Pagamento pagamento, Date emissao, Double valor, boolean isParcelar) {
		List<Parcela> parcelas = new ArrayList<Parcela>(NullUtil.collectionNotNull(pagamento.getParcelas()));
		if (!parcelas.isEmpty()) {
			Collections.sort(parcelas, new Comparator<Parcela>() {
				@Override
				public int compare(Parcela p1, Parcela p2) {
					if (p1.getDataVencimento() == null || p2.getDataVencimento() == null) {
						return 0;
					}
					return p1.getDataVencimento().compareTo(p2.getDataVencimento());
				}
			});
			return parcelas;
		}
		double total = NullUtil.doubleNotNull(valor);
		CondicaoPagamento condicao = pagamento.getCondicaoPagamento();
		if (isParcelar && condicao != null && !NullUtil.isEmpty(condicao.getParcelas())) {
			List<ParcelaCondicao> condicoes = new ArrayList<ParcelaCondicao>(condicao.getParcelas());
			Collections.sort(condicoes, new Comparator<ParcelaCondicao>() {
				@Override
				public int compare(ParcelaCondicao p1, ParcelaCondicao p2) {
					return NullUtil.integerNotNull(p1.getSequencia()).compareTo(NullUtil.integerNotNull(p2.getSequencia()));
				}
			});
			Date base = DateUtil.incrementaDia(emissao, NullUtil.integerNotNull(condicao.getCarencia()));
			double distribuido = 0d;
			for (int i = 0; i < condicoes.size(); i++) {
				ParcelaCondicao pc = condicoes.get(i);
				Parcela parcela = new Parcela();
				parcela.setPagamento(pagamento);
				Date vencimento = DateUtil.incrementaDia(base, NullUtil.integerNotNull(pc.getDias()));
				if (condicao.getVencendoDia() != null && condicao.getVencendoDia() > 0) {
					vencimento = diaFixo(vencimento, condicao.getVencendoDia());
				}
				parcela.setDataVencimento(vencimento);
				double valorParcela = i == condicoes.size() - 1 ? total - distribuido
						: NumberUtil.toFixed(total * NullUtil.doubleNotNull(pc.getPercentual()) / 100d, 2);
				parcela.setValorParcela(NumberUtil.toFixed(valorParcela, 2));
				distribuido += parcela.getValorParcela();
				parcelas.add(parcela);
			}
			return parcelas;
		}
		Parcela unica = new Parcela();
		unica.setPagamento(pagamento);
		unica.setDataVencimento(emissao);
		unica.setValorParcela(NumberUtil.toFixed(total, 2));
		parcelas.add(unica);
		if (condicao == null) {
			pagamento.setParcelas(parcelas);
		}
		return parcelas;
	}

	/**
	 * The first date on or after the given one that falls on the day (the last day of a shorter
	 * month).
	 */
	private Date diaFixo(Date data, int dia) {
		Date candidato = DateUtil.setDia(data, Math.min(dia, DateUtil.getDia(DateUtil.getFinalMes(data))));
		if (candidato.before(DateUtil.somenteData(data))) {
			Date proximoMes = DateUtil.incrementaMes(DateUtil.getInicioMes(data), 1);
			candidato = DateUtil.setDia(proximoMes, Math.min(dia, DateUtil.getDia(DateUtil.getFinalMes(proximoMes))));
		}
		return candidato;
	}

	/**
	 * The installment's own bill number when typed, else the base number, with /sequence when the
	 * payment has several installments.
	 */
	private String codigo(Parcela parcela, String numero, int sequencia, int quantidade) {
		String base = NullUtil.isEmpty(parcela.getDocumento()) ? NullUtil.stringNotNull(numero) : parcela.getDocumento();
		return quantidade > 1 ? base + "/" + sequencia : base;
	}

	private void preencheOperacao(Doc documento) {
		if (documento instanceof DocumentoReceber && parametroContasReceber != null) {
			((DocumentoReceber) documento).setOperacao(parametroContasReceber.getOperacaoDefault());
		} else if (documento instanceof DocumentoPagar && parametroContasPagar != null) {
			((DocumentoPagar) documento).setOperacao(parametroContasPagar.getOperacaoDefault());
		}
	}

	private Doc novoDocumento() {
		try {
			return getClasseDocumento().newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			throw new ConfigurationException("Não foi possível criar um documento do tipo " + getClasseDocumento().getName(), e);
		}
	}

	public Class<Doc> getClasseDocumento() {
		if (classeDocumento == null) {
			throw new ConfigurationException("Classe dos documentos gerados não informada.");
		}
		return classeDocumento;
	}

	public void setClasseDocumento(Class<Doc> classeDocumento) {
		this.classeDocumento = classeDocumento;
	}

	public DocumentoBO<Doc> getDocumentoBO() {
		if (documentoBO == null) {
			throw new ConfigurationException("BO de documento não informado.");
		}
		return documentoBO;
	}

	public void setDocumentoBO(DocumentoBO<Doc> documentoBO) {
		this.documentoBO = documentoBO;
	}

	public PagamentoBO<Pagamento> getPagamentoBO() {
		if (pagamentoBO == null) {
			throw new ConfigurationException("BO de pagamento não informado.");
		}
		return pagamentoBO;
	}

	public void setPagamentoBO(PagamentoBO<Pagamento> pagamentoBO) {
		this.pagamentoBO = pagamentoBO;
	}

	public ParametroContasReceber getParametroContasReceber() {
		return parametroContasReceber;
	}

	public void setParametroContasReceber(ParametroContasReceber parametroContasReceber) {
		this.parametroContasReceber = parametroContasReceber;
	}

	public ParametroContasPagar getParametroContasPagar() {
		return parametroContasPagar;
	}

	public void setParametroContasPagar(ParametroContasPagar parametroContasPagar) {
		this.parametroContasPagar = parametroContasPagar;
	}
}
