/*
 * Reconciliation of the confirmations of one card sale: the sale is identified by operator, send
 * date, authorization code, document (NSU) and RO numbers, and each installment of the return file
 * gives one ResultadoConciliacao, matched to its receivable. Sales sort by send date, then
 * authorization and document numbers.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV4;
import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.enumeration.StatusRetornoCartao;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ConciliacaoCartaoConfirmacao extends ConciliacaoCartao implements Comparable<ConciliacaoCartaoConfirmacao> {

	private static final long serialVersionUID = 4418460591120233857L;

	private String numeroContrato;
	private Date dataEnvioCartao;
	private String codigoAutorizacaoCartao;
	private String numeroDocumentoCartao;
	private String numeroRoCartao;
	private List<ResultadoConciliacao> resultados = new ArrayList<ResultadoConciliacao>();

	/**
	 * Key that groups the installments of one sale of the return file.
	 */
	public static Object criaChave(TipoOperadoraCartao operadora, Date dataEnvio, String codigoAutorizacaoCartao,
			String numeroDocumentoCartao, String numeroRoCartao) {
		return Arrays.asList(operadora, dataEnvio, codigoAutorizacaoCartao, numeroDocumentoCartao, numeroRoCartao);
	}

	/**
	 * Debit sales of the Rede operator come without an authorization code.
	 */
	public boolean isCartaoDebito() {
		return NullUtil.isEmpty(codigoAutorizacaoCartao);
	}

	/**
	 * True when the sale itself, apart from its installments, has no error message.
	 */
	public boolean isSemProblemasCabecalho() {
		return getMensagens().getErros().isEmpty();
	}

	@Override
	public int compareTo(ConciliacaoCartaoConfirmacao outra) {
		int comp = compara(dataEnvioCartao, outra.dataEnvioCartao);
		if (comp == 0) {
			comp = compara(codigoAutorizacaoCartao, outra.codigoAutorizacaoCartao);
		}
		if (comp == 0) {
			comp = compara(numeroDocumentoCartao, outra.numeroDocumentoCartao);
		}
		return comp;
	}

	private static <T extends Comparable<T>> int compara(T a, T b) {
		if (a == null) {
			return b == null ? 0 : -1;
		}
		return b == null ? 1 : a.compareTo(b);
	}

	public String getNumeroContrato() {
		return numeroContrato;
	}

	public void setNumeroContrato(String numeroContrato) {
		this.numeroContrato = numeroContrato;
	}

	public Date getDataEnvioCartao() {
		return dataEnvioCartao;
	}

	public void setDataEnvioCartao(Date dataEnvioCartao) {
		this.dataEnvioCartao = dataEnvioCartao;
	}

	public String getCodigoAutorizacaoCartao() {
		return codigoAutorizacaoCartao;
	}

	public void setCodigoAutorizacaoCartao(String codigoAutorizacaoCartao) {
		this.codigoAutorizacaoCartao = codigoAutorizacaoCartao;
	}

	public String getNumeroDocumentoCartao() {
		return numeroDocumentoCartao;
	}

	public void setNumeroDocumentoCartao(String numeroDocumentoCartao) {
		this.numeroDocumentoCartao = numeroDocumentoCartao;
	}

	public String getNumeroRoCartao() {
		return numeroRoCartao;
	}

	public void setNumeroRoCartao(String numeroRoCartao) {
		this.numeroRoCartao = numeroRoCartao;
	}

	public List<ResultadoConciliacao> getResultados() {
		return resultados;
	}

	public void setResultados(List<ResultadoConciliacao> resultados) {
		this.resultados = resultados;
	}

	/**
	 * One installment of the sale: the return record, the receivable matched to it with its open
	 * value, the bank account of the credit, the differences in days and value found, and the
	 * status and messages of the installment.
	 */
	public static class ResultadoConciliacao implements Serializable {

		private static final long serialVersionUID = -2650316390416858571L;

		private RetornoPagamentoCartaoV4 retorno;
		private DocumentoReceber receber;
		private ContaBancaria contaBancaria;
		private Integer diferencaDias;
		private BigDecimal diferencaValor;
		private BigDecimal valorAbertoReceber;
		private StatusRetornoCartao status;
		private Set<StatusRetornoCartao> todosStatus = new LinkedHashSet<StatusRetornoCartao>();
		private ListaMensagens mensagens = new ListaMensagens();

		/**
		 * Same rule as ConciliacaoCartao.addStatus: the first problem over a pending status wins.
		 */
		public void addStatus(StatusRetornoCartao novoStatus) {
			if (novoStatus == null) {
				return;
			}
			todosStatus.add(novoStatus);
			if (status == null || status == StatusRetornoCartao.PENDENTE) {
				status = novoStatus;
			}
		}

		/**
		 * Forgets every status and message, before the statuses are worked out again.
		 */
		public void limpaStatus() {
			status = null;
			todosStatus.clear();
			mensagens = new ListaMensagens();
		}

		public boolean isSemProblemas() {
			return (status == null || STATUS_SEM_PROBLEMAS.contains(status)) && mensagens.getErros().isEmpty();
		}

		/**
		 * Installment number of the return record, or null without one.
		 */
		public Integer getNumeroParcela() {
			return retorno == null ? null : retorno.getNumeroParcela();
		}

		/**
		 * Key shared by the installments of one card sale: contract, send date, authorization
		 * and document numbers of the return record.
		 */
		public String getChaveFinanciamento() {
			if (retorno == null) {
				return null;
			}
			return new StringBuilder()
					.append(NullUtil.stringNotNull(retorno.getNumeroContrato()).trim()).append(';')
					.append(retorno.getDataEnvio() == null ? "" : String.valueOf(retorno.getDataEnvio().getTime())).append(';')
					.append(NullUtil.stringNotNull(retorno.getNumeroAutorizacao()).trim()).append(';')
					.append(NullUtil.stringNotNull(retorno.getNumeroDocumento()).trim())
					.toString();
		}

		public RetornoPagamentoCartaoV4 getRetorno() {
			return retorno;
		}

		public void setRetorno(RetornoPagamentoCartaoV4 retorno) {
			this.retorno = retorno;
		}

		public DocumentoReceber getReceber() {
			return receber;
		}

		public void setReceber(DocumentoReceber receber) {
			this.receber = receber;
		}

		public ContaBancaria getContaBancaria() {
			return contaBancaria;
		}

		public void setContaBancaria(ContaBancaria contaBancaria) {
			this.contaBancaria = contaBancaria;
		}

		public Integer getDiferencaDias() {
			return diferencaDias;
		}

		public void setDiferencaDias(Integer diferencaDias) {
			this.diferencaDias = diferencaDias;
		}

		public BigDecimal getDiferencaValor() {
			return diferencaValor;
		}

		public void setDiferencaValor(BigDecimal diferencaValor) {
			this.diferencaValor = diferencaValor;
		}

		public BigDecimal getValorAbertoReceber() {
			return valorAbertoReceber;
		}

		public void setValorAbertoReceber(BigDecimal valorAbertoReceber) {
			this.valorAbertoReceber = valorAbertoReceber;
		}

		public StatusRetornoCartao getStatus() {
			return status;
		}

		public void setStatus(StatusRetornoCartao status) {
			this.status = status;
			if (status != null) {
				todosStatus.add(status);
			}
		}

		public Set<StatusRetornoCartao> getTodosStatus() {
			return todosStatus;
		}

		public ListaMensagens getMensagens() {
			return mensagens;
		}
	}
}
