/*
 * The stock start of a branch: the opening quantity, cost and average price of each item and
 * grade typed by a user on a date. Saving it makes one INICIO_ESTOQUE movement per line.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.NotNull;
import org.hibernate.search.annotations.Indexed;

@Indexed
@Entity
public class InicioEstoque extends PersistentImpl {

	private static final long serialVersionUID = 505274576184666197L;

	/**
	 * The branch is required by the validator and is loaded lazily.
	 */
	private Filial filial;
	private Usuario usuario;
	/**
	 * The date is stored as a full timestamp, so stock starts made on the same day still differ by
	 * their time.
	 */
	private Date dataInicioEstoque;
	private List<ItemInicioEstoque> itensInicioEstoque;

	@ManyToOne(fetch = FetchType.LAZY)
	@NotNull
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataInicioEstoque() {
		return dataInicioEstoque;
	}

	public void setDataInicioEstoque(Date dataInicioEstoque) {
		this.dataInicioEstoque = dataInicioEstoque;
	}

	/**
	 * The lines are owned through ItemInicioEstoque.inicioEstoque. Saving or deleting the stock
	 * start cascades to them, and removing a line from the list deletes its row.
	 */
	@OneToMany(mappedBy = "inicioEstoque", cascade = CascadeType.ALL, orphanRemoval = true)
	public List<ItemInicioEstoque> getItensInicioEstoque() {
		return itensInicioEstoque;
	}

	public void setItensInicioEstoque(List<ItemInicioEstoque> itensInicioEstoque) {
		this.itensInicioEstoque = itensInicioEstoque;
	}

}
