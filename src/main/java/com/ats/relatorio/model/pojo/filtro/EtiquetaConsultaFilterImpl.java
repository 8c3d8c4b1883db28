/*
 * What a label print needs: the label type, the layout being printed and the objects printed one
 * per label.
 */
package com.ats.relatorio.model.pojo.filtro;

import com.ats.etiqueta.pojo.auxiliar.Etiqueta;

import java.io.Serializable;
import java.util.List;

/**
 * Filtro da impressão de etiquetas.
 * 
 * @param <T> Tipo dos dados impressos na etiqueta.
 */
public class EtiquetaConsultaFilterImpl<T> implements Serializable {

	private static final long serialVersionUID = -1546306520466383834L;

	private String tipoEtiqueta;

	private Etiqueta etiqueta;

	private List<T> dados;

	public String getTipoEtiqueta() {
		return tipoEtiqueta;
	}

	public void setTipoEtiqueta(String tipoEtiqueta) {
		this.tipoEtiqueta = tipoEtiqueta;
	}

	public Etiqueta getEtiqueta() {
		return etiqueta;
	}

	public void setEtiqueta(Etiqueta etiqueta) {
		this.etiqueta = etiqueta;
	}

	public List<T> getDados() {
		return dados;
	}

	public void setDados(List<T> dados) {
		this.dados = dados;
	}

}
