/*
 * Represents an assembled load with its code, name, assembly timestamp, Usuario, Filial, item set
 * and additional-item list, plus optional closing and release records. Saving or deleting it
 * cascades to all four dependents, so the whole graph persists as one unit, and Envers audits it.
 */
package com.ats.entregapojo.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Audited
public class MontagemCarga extends PersistentImpl {
	private static final long serialVersionUID = -7979189794801271448L;
	private Integer codigoEntrega;
	private String nomeDaEntrega;
	private Date dataMontagem;
	private Usuario usuario;
	private Filial filial;
	private Set<MontagemCargaItem> itens;
	private List<ItemAdicionaisMontagem> itensAdicionais;
	private FechamentoEntrega fechamentoEntrega;	
	private LiberacaoVeiculoMontagem liberacaoVeiculoEntrega;
	
	

	@Column(nullable = false)
	public Integer getCodigoEntrega() {
		return codigoEntrega;
	}

	public void setCodigoEntrega(Integer codigoEntrega) {
		this.codigoEntrega = codigoEntrega;
	}

	@Column(nullable = false)
	public String getNomeDaEntrega() {
		return nomeDaEntrega;
	}

	public void setNomeDaEntrega(String nomeDaEntrega) {
		this.nomeDaEntrega = nomeDaEntrega;
	}

	@Column(nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataMontagem() {
		return dataMontagem;
	}

	public void setDataMontagem(Date dataMontagem) {
		this.dataMontagem = dataMontagem;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	/**
	 * This is the inverse side, because the foreign key lives in MontagemCargaItem.montagemCarga,
	 * so an added item is linked only if its own montagemCarga is set too. With orphanRemoval,
	 * removing an item from this set deletes its row. On a managed entity, change the loaded set
	 * instead of passing a new one, which Hibernate rejects for orphan-removal collections.
	 */
	@OneToMany(mappedBy = "montagemCarga", fetch = FetchType.LAZY, cascade = { CascadeType.ALL }, orphanRemoval = true)
	public Set<MontagemCargaItem> getItens() {
		return itens;
	}

	public void setItens(Set<MontagemCargaItem> itens) {
		this.itens = itens;
	}
	
	/**
	 * Follows the same ownership and orphan rules as itens, but as a List it keeps duplicates and
	 * maps no order column.
	 */
	@OneToMany(mappedBy = "montagemCarga", fetch = FetchType.LAZY, cascade = { CascadeType.ALL }, orphanRemoval = true)
	public List<ItemAdicionaisMontagem> getItensAdicionais() {
		return itensAdicionais;
	}

	public void setItensAdicionais(List<ItemAdicionaisMontagem> itensAdicionais) {
		this.itensAdicionais = itensAdicionais;
	}
	
	/**
	 * This side owns a nullable foreign key, so a load may have no closing yet. Setting it to null
	 * breaks the link but leaves the FechamentoEntrega row, because orphan removal is not
	 * declared.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	public FechamentoEntrega getFechamentoEntrega() {
		return fechamentoEntrega;
	}

	public void setFechamentoEntrega(FechamentoEntrega fechamentoEntrega) {
		this.fechamentoEntrega = fechamentoEntrega;
	}
	
	@OneToOne(fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	public LiberacaoVeiculoMontagem getLiberacaoVeiculoEntrega() {
		return liberacaoVeiculoEntrega;
	}

	public void setLiberacaoVeiculoEntrega(LiberacaoVeiculoMontagem liberacaoVeiculoEntrega) {
		this.liberacaoVeiculoEntrega = liberacaoVeiculoEntrega;
	}

}
