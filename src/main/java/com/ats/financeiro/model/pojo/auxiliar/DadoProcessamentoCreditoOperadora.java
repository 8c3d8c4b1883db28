/*
 * One card return record of a processed file, as listed in the file's detail: records sort by
 * movement date, RO number and installment.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.financeiro.model.pojo.RetornoCartao;

import java.io.Serializable;

public class DadoProcessamentoCreditoOperadora implements Serializable, Comparable<DadoProcessamentoCreditoOperadora> {

	private static final long serialVersionUID = -3885837369616058279L;

	private RetornoCartao retorno;

	public RetornoCartao getRetorno() {
		return retorno;
	}

	public void setRetorno(RetornoCartao retorno) {
		this.retorno = retorno;
	}

	@Override
	public int compareTo(DadoProcessamentoCreditoOperadora outro) {
		int comp = compara(retorno.getDataMovimento(), outro.retorno.getDataMovimento());
		if (comp == 0) {
			comp = compara(retorno.getNumeroRO(), outro.retorno.getNumeroRO());
		}
		if (comp == 0) {
			comp = compara(retorno.getNumeroParcela(), outro.retorno.getNumeroParcela());
		}
		return comp;
	}

	private static <T extends Comparable<T>> int compara(T a, T b) {
		if (a == null) {
			return b == null ? 0 : -1;
		}
		return b == null ? 1 : a.compareTo(b);
	}
}
