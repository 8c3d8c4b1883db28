/*
 * Record types of the EFD Contribuições, in the order of the layout, with the code written in
 * field REG. The order places records generated after the others at their position in the file.
 */
package com.ats.efd.contribuicao.model.pojo.enumeration;

public enum TipoRegistroEFDContribuicao {

	REGISTRO_0500("0500"),
	REGISTRO_A100("A100"),
	REGISTRO_A170("A170"),
	REGISTRO_C010("C010"),
	REGISTRO_C100("C100"),
	REGISTRO_C170("C170"),
	REGISTRO_C175("C175"),
	REGISTRO_C381("C381"),
	REGISTRO_C385("C385"),
	REGISTRO_C400("C400"),
	REGISTRO_C405("C405"),
	REGISTRO_C481("C481"),
	REGISTRO_C485("C485"),
	REGISTRO_C490("C490"),
	REGISTRO_C491("C491"),
	REGISTRO_C495("C495"),
	REGISTRO_C501("C501"),
	REGISTRO_C505("C505"),
	REGISTRO_C870("C870"),
	REGISTRO_D100("D100"),
	REGISTRO_F100("F100"),
	REGISTRO_F550("F550"),
	REGISTRO_M200("M200"),
	REGISTRO_M205("M205"),
	REGISTRO_M210("M210"),
	REGISTRO_M400("M400"),
	REGISTRO_M410("M410"),
	REGISTRO_M600("M600"),
	REGISTRO_M605("M605"),
	REGISTRO_M610("M610"),
	REGISTRO_M800("M800"),
	REGISTRO_M810("M810"),
	REGISTRO_1100("1100"),
	REGISTRO_1500("1500"),
	REGISTRO_1900("1900");

	private final String codigo;

	private TipoRegistroEFDContribuicao(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * @return código do registro (campo REG)
	 */
	public String getCodigo() {
		return codigo;
	}
}
