/*
 * A vehicle or equipment model of a brand, with its category and the tire pressures the maker
 * recommends (front, rear, each side, and spare), copied into a new service order.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

/**
 * Audited and full-text indexed; brand and category are lazy links, and the five tire pressures
 * are independent nullable numbers.
 */
@Audited
@Indexed
@Entity
public class Modelo extends PersistentImpl {

	private static final long serialVersionUID = 300536082804641038L;

	private String nome;
	private Marca marca;
	private Categoria categoria;
	private Integer calibragemDianteiroDir;
	private Integer calibragemDianteiroEsq;
	private Integer calibragemTraseiroDir;
	private Integer calibragemTraseiroEsq;
	private Integer calibragemEstepe;
	private Boolean ativo;

	/**
	 * Required and at most 60 characters on write, shorter than the 100 allowed for the other
	 * names; an empty string passes.
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@NotNull
	@Length(max = 60)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * Loaded lazily on first access, which needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Marca getMarca() {
		return marca;
	}

	public void setMarca(Marca marca) {
		this.marca = marca;
	}

	/**
	 * No validator requires a category, so a model may be saved without one.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Categoria getCategoria() {
		return categoria;
	}

	public void setCategoria(Categoria categoria) {
		this.categoria = categoria;
	}

	/**
	 * Integer, so pressures are whole numbers only (32.5 can't be stored) and null when not
	 * informed; each wheel has its own value, so left and right may differ.
	 */
	public Integer getCalibragemDianteiroDir() {
		return calibragemDianteiroDir;
	}

	public void setCalibragemDianteiroDir(Integer calibragemDianteiroDir) {
		this.calibragemDianteiroDir = calibragemDianteiroDir;
	}

	public Integer getCalibragemDianteiroEsq() {
		return calibragemDianteiroEsq;
	}

	public void setCalibragemDianteiroEsq(Integer calibragemDianteiroEsq) {
		this.calibragemDianteiroEsq = calibragemDianteiroEsq;
	}

	public Integer getCalibragemTraseiroDir() {
		return calibragemTraseiroDir;
	}

	public void setCalibragemTraseiroDir(Integer calibragemTraseiroDir) {
		this.calibragemTraseiroDir = calibragemTraseiroDir;
	}

	public Integer getCalibragemTraseiroEsq() {
		return calibragemTraseiroEsq;
	}

	public void setCalibragemTraseiroEsq(Integer calibragemTraseiroEsq) {
		this.calibragemTraseiroEsq = calibragemTraseiroEsq;
	}

	/**
	 * The spare's pressure follows the same rules and is not derived from the four wheel values.
	 */
	public Integer getCalibragemEstepe() {
		return calibragemEstepe;
	}

	public void setCalibragemEstepe(Integer calibragemEstepe) {
		this.calibragemEstepe = calibragemEstepe;
	}

	/**
	 * Indexed as one untokenized term for exact filtering.
	 */
	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

}
