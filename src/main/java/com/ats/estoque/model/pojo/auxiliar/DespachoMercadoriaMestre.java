/*
 * A goods request in the dispatch query, with the lines to dispatch as details. It is a map key
 * of the selection, so it compares by request id.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.estoque.model.pojo.enumeration.StatusDespacho;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Request header of the dispatch query that holds its lines in detalhes. Through equals and
 * hashCode, two instances with the same idSolicitacaoRemessa act as the same map or set key,
 * whatever their other fields hold.
 */
public class DespachoMercadoriaMestre implements Serializable {

	private static final long serialVersionUID = 527001113027121719L;

	/**
	 * Key for equals and hashCode: set it before the object is used as a hash key and leave it
	 * unchanged while it is one. Otherwise the entry sits in a bucket the map no longer searches.
	 */
	private Long idSolicitacaoRemessa;
	private Integer codigoSolicitacao;
	private Date dataSolicitacao;
	private String filialSolicitante;
	private String usuarioSolicitante;
	private Boolean origemPDV;
	private Long idDespachoMercadoria;
	private StatusDespacho statusDespacho;
	private StatusTransferencia statusTransferencia;
	private List<DespachoMercadoriaDetalhe> detalhes;

	public Long getIdSolicitacaoRemessa() {
		return idSolicitacaoRemessa;
	}

	public void setIdSolicitacaoRemessa(Long idSolicitacaoRemessa) {
		this.idSolicitacaoRemessa = idSolicitacaoRemessa;
	}

	public Integer getCodigoSolicitacao() {
		return codigoSolicitacao;
	}

	public void setCodigoSolicitacao(Integer codigoSolicitacao) {
		this.codigoSolicitacao = codigoSolicitacao;
	}

	public Date getDataSolicitacao() {
		return dataSolicitacao;
	}

	public void setDataSolicitacao(Date dataSolicitacao) {
		this.dataSolicitacao = dataSolicitacao;
	}

	public String getFilialSolicitante() {
		return filialSolicitante;
	}

	public void setFilialSolicitante(String filialSolicitante) {
		this.filialSolicitante = filialSolicitante;
	}

	public String getUsuarioSolicitante() {
		return usuarioSolicitante;
	}

	public void setUsuarioSolicitante(String usuarioSolicitante) {
		this.usuarioSolicitante = usuarioSolicitante;
	}

	public Boolean getOrigemPDV() {
		return origemPDV;
	}

	public void setOrigemPDV(Boolean origemPDV) {
		this.origemPDV = origemPDV;
	}

	public Long getIdDespachoMercadoria() {
		return idDespachoMercadoria;
	}

	public void setIdDespachoMercadoria(Long idDespachoMercadoria) {
		this.idDespachoMercadoria = idDespachoMercadoria;
	}

	public StatusDespacho getStatusDespacho() {
		return statusDespacho;
	}

	public void setStatusDespacho(StatusDespacho statusDespacho) {
		this.statusDespacho = statusDespacho;
	}

	public StatusTransferencia getStatusTransferencia() {
		return statusTransferencia;
	}

	public void setStatusTransferencia(StatusTransferencia statusTransferencia) {
		this.statusTransferencia = statusTransferencia;
	}

	public List<DespachoMercadoriaDetalhe> getDetalhes() {
		return detalhes;
	}

	public void setDetalhes(List<DespachoMercadoriaDetalhe> detalhes) {
		this.detalhes = detalhes;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// With a null id on this side, the object is equal only to itself, through the reference
		// check above. A null id on the other side also fails, since Long.equals(null) is false.
		if (!(obj instanceof DespachoMercadoriaMestre) || idSolicitacaoRemessa == null) {
			return false;
		}
		return idSolicitacaoRemessa.equals(((DespachoMercadoriaMestre) obj).idSolicitacaoRemessa);
	}

	@Override
	public int hashCode() {
		// Matches equals: two masters that both hold 42L hash to Long.hashCode(42) = 42. Without
		// an id, the identity hash keeps the object apart from every other one, just as equals
		// does.
		return idSolicitacaoRemessa == null ? System.identityHashCode(this) : idSolicitacaoRemessa.hashCode();
	}

}
