/*
 * Criteria of the SPED fiscal file: the branch, the period, the purpose of the file and the ICMS
 * substitution to be paid. The layout version is filled in by the generation from the end of the
 * period.
 */
package com.ats.efd.model.pojo.filter;

import com.ats.basico.model.pojo.Filial;
import com.ats.efd.model.pojo.auxiliar.RecolhimentoSTEFD;
import com.ats.efd.model.pojo.enumeration.TipoFinalidadeEFD;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;

public class ArquivoEFDFilter implements Serializable {

	private static final long serialVersionUID = -3318950410520463380L;

	private Filial filial;
	private Periodo periodo = new Periodo();
	private TipoFinalidadeEFD finalidadeArquivo;
	private int versaoLayout;
	private RecolhimentoSTEFD stRecolher = new RecolhimentoSTEFD();

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public TipoFinalidadeEFD getFinalidadeArquivo() {
		return finalidadeArquivo;
	}

	public void setFinalidadeArquivo(TipoFinalidadeEFD finalidadeArquivo) {
		this.finalidadeArquivo = finalidadeArquivo;
	}

	public int getVersaoLayout() {
		return versaoLayout;
	}

	public void setVersaoLayout(int versaoLayout) {
		this.versaoLayout = versaoLayout;
	}

	public RecolhimentoSTEFD getStRecolher() {
		return stRecolher;
	}

	public void setStRecolher(RecolhimentoSTEFD stRecolher) {
		this.stRecolher = stRecolher;
	}
}
