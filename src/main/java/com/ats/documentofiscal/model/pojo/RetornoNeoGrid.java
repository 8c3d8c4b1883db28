/*
 * Answer received from the NeoGrid integration for a note: when it came, its XML content and the
 * message taken from it.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Type;

/**
 * Rows are written per answer received, so one note may have several.
 */
@Entity
public class RetornoNeoGrid extends PersistentImpl {

	private static final long serialVersionUID = -290517305465471260L;

	/**
	 * A plain id, not a relation, so no foreign key ties it to the note, and a deleted note leaves
	 * its answers in place.
	 */
	private Long idNota;
	private Date dataHoraRetorno;
	private String conteudo;
	private String mensagem;

	public Long getIdNota() {
		return idNota;
	}

	public void setIdNota(Long idNota) {
		this.idNota = idNota;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraRetorno() {
		return dataHoraRetorno;
	}

	public void setDataHoraRetorno(Date dataHoraRetorno) {
		this.dataHoraRetorno = dataHoraRetorno;
	}

	/**
	 * The Lob with TextType maps to an unbounded text column, so XML of any size fits and is read
	 * as an ordinary String.
	 */
	@Lob
	@Type(type = "org.hibernate.type.TextType")
	public String getConteudo() {
		return conteudo;
	}

	public void setConteudo(String conteudo) {
		this.conteudo = conteudo;
	}

	/**
	 * The message extracted from the answer is limited to 2000 characters.
	 */
	@Column(length = 2000)
	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}
}
