/*
 * Lists special tax regime codes 1 to 16 and links the first six to a RegimeEspecialTributario, so
 * a regime can be mapped back to a code through valueOf. Codes 7 to 16 carry null.
 */
package com.ats.migrate.binding.v0.enumeration;

import com.ats.basico.model.pojo.enumeration.RegimeEspecialTributario;
import com.ats.framework.util.EnumUtil;

import java.util.Map;

public enum RegEspTrib {
	
	MICROEMPRESA_MUNICIPAL(1, RegimeEspecialTributario.MICROEMPRESA_MUNICIPAL),
	ESTIMATIVA(2, RegimeEspecialTributario.ESTIMATIVA),
	SOCIEDADE_PROFISSIONAIS(3, RegimeEspecialTributario.SOCIEDADE_PROFISSIONAL),
	COOPERATIVA(4, RegimeEspecialTributario.COOPERATIVA),
	MEI(5, RegimeEspecialTributario.MEI_SIMPLES_NACIONAL),
	ME_EPP(6, RegimeEspecialTributario.ME_EPP_SIMPLES_N),
	SIMPLES(7),
	NORMAL(8),
	AUTONOMO(9),
	VARIAVEL(10),
	LUCRO_REAL(11),
	LUCRO_PRESUMIDO(12),
	SOCIEDADE_PROFISSIONAL_PJ(13),	
	NAO(14),
	NOTA_TOTALIZADORA(15),
	PRODEVAL(16),
	;
	
	private final int codigo;
	private final RegimeEspecialTributario regimeEspecialTributario;
	
	private RegEspTrib(final int numero, final RegimeEspecialTributario regimeEspecialTributario) {
		codigo = numero;
		this.regimeEspecialTributario = regimeEspecialTributario;
	}
	
	private RegEspTrib(final int numero) {
		this(numero, null);
	}

	public int codigo() {
		return codigo;
	}
	
	public RegimeEspecialTributario getRegimeEspecialTributario() {
		return regimeEspecialTributario;
	}
	
	/**
	 * A null argument returns null before the lookup; for example,
	 * RegimeEspecialTributario.MEI_SIMPLES_NACIONAL is carried only by MEI, whose codigo() is 5.
	 */
	public static RegEspTrib valueOf(final RegimeEspecialTributario reg) {
		return reg == null ? null : peloRegimeEspecialTributario.get(reg);
	}
		
	/**
	 * The map is built after all constants exist, as enum static initialization guarantees; unlike
	 * the one in NatOpMigrate, this field is not final.
	 */
	private static Map<RegimeEspecialTributario, RegEspTrib> peloRegimeEspecialTributario = EnumUtil.criaLookupReverso(RegEspTrib.class, "regimeEspecialTributario");

}
