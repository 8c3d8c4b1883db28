/*
 * Closing of a cash desk opening: when it was closed, the user responsible, the value counted and
 * the value the system computed for each payment form, and the cash movements it generated.
 */
package com.ats.venda.model.pojo.caixa;

import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.validator.NotNull;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Entity audited by Envers. Unlike the opening, which splits date and time, it records the closing
 * moment in one TIMESTAMP column.
 */
@Audited
@Entity
public class FechamentoCaixa extends PersistentImpl {

	private static final long serialVersionUID = 60449823969434495L;

	private AberturaCaixa aberturaCaixa;
	private Usuario usuarioResponsavel;
	private Date dataFechamento;
	private Set<FormaPagamentoFechamentoCaixa> valores;
	private Set<MovimentoCaixa> caixasGerados;

	@OneToOne
	@NotNull
	public AberturaCaixa getAberturaCaixa() {
		return aberturaCaixa;
	}

	public void setAberturaCaixa(AberturaCaixa aberturaCaixa) {
		this.aberturaCaixa = aberturaCaixa;
	}

	@ManyToOne
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Usuario getUsuarioResponsavel() {
		return usuarioResponsavel;
	}

	public void setUsuarioResponsavel(Usuario usuarioResponsavel) {
		this.usuarioResponsavel = usuarioResponsavel;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataFechamento() {
		return dataFechamento;
	}

	public void setDataFechamento(Date dataFechamento) {
		this.dataFechamento = dataFechamento;
	}

	/**
	 * Inverse side, mapped by FormaPagamentoFechamentoCaixa.fechamento. The foreign key is written
	 * only from each child's fechamento, so every row added here needs setFechamento pointing back
	 * to this closing, or it is stored unlinked. Cascade ALL persists and removes the rows with
	 * the closing.
	 */
	@OneToMany(mappedBy = "fechamento", cascade = CascadeType.ALL)
	public Set<FormaPagamentoFechamentoCaixa> getValores() {
		return valores;
	}

	public void setValores(Set<FormaPagamentoFechamentoCaixa> valores) {
		this.valores = valores;
	}

	@ManyToMany
	@JoinTable(name = "FechamentoCaixa_MovimentoCaixa")
	@NotAudited
	public Set<MovimentoCaixa> getCaixasGerados() {
		return caixasGerados;
	}

	public void setCaixasGerados(Set<MovimentoCaixa> caixasGerados) {
		this.caixasGerados = caixasGerados;
	}
}
