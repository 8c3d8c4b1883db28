/*
 * The reception at the requesting branch of one or more dispatches, possibly saved with
 * differences against the blind count.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Entity row of a reception. It refers to its dispatches but cascades nothing to them.
 */
@Entity
public class RecepcaoMercadoria extends PersistentImpl {

	private static final long serialVersionUID = 224157461598107431L;

	private Filial filial;
	private Usuario usuario;
	private Date dataHoraRecepcao;
	private Boolean gravadoComDivergencia;
	private Collection<DespachoMercadoria> despachos;

	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	/**
	 * The foreign key column is named usuario_id explicitly; filial uses the default column name.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "usuario_id")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * TIMESTAMP keeps both the date and the time of the reception.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraRecepcao() {
		return dataHoraRecepcao;
	}

	public void setDataHoraRecepcao(Date dataHoraRecepcao) {
		this.dataHoraRecepcao = dataHoraRecepcao;
	}

	/**
	 * Boolean wrapper, so it may be null as well as true or false, and unboxing null throws
	 * NullPointerException.
	 */
	public Boolean getGravadoComDivergencia() {
		return gravadoComDivergencia;
	}

	public void setGravadoComDivergencia(Boolean gravadoComDivergencia) {
		this.gravadoComDivergencia = gravadoComDivergencia;
	}

	/**
	 * No cascade, so the DespachoMercadoria rows must already exist. A dispatch can belong to
	 * several receptions, and removing it here deletes only its row in
	 * RecepcaoMercadoria_DespachoMercadoria.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "RecepcaoMercadoria_DespachoMercadoria")
	public Collection<DespachoMercadoria> getDespachos() {
		return despachos;
	}

	public void setDespachos(Collection<DespachoMercadoria> despachos) {
		this.despachos = despachos;
	}

}
