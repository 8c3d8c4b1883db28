package com.ats.migrate.binding.v0.enumeration;

public enum OperacaoTributacaoMigrate {

	SEM_DEDUCAO("A"),
	COM_DEDUCAO("B"),
	IMUNE_ISENTA("C"),
	DEVOLUCAO("D"),
	INTERMEDIACAO("J"),
	;
	
	private final String codigo;
	
	private OperacaoTributacaoMigrate(String codigo) {
		this.codigo = codigo;
	}
	
	public String codigo() {
		return codigo;
	}

}
