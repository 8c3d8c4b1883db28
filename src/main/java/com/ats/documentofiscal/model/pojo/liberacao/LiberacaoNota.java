/*
 * Data of a fiscal note submitted to a remote release (liberação) by a manager: number, series and
 * person of the note, besides the order data kept by DadosLiberacao.
 */
package com.ats.documentofiscal.model.pojo.liberacao;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.liberacao.DadosLiberacao;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Audited
@Entity
public class LiberacaoNota extends DadosLiberacao {

	private static final long serialVersionUID = 146716344792446267L;

	private String numero;
	private String serie;
	private Pessoa pessoa;

	@Column(length = 20)
	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	@Column(length = 5)
	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
}
