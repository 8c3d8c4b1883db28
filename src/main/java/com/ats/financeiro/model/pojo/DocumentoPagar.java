/*
 * Payable document. Adds to Documento the payable operation, whether its liquidation has been
 * authorized and the files attached to it (edited with the attachment helper of the screen).
 */
package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.Anexo;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Audited
public class DocumentoPagar extends Documento {

	private static final long serialVersionUID = -2066053090541211062L;

	private OperacaoDocumentoPagar operacao;
	private Boolean liquidacaoAutorizada;
	private List<Anexo> anexos;

	@ManyToOne
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public OperacaoDocumentoPagar getOperacao() {
		return operacao;
	}

	public void setOperacao(OperacaoDocumentoPagar operacao) {
		this.operacao = operacao;
	}

	@Column
	public Boolean getLiquidacaoAutorizada() {
		return liquidacaoAutorizada;
	}

	public void setLiquidacaoAutorizada(Boolean liquidacaoAutorizada) {
		this.liquidacaoAutorizada = liquidacaoAutorizada;
	}

	@NotAudited
	@ManyToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	public List<Anexo> getAnexos() {
		return anexos;
	}

	public void setAnexos(List<Anexo> anexos) {
		this.anexos = anexos;
	}
}
