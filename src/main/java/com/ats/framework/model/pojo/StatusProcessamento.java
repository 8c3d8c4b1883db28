/*
 * Progress of a task that runs in the background: how many steps it has and how many are done.
 * The task writes it while a screen polls it, so both numbers are read and written atomically.
 */
package com.ats.framework.model.pojo;

import java.io.Serializable;

public class StatusProcessamento implements Serializable {

	private static final long serialVersionUID = 3493711760633460281L;

	private volatile int maximo;

	private volatile int posicao;

	public int getMaximo() {
		return maximo;
	}

	public void setMaximo(final int maximo) {
		this.maximo = maximo;
	}

	public int getPosicao() {
		return posicao;
	}

	public void setPosicao(final int posicao) {
		this.posicao = posicao;
	}

	@Override
	public String toString() {
		return posicao + "/" + maximo;
	}

}
