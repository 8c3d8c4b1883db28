/*
 * Abbreviations of street types found in the CEP Padrão data, each with the street type it stands
 * for. TipoLogradouro.porAproximacao adds these names to its lookup.
 */
package com.ats.basico.model.pojo.ceppadrao;

import com.ats.basico.model.pojo.enumeration.TipoLogradouro;

/**
 * The mapping is many-to-one: TV and TRV both give TRAVESSA, PC, PCA and PRC give PRACA, PQ and
 * PRQ give PARQUE, so a street type cannot be turned back into a single abbreviation.
 */
public enum TipoLogradouroCepPadrao {

	/**
	 * Constants keep declaration order for ordinal() and values(); inserting one in the middle
	 * shifts the ordinal of each constant after it.
	 */
	R(TipoLogradouro.RUA),
	AV(TipoLogradouro.AVENIDA),
	AL(TipoLogradouro.ALAMEDA),
	TV(TipoLogradouro.TRAVESSA),
	TRV(TipoLogradouro.TRAVESSA),
	PC(TipoLogradouro.PRACA),
	PCA(TipoLogradouro.PRACA),
	PRC(TipoLogradouro.PRACA),
	EST(TipoLogradouro.ESTRADA),
	ROD(TipoLogradouro.RODOVIA),
	LGO(TipoLogradouro.LARGO),
	LD(TipoLogradouro.LADEIRA),
	BC(TipoLogradouro.BECO),
	VL(TipoLogradouro.VILA),
	VD(TipoLogradouro.VIADUTO),
	VLA(TipoLogradouro.VIELA),
	CJ(TipoLogradouro.CONJUNTO),
	COND(TipoLogradouro.CONDOMINIO),
	JD(TipoLogradouro.JARDIM),
	PQ(TipoLogradouro.PARQUE),
	PRQ(TipoLogradouro.PARQUE),
	QD(TipoLogradouro.QUADRA),
	SQ(TipoLogradouro.SUPERQUADRA),
	KM(TipoLogradouro.QUILOMETRO),
	LOT(TipoLogradouro.LOTEAMENTO),
	CH(TipoLogradouro.CHACARA),
	FAZ(TipoLogradouro.FAZENDA),
	ST(TipoLogradouro.SETOR),
	SIT(TipoLogradouro.SITIO),
	GAL(TipoLogradouro.GALERIA),
	ESC(TipoLogradouro.ESCADA),
	CAM(TipoLogradouro.CAMINHO),
	RES(TipoLogradouro.RESIDENCIAL),
	PTE(TipoLogradouro.PONTE),
	TR(TipoLogradouro.TREVO),
	MRG(TipoLogradouro.MARGINAL),
	ACS(TipoLogradouro.ACESSO),
	BLV(TipoLogradouro.BOULEVARD);

	/**
	 * Set once by the constructor and final, so each abbreviation keeps the same street type for
	 * the whole run.
	 */
	private final TipoLogradouro tipo;

	private TipoLogradouroCepPadrao(TipoLogradouro tipo) {
		this.tipo = tipo;
	}

	public TipoLogradouro getTipo() {
		return tipo;
	}
}
