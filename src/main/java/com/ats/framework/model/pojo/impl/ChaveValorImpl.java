/*
 * Mutable ChaveValor. Two pairs are equal when both their keys and their values are equal, so a
 * pair can serve as a composite map key.
 */
package com.ats.framework.model.pojo.impl;

import com.ats.framework.model.pojo.ChaveValor;
import com.google.common.base.Objects;

import java.io.Serializable;

public class ChaveValorImpl<K, V> implements ChaveValor<K, V>, Serializable {

	private static final long serialVersionUID = 8417025530461372519L;

	private K chave;

	private V valor;

	public ChaveValorImpl() {
	}

	public ChaveValorImpl(final K chave, final V valor) {
		this.chave = chave;
		this.valor = valor;
	}

	@Override
	public K getChave() {
		return chave;
	}

	public void setChave(final K chave) {
		this.chave = chave;
	}

	@Override
	public V getValor() {
		return valor;
	}

	public void setValor(final V valor) {
		this.valor = valor;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ChaveValorImpl)) {
			return false;
		}
		ChaveValorImpl<?, ?> outro = (ChaveValorImpl<?, ?>) obj;
		return Objects.equal(chave, outro.chave) && Objects.equal(valor, outro.valor);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(chave, valor);
	}

	@Override
	public String toString() {
		return chave + "=" + valor;
	}

}
