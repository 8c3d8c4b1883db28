/*
 * A goods request in the approval list: code, the branch asking (solicitante) and the branch
 * asked (solicitada), with its lines.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Unlike the other beans here, it overrides equals and hashCode, and both go by id alone. Two
 * masters with the same id are equal even when their codes, branches or lines differ.
 */
public class SolicitacaoRemessaMestre implements Serializable {

	private static final long serialVersionUID = 420905011759059535L;

	private Long id;
	private Integer codigoSolicitacao;
	private Date dataSolicitacao;
	/**
	 * This holds the requesting branch's id as a Long, even though its name lacks the Id suffix
	 * that the requested branch's field has.
	 */
	private Long filialSolicitante;
	private String nomeFilialSolicitante;
	private Long filialSolicitadaId;
	private String nomeFilialSolicitada;
	private String usuario;
	/**
	 * The line list is stored and returned by reference. Adding to the list a caller passed in
	 * also changes this master's lines.
	 */
	private List<SolicitacaoRemessaDetalhe> detalhes;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	public Long getFilialSolicitante() {
		return filialSolicitante;
	}

	public void setFilialSolicitante(Long filialSolicitante) {
		this.filialSolicitante = filialSolicitante;
	}

	public String getNomeFilialSolicitante() {
		return nomeFilialSolicitante;
	}

	public void setNomeFilialSolicitante(String nomeFilialSolicitante) {
		this.nomeFilialSolicitante = nomeFilialSolicitante;
	}

	public Long getFilialSolicitadaId() {
		return filialSolicitadaId;
	}

	public void setFilialSolicitadaId(Long filialSolicitadaId) {
		this.filialSolicitadaId = filialSolicitadaId;
	}

	public String getNomeFilialSolicitada() {
		return nomeFilialSolicitada;
	}

	public void setNomeFilialSolicitada(String nomeFilialSolicitada) {
		this.nomeFilialSolicitada = nomeFilialSolicitada;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public List<SolicitacaoRemessaDetalhe> getDetalhes() {
		return detalhes;
	}

	public void setDetalhes(List<SolicitacaoRemessaDetalhe> detalhes) {
		this.detalhes = detalhes;
	}

	/**
	 * Two objects that both lack an id are equal only if they are the same instance. A subclass
	 * instance with the same id also compares equal, because the check uses instanceof.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// A null id on this side makes the result false, even when the other object's id is also
		// null. The identity check above has already returned true for the same instance.
		if (!(obj instanceof SolicitacaoRemessaMestre) || id == null) {
			return false;
		}
		// For example, two separately built masters whose ids are both 7 are equal here, whatever
		// their other fields hold.
		return id.equals(((SolicitacaoRemessaMestre) obj).id);
	}

	@Override
	public int hashCode() {
		// This matches equals: with an id, the hash is the id's hash, so id 7 hashes to 7. Without
		// one, it falls back to the identity hash. Set the id before putting the master into a
		// hashed set or map, because assigning it later changes the hash and the entry can no
		// longer be found.
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}

}
