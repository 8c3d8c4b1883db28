/*
 * States of Brazil as the NF-e codes them: the IBGE code of the state (cUF, the first digits of
 * every access key) and whether the state kept daylight saving time, which shifted the time zone
 * of the issue dates.
 */
package br.com.talteno.base;

public enum UF {

	RO("11", false),
	AC("12", false),
	AM("13", false),
	RR("14", false),
	PA("15", false),
	AP("16", false),
	TO("17", false),
	MA("21", false),
	PI("22", false),
	CE("23", false),
	RN("24", false),
	PB("25", false),
	PE("26", false),
	AL("27", false),
	SE("28", false),
	BA("29", false),
	MG("31", true),
	ES("32", true),
	RJ("33", true),
	SP("35", true),
	PR("41", true),
	SC("42", true),
	RS("43", true),
	MS("50", true),
	MT("51", true),
	GO("52", true),
	DF("53", true);

	private final String cUF;
	private final boolean temHorarioVerao;

	private UF(String cUF, boolean temHorarioVerao) {
		this.cUF = cUF;
		this.temHorarioVerao = temHorarioVerao;
	}

	/**
	 * @return código IBGE da UF
	 */
	public String getCUF() {
		return cUF;
	}

	public boolean isTemHorarioVerao() {
		return temHorarioVerao;
	}

}
