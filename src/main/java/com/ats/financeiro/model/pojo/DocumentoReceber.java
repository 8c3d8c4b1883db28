/*
 * Receivable document. Adds to Documento the receivable operation and the card data used by the
 * card reconciliation: authorization code, document (NSU) number, RO number and the product or
 * flag of the card. The named queries of the bill (duplicata) printing list, for a
 * DocumentoEmissaoDuplicataFilter, the branch's documents in the chosen situations and periods, and,
 * for a PedidoEmissaoDuplicataFilter, the branch's orders of the period; each row carries the
 * record in its first column.
 */
package com.ats.financeiro.model.pojo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.validator.Length;

@Entity
@Audited
@NamedQueries({
		@NamedQuery(name = "consultaDocumentoEmissaoDuplicata", query = "select doc, doc.id from DocumentoReceber doc where doc.filial = :filial"
				+ " and doc.situacaoDocumento in (:situacoes) and doc.dataEmissao between :emissaoInicio and :emissaoFim"
				+ " and doc.dataVencimento between :vencimentoInicio and :vencimentoFim order by doc.dataVencimento, doc.codigoDocumento"),
		@NamedQuery(name = "consultaPedidoEmissaoDuplicata", query = "select ped, ped.id from Pedido ped where ped.filial = :filial"
				+ " and ped.dataPedido between :inicio and :fim order by ped.dataPedido, ped.codigoPedido") })
public class DocumentoReceber extends Documento {

	private static final long serialVersionUID = 1240159831468127466L;

	private OperacaoDocumentoReceber operacao;
	private String codigoAutorizacaoCartao;
	private String numeroDocumentoCartao;
	private String numeroRoCartao;
	private ProdutoBandeiraCartao produtoBandeiraCartao;

	@ManyToOne
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public OperacaoDocumentoReceber getOperacao() {
		return operacao;
	}

	public void setOperacao(OperacaoDocumentoReceber operacao) {
		this.operacao = operacao;
	}

	@Length(max = 20)
	@Column(length = 20)
	public String getCodigoAutorizacaoCartao() {
		return codigoAutorizacaoCartao;
	}

	public void setCodigoAutorizacaoCartao(String codigoAutorizacaoCartao) {
		this.codigoAutorizacaoCartao = codigoAutorizacaoCartao;
	}

	@Length(max = 20)
	@Column(length = 20)
	public String getNumeroDocumentoCartao() {
		return numeroDocumentoCartao;
	}

	public void setNumeroDocumentoCartao(String numeroDocumentoCartao) {
		this.numeroDocumentoCartao = numeroDocumentoCartao;
	}

	@Length(max = 20)
	@Column(length = 20)
	public String getNumeroRoCartao() {
		return numeroRoCartao;
	}

	public void setNumeroRoCartao(String numeroRoCartao) {
		this.numeroRoCartao = numeroRoCartao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public ProdutoBandeiraCartao getProdutoBandeiraCartao() {
		return produtoBandeiraCartao;
	}

	public void setProdutoBandeiraCartao(ProdutoBandeiraCartao produtoBandeiraCartao) {
		this.produtoBandeiraCartao = produtoBandeiraCartao;
	}
}
