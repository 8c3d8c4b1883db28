/*
 * A gadget type the user may add to the dashboard, with the width and height it starts with.
 */
package com.ats.dashboard.model.pojo.auxiliar;

import java.io.Serializable;

public class GadgetDisponivel implements Serializable {

	private static final long serialVersionUID = -3931004981707536066L;

	private final String tipo;

	private final int largura;

	private final int altura;

	public GadgetDisponivel(String tipo, int largura, int altura) {
		this.tipo = tipo;
		this.largura = largura;
		this.altura = altura;
	}

	public String getTipo() {
		return tipo;
	}

	public int getLargura() {
		return largura;
	}

	public int getAltura() {
		return altura;
	}

}
