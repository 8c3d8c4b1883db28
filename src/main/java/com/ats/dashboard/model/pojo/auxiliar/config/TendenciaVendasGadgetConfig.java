/*
 * Settings bean for the sales trend gadget. It holds a descricao, the filiais, a period type, a
 * value target, filters on grupos, subGrupos and familias, whether freight counts, an order status
 * and which date is used. It has no logic: each field is written and read only through its
 * accessor. Every field is an object or array, so unset values are null.
 */
package com.ats.dashboard.model.pojo.auxiliar.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.enumeration.TipoPeriodo;
import com.ats.venda.model.pojo.filtro.enumeration.StatusPedido;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPeriodoVenda;

import java.math.BigDecimal;

/**
 * Configuração do gadget de tendência de vendas.
 */

public class TendenciaVendasGadgetConfig {
	/** Descrição. */
	private String descricao;

	/** Filiais consideradas. */
	private Filial[] filiais;

	/** Tipo de período. */
	private TipoPeriodo tipoPeriodo;

	/** Meta de valor. */
	private BigDecimal metaValor;

	/** Filtro de grupos. */
	private String[] grupos;

	/** Filtro de sub-grupos. */
	private String[] subGrupos;

	/** Filtro de familias. */
	private String[] familias;

	/** Considera frete no valor? */
	private Boolean consideraFrete;

	/** Status do pedido. */
	private StatusPedido status;

	/** Data considerada. */
	private TipoPeriodoVenda dataConsiderada;

	/**
	 * @return Returns descricao.
	 */
	public String getDescricao() {
		return descricao;
	}

	/**
	 * @param descricao Set descricao.
	 */
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * @return Returns filiais.
	 */
	public Filial[] getFiliais() {
		return filiais;
	}

	/**
	 * @param filiais Set filiais.
	 */
	public void setFiliais(Filial[] filiais) {
		// Arrays such as filiais, grupos, subGrupos and familias are kept by reference, so a
		// caller that changes an array after setting it changes this config too.
		this.filiais = filiais;
	}

	/**
	 * @return Returns tipoPeriodo.
	 */
	public TipoPeriodo getTipoPeriodo() {
		return tipoPeriodo;
	}

	/**
	 * @param tipoPeriodo Set tipoPeriodo.
	 */
	public void setTipoPeriodo(TipoPeriodo tipoPeriodo) {
		this.tipoPeriodo = tipoPeriodo;
	}

	/**
	 * @return Returns metaValor.
	 */
	public BigDecimal getMetaValor() {
		return metaValor;
	}

	/**
	 * @param meta Set metaValor.
	 */
	public void setMetaValor(BigDecimal meta) {
		// The parameter meta fills metaValor, and no sign or scale check is applied.
		this.metaValor = meta;
	}

	/**
	 * @return Returns grupos.
	 */
	public String[] getGrupos() {
		return grupos;
	}

	/**
	 * @param grupos Set grupos.
	 */
	public void setGrupos(String[] grupos) {
		// Stored as given: this class does not tell an empty array from null, and it does not
		// merge duplicates.
		this.grupos = grupos;
	}

	/**
	 * @return Returns subGrupos.
	 */
	public String[] getSubGrupos() {
		return subGrupos;
	}

	/**
	 * @param subGrupos Set subGrupos.
	 */
	public void setSubGrupos(String[] subGrupos) {
		this.subGrupos = subGrupos;
	}

	/**
	 * @return Returns familias.
	 */
	public String[] getFamilias() {
		return familias;
	}

	/**
	 * @param familias Set familias.
	 */
	public void setFamilias(String[] familias) {
		this.familias = familias;
	}

	/**
	 * @return Returns consideraFrete.
	 */
	public Boolean getConsideraFrete() {
		return consideraFrete;
	}

	/**
	 * @param consideraFrete Set consideraFrete.
	 */
	public void setConsideraFrete(Boolean consideraFrete) {
		// Boolean wrapper, so null, true and false are three distinct states for consideraFrete.
		this.consideraFrete = consideraFrete;
	}

	/**
	 * @return Returns status.
	 */
	public StatusPedido getStatus() {
		return status;
	}

	/**
	 * @param status Set status.
	 */
	public void setStatus(StatusPedido status) {
		this.status = status;
	}

	/**
	 * @return Returns dataConsiderada.
	 */
	public TipoPeriodoVenda getDataConsiderada() {
		return dataConsiderada;
	}

	/**
	 * @param dataConsiderada Set dataConsiderada.
	 */
	public void setDataConsiderada(TipoPeriodoVenda dataConsiderada) {
		// dataConsiderada is a TipoPeriodoVenda here, while CurvaAbcGadgetConfig uses
		// PeriodoCurvaABC under the same name.
		this.dataConsiderada = dataConsiderada;
	}
}
