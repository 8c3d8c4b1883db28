/*
 * Versions of the technical note 2016.002 of the NF-e 4.00 layout that change the XML: 1.50
 * brought the payment indicator into detPag and the fat group, 1.60 the discount of fat. Each
 * version has its own sub-package of schemas. Regra is what applies to a state and environment:
 * the version in force and whether one cent is added to vOrig of fat, as some states demanded.
 */
package com.ats.jnfe.pojo.enumeration;

import java.io.Serializable;

public enum NotaTecnicaNFe400 {

	NT150("nt2016002v150"),
	NT160("nt2016002v160");

	private final String subPacote;

	private NotaTecnicaNFe400(String subPacote) {
		this.subPacote = subPacote;
	}

	/**
	 * @return o diretório dos schemas desta versão
	 */
	public String getSubPacote() {
		return subPacote;
	}

	/**
	 * @return se esta versão é a informada ou posterior
	 */
	public boolean maiorIgual(NotaTecnicaNFe400 outra) {
		return compareTo(outra) >= 0;
	}

	/**
	 * The rule of a state and environment, read from the configuration file.
	 */
	public static class Regra implements Serializable {

		private static final long serialVersionUID = -3520216316004446358L;

		private NotaTecnicaNFe400 nt;

		private boolean adicionaCentavoFat;

		public NotaTecnicaNFe400 getNt() {
			return nt;
		}

		public void setNt(NotaTecnicaNFe400 nt) {
			this.nt = nt;
		}

		public boolean isAdicionaCentavoFat() {
			return adicionaCentavoFat;
		}

		public void setAdicionaCentavoFat(boolean adicionaCentavoFat) {
			this.adicionaCentavoFat = adicionaCentavoFat;
		}

		/**
		 * @return se a versão da regra é a 1.60 ou posterior
		 */
		public boolean isNT160OuSuperior() {
			return nt != null && nt.maiorIgual(NT160);
		}
	}
}
