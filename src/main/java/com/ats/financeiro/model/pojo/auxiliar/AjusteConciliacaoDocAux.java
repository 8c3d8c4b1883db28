/*
 * A card receivable listed on the reconciliation adjustment screen, next to the confirmations it
 * may be linked to.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds one receivable as a DadoReceber. The class and the nested type both implement
 * Serializable, so an instance can be serialized with its data. The field types allow this: Date,
 * boxed numbers, String and the TipoSituacaoDocumento enum are all serializable.
 */
public class AjusteConciliacaoDocAux implements Serializable {

	/**
	 * Fixed version id. If it changes, instances serialized under the old value can no longer be
	 * read back and fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 4117058149632856909L;

	/**
	 * Stays null after the no-argument constructor until setDoc is called, so callers of getDoc
	 * must allow for null.
	 */
	private DadoReceber doc;

	public DadoReceber getDoc() {
		return doc;
	}

	public void setDoc(DadoReceber doc) {
		this.doc = doc;
	}

	/**
	 * Leaves doc null. Frameworks that create beans by reflection and then call setters can use
	 * this constructor.
	 */
	public AjusteConciliacaoDocAux() {
	}

	/**
	 * Keeps the given reference without copying it, so the caller and this wrapper share one
	 * DadoReceber and see each other's changes.
	 */
	public AjusteConciliacaoDocAux(DadoReceber doc) {
		this.doc = doc;
	}

	/**
	 * Data of the receivable, filled by the query alias of the same name: the document and its
	 * payment, the card operator (code and name), the document type and number, branch, dates,
	 * installment and count, values, situation and card numbers.
	 */
	public static class DadoReceber implements Serializable {

		/**
		 * The nested class has its own version id because it is serialized as a separate class.
		 */
		private static final long serialVersionUID = 2719465017780281843L;

		/**
		 * The ids are boxed Long, so a missing value reads as null rather than 0.
		 */
		private Long documentoId;
		private Long pagamentoId;
		private String codigoOperadora;
		private String nomeOperadora;
		private String td;
		private String numeroDocumento;
		private String codigoFilial;
		/**
		 * Date is mutable and the accessors neither copy it in nor out, so changing a returned
		 * Date changes this object.
		 */
		private Date dataEmissao;
		private Date dataVencimento;
		/**
		 * Both installment fields are boxed and null until filled. For example, installment 2 of 3
		 * stores 2 and 3.
		 */
		private Integer numeroParcela;
		private Integer quantidadeParcelas;
		/**
		 * The values are boxed Double, so each may be null. Unboxing a null one in arithmetic
		 * throws NullPointerException.
		 */
		private Double valorOriginal;
		private Double valorLiquido;
		private Double valorPago;
		private Double valorDevolvido;
		private Double valorAberto;
		private TipoSituacaoDocumento situacaoDocumento;
		/**
		 * The card numbers are kept as text, so leading zeros survive as read.
		 */
		private String codigoAutorizacaoCartao;
		private String numeroDocumentoCartao;
		private String numeroRoCartao;

		public Long getDocumentoId() {
			return documentoId;
		}

		public void setDocumentoId(Long documentoId) {
			this.documentoId = documentoId;
		}

		public Long getPagamentoId() {
			return pagamentoId;
		}

		public void setPagamentoId(Long pagamentoId) {
			this.pagamentoId = pagamentoId;
		}

		public String getCodigoOperadora() {
			return codigoOperadora;
		}

		public void setCodigoOperadora(String codigoOperadora) {
			this.codigoOperadora = codigoOperadora;
		}

		public String getNomeOperadora() {
			return nomeOperadora;
		}

		public void setNomeOperadora(String nomeOperadora) {
			this.nomeOperadora = nomeOperadora;
		}

		public String getTd() {
			return td;
		}

		public void setTd(String td) {
			this.td = td;
		}

		public String getNumeroDocumento() {
			return numeroDocumento;
		}

		public void setNumeroDocumento(String numeroDocumento) {
			this.numeroDocumento = numeroDocumento;
		}

		public String getCodigoFilial() {
			return codigoFilial;
		}

		public void setCodigoFilial(String codigoFilial) {
			this.codigoFilial = codigoFilial;
		}

		public Date getDataEmissao() {
			return dataEmissao;
		}

		public void setDataEmissao(Date dataEmissao) {
			this.dataEmissao = dataEmissao;
		}

		public Date getDataVencimento() {
			return dataVencimento;
		}

		public void setDataVencimento(Date dataVencimento) {
			this.dataVencimento = dataVencimento;
		}

		public Integer getNumeroParcela() {
			return numeroParcela;
		}

		public void setNumeroParcela(Integer numeroParcela) {
			this.numeroParcela = numeroParcela;
		}

		public Integer getQuantidadeParcelas() {
			return quantidadeParcelas;
		}

		public void setQuantidadeParcelas(Integer quantidadeParcelas) {
			this.quantidadeParcelas = quantidadeParcelas;
		}

		public Double getValorOriginal() {
			return valorOriginal;
		}

		public void setValorOriginal(Double valorOriginal) {
			this.valorOriginal = valorOriginal;
		}

		public Double getValorLiquido() {
			return valorLiquido;
		}

		public void setValorLiquido(Double valorLiquido) {
			this.valorLiquido = valorLiquido;
		}

		public Double getValorPago() {
			return valorPago;
		}

		public void setValorPago(Double valorPago) {
			this.valorPago = valorPago;
		}

		public Double getValorDevolvido() {
			return valorDevolvido;
		}

		public void setValorDevolvido(Double valorDevolvido) {
			this.valorDevolvido = valorDevolvido;
		}

		public Double getValorAberto() {
			return valorAberto;
		}

		public void setValorAberto(Double valorAberto) {
			this.valorAberto = valorAberto;
		}

		public TipoSituacaoDocumento getSituacaoDocumento() {
			return situacaoDocumento;
		}

		public void setSituacaoDocumento(TipoSituacaoDocumento situacaoDocumento) {
			this.situacaoDocumento = situacaoDocumento;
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
	}
}
