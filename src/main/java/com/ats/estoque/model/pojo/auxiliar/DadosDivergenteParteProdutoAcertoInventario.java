/*
 * The items and parts still divergent in an inventory adjustment with parts.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.List;

/**
 * A plain serializable holder.
 */
public class DadosDivergenteParteProdutoAcertoInventario implements Serializable {

	private static final long serialVersionUID = 734800521817587971L;

	/**
	 * The two lists are independent. Nothing here ties a divergent part to its item, and either
	 * list may be null or empty.
	 */
	private List<ItemDivergenteAcertoInventario> itensDivergentes;
	private List<ParteProdutoDivergenteAcertoInventario> partesDivergentes;

	public List<ItemDivergenteAcertoInventario> getItensDivergentes() {
		return itensDivergentes;
	}

	public void setItensDivergentes(List<ItemDivergenteAcertoInventario> itensDivergentes) {
		this.itensDivergentes = itensDivergentes;
	}

	public List<ParteProdutoDivergenteAcertoInventario> getPartesDivergentes() {
		return partesDivergentes;
	}

	public void setPartesDivergentes(List<ParteProdutoDivergenteAcertoInventario> partesDivergentes) {
		this.partesDivergentes = partesDivergentes;
	}

}
