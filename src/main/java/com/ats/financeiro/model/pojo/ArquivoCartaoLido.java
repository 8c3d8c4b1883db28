/*
 * Entity of a card return file that was read: its name, content, when it was read and processed and
 * by whom. Audited, as RetornoCartao refers to it.
 */
package com.ats.financeiro.model.pojo;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

/**
 * The whole entity is audited, so Envers records a revision for each change to a read file.
 */
@Entity
@Audited
public class ArquivoCartaoLido extends PersistentImpl {

	private static final long serialVersionUID = 8285483712720784008L;

	private String nomeArquivo;
	private String conteudo;
	private Date dataHoraLeitura;
	private Date dataHoraProcessamento;
	private Usuario usuario;

	/**
	 * The name is required by both the validator and the NOT NULL column, and is capped at 255
	 * characters in each.
	 */
	@NotNull
	@Length(max = 255)
	@Column(length = 255, nullable = false)
	public String getNomeArquivo() {
		return nomeArquivo;
	}

	public void setNomeArquivo(String nomeArquivo) {
		this.nomeArquivo = nomeArquivo;
	}

	/**
	 * The whole file content is kept as a large text column, with no length limit.
	 */
	@Lob
	@Column
	public String getConteudo() {
		return conteudo;
	}

	public void setConteudo(String conteudo) {
		this.conteudo = conteudo;
	}

	/**
	 * TIMESTAMP keeps both the date and the time of the read. The processing moment below is kept
	 * the same way.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraLeitura() {
		return dataHoraLeitura;
	}

	public void setDataHoraLeitura(Date dataHoraLeitura) {
		this.dataHoraLeitura = dataHoraLeitura;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraProcessamento() {
		return dataHoraProcessamento;
	}

	public void setDataHoraProcessamento(Date dataHoraProcessamento) {
		this.dataHoraProcessamento = dataHoraProcessamento;
	}

	/**
	 * Revisions keep only the user reference, as Usuario is not audited through this relation.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
}
