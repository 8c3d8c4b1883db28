/*
 * A standard quotation: a named list of items, grades, units and quantities that can be copied
 * into a new purchase quotation.
 */
package com.ats.compra.model.pojo;

import com.ats.documentofiscal.model.pojo.Comprador;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

/**
 * Indexed by Hibernate Search on the code and the description, so the standard quotation can be
 * found by text.
 */
@Indexed
@Entity
public class CotacaoPadrao extends PersistentImpl {

	private static final long serialVersionUID = 833989019919714925L;

	private String codigo;
	private String descricao;
	private Comprador comprador;
	private List<ItemCotacaoPadrao> itensCotacaoPadrao;

	/**
	 * Required, unique and at most 20 characters; indexed through StringFieldBridge instead of the
	 * default bridge.
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 20, unique = true)
	@Length(max = 20)
	@NotNull
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Optional, at most 100 characters, indexed with the default field bridge.
	 */
	@Field
	@Column(length = 100)
	@Length(max = 100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Loaded lazily; it is fetched only when first read inside a session or initialized
	 * explicitly.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Comprador getComprador() {
		return comprador;
	}

	public void setComprador(Comprador comprador) {
		this.comprador = comprador;
	}

	/**
	 * Items are owned: cascade ALL and orphanRemoval delete an item removed from the list; each
	 * item must reference this record through cotacaoPadrao.
	 */
	@OneToMany(mappedBy = "cotacaoPadrao", cascade = CascadeType.ALL, orphanRemoval = true)
	public List<ItemCotacaoPadrao> getItensCotacaoPadrao() {
		return itensCotacaoPadrao;
	}

	public void setItensCotacaoPadrao(List<ItemCotacaoPadrao> itensCotacaoPadrao) {
		this.itensCotacaoPadrao = itensCotacaoPadrao;
	}

}
