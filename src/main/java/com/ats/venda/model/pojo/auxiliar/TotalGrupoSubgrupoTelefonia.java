/*
 * Quantity and total of one group (or group and subgroup) in the telephony printout.
 */
package com.ats.venda.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * Holds values only. Total is not computed from quantidade, and both are Double, null until set.
 */
public class TotalGrupoSubgrupoTelefonia implements Serializable {

	private static final long serialVersionUID = 13647507490079007L;

	/**
	 * Ids are primitive long, so an unset id reads 0 and is never null. A row whose subgroup is
	 * never set reads idSubgrupo as 0 and descricaoSubGrupo as null.
	 */
	private long idGrupo;
	private String descricaoGrupo;
	private long idSubgrupo;
	private String descricaoSubGrupo;
	/**
	 * The quantity is a Double, so fractional quantities are allowed here.
	 */
	private Double quantidade;
	private Double total;

	public long getIdGrupo() {
		return idGrupo;
	}

	public void setIdGrupo(long idGrupo) {
		this.idGrupo = idGrupo;
	}

	public String getDescricaoGrupo() {
		return descricaoGrupo;
	}

	public void setDescricaoGrupo(String descricaoGrupo) {
		this.descricaoGrupo = descricaoGrupo;
	}

	public long getIdSubgrupo() {
		return idSubgrupo;
	}

	public void setIdSubgrupo(long idSubgrupo) {
		this.idSubgrupo = idSubgrupo;
	}

	public String getDescricaoSubGrupo() {
		return descricaoSubGrupo;
	}

	public void setDescricaoSubGrupo(String descricaoSubGrupo) {
		this.descricaoSubGrupo = descricaoSubGrupo;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Double getTotal() {
		return total;
	}

	public void setTotal(Double total) {
		this.total = total;
	}
}
