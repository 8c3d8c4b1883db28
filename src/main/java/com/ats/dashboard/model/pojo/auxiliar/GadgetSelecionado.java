/*
 * A gadget on the user's dashboard as the page handles it: type, grid position and size, the id
 * of its record (0 while not saved) and a temporary id the page uses to tell gadgets apart.
 */
package com.ats.dashboard.model.pojo.auxiliar;

import java.io.Serializable;

public class GadgetSelecionado implements Serializable {

	private static final long serialVersionUID = 3386140524286839707L;

	private String tipo;

	private Integer x;

	private Integer y;

	private Integer largura;

	private Integer altura;

	private long idReal;

	private long idTemporario;

	public GadgetSelecionado() {
	}

	public GadgetSelecionado(String tipo, Integer x, Integer y, Integer largura, Integer altura) {
		this.tipo = tipo;
		this.x = x;
		this.y = y;
		this.largura = largura;
		this.altura = altura;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public Integer getX() {
		return x;
	}

	public void setX(Integer x) {
		this.x = x;
	}

	public Integer getY() {
		return y;
	}

	public void setY(Integer y) {
		this.y = y;
	}

	public Integer getLargura() {
		return largura;
	}

	public void setLargura(Integer largura) {
		this.largura = largura;
	}

	public Integer getAltura() {
		return altura;
	}

	public void setAltura(Integer altura) {
		this.altura = altura;
	}

	public long getIdReal() {
		return idReal;
	}

	public void setIdReal(long idReal) {
		this.idReal = idReal;
	}

	public long getIdTemporario() {
		return idTemporario;
	}

	public void setIdTemporario(long idTemporario) {
		this.idTemporario = idTemporario;
	}

}
