/*
 * Reconciliation of the payment records of a card return file that fall on one branch, date and
 * installment: the records read and the receivables they pay, each with the value taken into the
 * totals, and the net totals of both sides.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV4;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConciliacaoCartaoPagamento extends ConciliacaoCartao {

	private static final long serialVersionUID = 8730452296530960150L;

	private Filial filial;
	private Date dataMovimento;
	private Integer numeroParcela;
	private List<Dado<RetornoPagamentoCartaoV4>> retornos = new ArrayList<Dado<RetornoPagamentoCartaoV4>>();
	private List<Dado<DocumentoReceber>> documentos = new ArrayList<Dado<DocumentoReceber>>();

	public BigDecimal getTotalLiquidoRetornos() {
		return soma(retornos);
	}

	public BigDecimal getTotalLiquidoDocumentos() {
		return soma(documentos);
	}

	private static BigDecimal soma(List<? extends Dado<?>> dados) {
		BigDecimal total = BigDecimal.ZERO;
		for (Dado<?> dado : dados) {
			if (dado.getValor() != null) {
				total = total.add(dado.getValor());
			}
		}
		return total;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Date getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(Date dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	public Integer getNumeroParcela() {
		return numeroParcela;
	}

	public void setNumeroParcela(Integer numeroParcela) {
		this.numeroParcela = numeroParcela;
	}

	public List<Dado<RetornoPagamentoCartaoV4>> getRetornos() {
		return retornos;
	}

	public List<Dado<DocumentoReceber>> getDocumentos() {
		return documentos;
	}

	/**
	 * One record of either side with the value it adds to the totals and its own messages.
	 */
	public static class Dado<T> implements Serializable {

		private static final long serialVersionUID = -7356373802522018466L;

		private final T objeto;
		private final BigDecimal valor;
		private final ListaMensagens mensagens = new ListaMensagens();

		public Dado(T objeto, BigDecimal valor) {
			this.objeto = objeto;
			this.valor = valor;
		}

		public boolean isSemProblemas() {
			return mensagens.getErros().isEmpty();
		}

		public T getObjeto() {
			return objeto;
		}

		public BigDecimal getValor() {
			return valor;
		}

		public ListaMensagens getMensagens() {
			return mensagens;
		}
	}

	/**
	 * A receivable, valued at its open value rounded to cents.
	 */
	public static class DadoReceber extends Dado<DocumentoReceber> {

		private static final long serialVersionUID = 5197340813806566018L;

		public DadoReceber(DocumentoReceber documento, Double valorEmAberto) {
			super(documento, BigDecimal.valueOf(NullUtil.doubleNotNull(valorEmAberto)).setScale(2, BigDecimal.ROUND_HALF_UP));
		}
	}
}
