/*
 * Criteria of the accumulated sales totals: filiais, period and the date it applies to, billing
 * situation, codes of groups, subgroups and families, and whether freight counts.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.venda.model.pojo.filtro.enumeration.StatusPedido;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPeriodoVenda;

/**
 * Eight fields, all null on a new instance; the setters store what they receive with no check.
 */
public class VendaAcumuladaFilter implements Filter {

	private static final long serialVersionUID = 1083921537003501990L;

	private Filial[] filiais;
	private Periodo periodo;
	/**
	 * tipoPeriodoVenda and periodo are separate fields, so setting the enum leaves the dates in
	 * periodo unchanged, and the other way round.
	 */
	private TipoPeriodoVenda tipoPeriodoVenda;
	private StatusPedido status;
	/**
	 * grupos, subGrupos and familias hold plain Strings rather than Grupo, SubGrupo or Familia
	 * objects; they are kept by reference, and since nothing checks them they may hold null or
	 * repeated entries.
	 */
	private String[] grupos;
	private String[] subGrupos;
	private String[] familias;
	/**
	 * Boxed Boolean, so it holds true, false or null when never set; code that unboxes it must
	 * handle null.
	 */
	private Boolean consideraFrete;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public TipoPeriodoVenda getTipoPeriodoVenda() {
		return tipoPeriodoVenda;
	}

	public void setTipoPeriodoVenda(TipoPeriodoVenda tipoPeriodoVenda) {
		this.tipoPeriodoVenda = tipoPeriodoVenda;
	}

	public StatusPedido getStatus() {
		return status;
	}

	public void setStatus(StatusPedido status) {
		this.status = status;
	}

	public String[] getGrupos() {
		return grupos;
	}

	public void setGrupos(String[] grupos) {
		this.grupos = grupos;
	}

	public String[] getSubGrupos() {
		return subGrupos;
	}

	public void setSubGrupos(String[] subGrupos) {
		this.subGrupos = subGrupos;
	}

	public String[] getFamilias() {
		return familias;
	}

	public void setFamilias(String[] familias) {
		this.familias = familias;
	}

	public Boolean getConsideraFrete() {
		return consideraFrete;
	}

	public void setConsideraFrete(Boolean consideraFrete) {
		this.consideraFrete = consideraFrete;
	}
}
