/*
 * One measure (bought, sold, stock...) of a product in the survey by branch, with its value per
 * branch and, for numeric measures, the total over the branches.
 */
package com.ats.estoque.model.pojo.auxiliar;

public class DetalheLevantamentoProd extends MestreLevantamentoProd {

	private static final long serialVersionUID = 1145280340877050188L;

	private DadosLevProdPorFilialAux dadosLevProdPorFilialAux;
	private Double totalizadorFilial;

	public DadosLevProdPorFilialAux getDadosLevProdPorFilialAux() {
		return dadosLevProdPorFilialAux;
	}

	public void setDadosLevProdPorFilialAux(DadosLevProdPorFilialAux dadosLevProdPorFilialAux) {
		this.dadosLevProdPorFilialAux = dadosLevProdPorFilialAux;
	}

	public Double getTotalizadorFilial() {
		return totalizadorFilial;
	}

	public void setTotalizadorFilial(Double totalizadorFilial) {
		this.totalizadorFilial = totalizadorFilial;
	}

}
