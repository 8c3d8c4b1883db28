/*
 * Line of the price change report.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Serializable row with no logic of its own: every field starts null and each setter stores the
 * reference it gets, so the row can be filled in any order and a report must allow any field to be
 * null.
 */
public class RelatorioAlteracaoPrecoAux implements Serializable {

	/**
	 * Fixed version number for Java serialization; changing it makes rows serialized before the
	 * change fail to load.
	 */
	private static final long serialVersionUID = 1737786840296641277L;

	private Date data;
	private Filial filial;
	private Item item;
	/**
	 * Previous and current price are kept apart; nothing here computes their difference or checks
	 * that both are set.
	 */
	private BigDecimal precoAnterior;
	private BigDecimal precoAtual;
	private Long id;
	private Usuario usuario;

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public BigDecimal getPrecoAnterior() {
		return precoAnterior;
	}

	public void setPrecoAnterior(BigDecimal precoAnterior) {
		this.precoAnterior = precoAnterior;
	}

	public BigDecimal getPrecoAtual() {
		return precoAtual;
	}

	public void setPrecoAtual(BigDecimal precoAtual) {
		this.precoAtual = precoAtual;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
}
