/*
 * Summary of one inventory count: id, date, user name, item and part counts and whether it was
 * processed.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;

/**
 * Summary row holding a count of items (total) and a count of parts (totalPartes) side by side,
 * plus the processed flag.
 */
public class InventarioAux implements Serializable {

	private static final long serialVersionUID = 96995194884517232L;

	private Long idInventario;
	private Date dataInventario;
	private String nome;
	/**
	 * Long wrappers, so a missing count is null rather than 0. Arithmetic on getTotal() unboxes
	 * the value and throws NullPointerException in that case.
	 */
	private Long total;
	private Long totalPartes;
	/**
	 * Boolean wrapper that stays null until set, so test it with
	 * Boolean.TRUE.equals(getProcessado()) rather than by unboxing.
	 */
	private Boolean processado;

	public Long getIdInventario() {
		return idInventario;
	}

	public void setIdInventario(Long idInventario) {
		this.idInventario = idInventario;
	}

	public Date getDataInventario() {
		return dataInventario;
	}

	public void setDataInventario(Date dataInventario) {
		this.dataInventario = dataInventario;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Long getTotal() {
		return total;
	}

	public void setTotal(Long total) {
		this.total = total;
	}

	public Long getTotalPartes() {
		return totalPartes;
	}

	public void setTotalPartes(Long totalPartes) {
		this.totalPartes = totalPartes;
	}

	public Boolean getProcessado() {
		return processado;
	}

	public void setProcessado(Boolean processado) {
		this.processado = processado;
	}

}
