/*
 * Base of the records of the Sintegra file: fixed-width lines of 126 columns whose type (and
 * subtype) fills the first columns and whose fields are declared through CampoArquivoFiscal on
 * the getters. The type comes from the RegistroSintegra annotation of the class. Records sort in
 * the order of the file, by type and then by identification, and subclasses break the ties; two
 * records with the same identification are equal here, and subclasses add their own keys.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.util.LeiauteArquivoFiscalUtil;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

import java.io.Serializable;

public abstract class RegistroSintegra implements Serializable, Comparable<RegistroSintegra> {

	private static final long serialVersionUID = 5361932553432051416L;

	/** Largura das linhas do arquivo. */
	public static final int TAMANHO_LINHA = 126;

	private TipoRegistroSintegra tipo;

	public RegistroSintegra() {
		com.ats.sintegra.model.pojo.annotation.RegistroSintegra anotacao = getClass().getAnnotation(com.ats.sintegra.model.pojo.annotation.RegistroSintegra.class);
		if (anotacao != null) {
			this.tipo = anotacao.value();
		}
	}

	public TipoRegistroSintegra getTipo() {
		return tipo;
	}

	public void setTipo(TipoRegistroSintegra tipo) {
		this.tipo = tipo;
	}

	/**
	 * @return o início da linha que identifica o registro: o código do tipo e o subtipo, como
	 *         "60D"
	 */
	public String getIdentificacao() {
		return tipo.getCodigo() + tipo.getSubTipo();
	}

	/**
	 * @return a linha do registro no arquivo
	 */
	public String geraLinha() {
		return LeiauteArquivoFiscalUtil.linhaPosicional(getIdentificacao(), this, TAMANHO_LINHA);
	}

	@Override
	public int compareTo(RegistroSintegra o) {
		int comp = Integer.compare(getTipo().ordinal(), o.getTipo().ordinal());
		return comp != 0 ? comp : getIdentificacao().compareTo(o.getIdentificacao());
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof RegistroSintegra && ((RegistroSintegra) obj).getIdentificacao().equals(getIdentificacao());
	}

	@Override
	public int hashCode() {
		return getIdentificacao().hashCode();
	}
}
