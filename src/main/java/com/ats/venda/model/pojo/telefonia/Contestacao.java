/*
 * A contest sent to the operator about extract lines: its kind, code, the user who made it and
 * when, and the contested lines.
 */
package com.ats.venda.model.pojo.telefonia;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefoniapojo.enumeration.TipoContestacao;

import java.util.Collection;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * An audited entity holding one contest and, through itens, the lines it disputes.
 */
@Audited
@Entity
public class Contestacao extends PersistentImpl {

	private static final long serialVersionUID = 348781382204876761L;

	/**
	 * Stored by TipoContestacao constant name.
	 */
	private TipoContestacao tipo;
	/**
	 * Free-text code with no format or uniqueness rule in this mapping.
	 */
	private String codigo;
	private Usuario usuario;
	private Date dataContestacao;
	private CicloImportacao cicloImportacao;
	private Collection<ContestacaoItem> itens;

	@Enumerated(EnumType.STRING)
	public TipoContestacao getTipo() {
		return tipo;
	}

	public void setTipo(TipoContestacao tipo) {
		this.tipo = tipo;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * The relation is audited with target mode NOT_AUDITED: revisions store the user's key, but
	 * Usuario itself needs no audit tables, and history shows the user's current data.
	 */
	@ManyToOne
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * TIMESTAMP keeps both date and time of the contest.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataContestacao() {
		return dataContestacao;
	}

	public void setDataContestacao(Date dataContestacao) {
		this.dataContestacao = dataContestacao;
	}

	/**
	 * Many-to-one, so one import cycle can have several contests.
	 */
	@ManyToOne
	public CicloImportacao getCicloImportacao() {
		return cicloImportacao;
	}

	public void setCicloImportacao(CicloImportacao cicloImportacao) {
		this.cicloImportacao = cicloImportacao;
	}

	/**
	 * The key lives in ContestacaoItem.contestacao (mappedBy), so an item added here without its
	 * contestacao set is saved with no parent. Cascade ALL saves and deletes the items with the
	 * contest. The collection is null until a setter assigns one.
	 */
	@OneToMany(mappedBy = "contestacao", cascade = CascadeType.ALL)
	public Collection<ContestacaoItem> getItens() {
		return itens;
	}

	public void setItens(Collection<ContestacaoItem> itens) {
		this.itens = itens;
	}
}
