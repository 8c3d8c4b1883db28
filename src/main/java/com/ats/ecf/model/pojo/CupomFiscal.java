/*
 * A fiscal coupon issued at the point of sale and imported into the back office: an ECF coupon
 * (printer, PDV number, COO and CCF), a CF-e or an NFC-e (these use the order code in place of the
 * COO). It keeps the DAV or pre-sale that it closed, its date and time, whether it was cancelled,
 * the id it had in the PDV database and the prospect client of the sale.
 */
package com.ats.ecf.model.pojo;

import com.ats.basico.model.pojo.ClienteProspeccao;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Audited
@Entity
public class CupomFiscal extends DoctoPedidoDevolucao {

	private static final long serialVersionUID = -1409016785317014467L;

	private TipoCupom tipoCupom;
	private InformacaoImpressoraECF impressora;
	private Integer numPdv;
	private Integer coo;
	private Integer ccf;
	private Date dataHoraCupom;
	private String numeroDAV;
	private String numeroPreVenda;
	private Boolean cancelado;
	private Long idCupomRemoto;
	private String linkAcessoDanfeNFCe;
	private ClienteProspeccao clienteProspeccao;

	@Enumerated(EnumType.STRING)
	public TipoCupom getTipoCupom() {
		return tipoCupom;
	}

	public void setTipoCupom(TipoCupom tipoCupom) {
		this.tipoCupom = tipoCupom;
	}

	@ManyToOne
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public InformacaoImpressoraECF getImpressora() {
		return impressora;
	}

	public void setImpressora(InformacaoImpressoraECF impressora) {
		this.impressora = impressora;
	}

	public Integer getNumPdv() {
		return numPdv;
	}

	public void setNumPdv(Integer numPdv) {
		this.numPdv = numPdv;
	}

	public Integer getCoo() {
		return coo;
	}

	public void setCoo(Integer coo) {
		this.coo = coo;
	}

	public Integer getCcf() {
		return ccf;
	}

	public void setCcf(Integer ccf) {
		this.ccf = ccf;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraCupom() {
		return dataHoraCupom;
	}

	public void setDataHoraCupom(Date dataHoraCupom) {
		this.dataHoraCupom = dataHoraCupom;
	}

	public String getNumeroDAV() {
		return numeroDAV;
	}

	public void setNumeroDAV(String numeroDAV) {
		this.numeroDAV = numeroDAV;
	}

	public String getNumeroPreVenda() {
		return numeroPreVenda;
	}

	public void setNumeroPreVenda(String numeroPreVenda) {
		this.numeroPreVenda = numeroPreVenda;
	}

	public Boolean getCancelado() {
		return cancelado;
	}

	public void setCancelado(Boolean cancelado) {
		this.cancelado = cancelado;
	}

	public Long getIdCupomRemoto() {
		return idCupomRemoto;
	}

	public void setIdCupomRemoto(Long idCupomRemoto) {
		this.idCupomRemoto = idCupomRemoto;
	}

	@Column(length = 1000)
	public String getLinkAcessoDanfeNFCe() {
		return linkAcessoDanfeNFCe;
	}

	public void setLinkAcessoDanfeNFCe(String linkAcessoDanfeNFCe) {
		this.linkAcessoDanfeNFCe = linkAcessoDanfeNFCe;
	}

	@ManyToOne
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public ClienteProspeccao getClienteProspeccao() {
		return clienteProspeccao;
	}

	public void setClienteProspeccao(ClienteProspeccao clienteProspeccao) {
		this.clienteProspeccao = clienteProspeccao;
	}
}
