/*
 * Lists tax categories for the nature of an operation, each tied to a fixed numeric code, and
 * offers a reverse lookup from an int code. Each code is kept as a BigInteger for callers.
 * EnumUtil builds the reverse map once, at class load, from the valor field.
 */
package com.ats.basico.model.pojo.enumeration;

import com.ats.framework.util.EnumUtil;

import java.math.BigInteger;
import java.util.Map;

public enum TipoNatOpMigrate {
	
	TRIBUTACAO_MUNICIPIO(1),
	TRIBUTACAO_FORA_MUNICIPIO(2),
	ISENCAO(3),
	IMUNE(4),
	EXIGIBILIDADE_SUSPENSA_JUDICIAL(5),
	EXIGIBILIDADE_SUSPENSA_ADMINISTRATIVO(6),
	EXIGIVEL(7),
	NAO_INCIDENCIA(8),
	EXPORTACAO(9),
	ISS_FIXO(10),
	ST(11),
	SIMPLES(12), 
	ISENCAO_PARCIAL(13),
	CANCELADO(14),
	ISS_RETIDO_TOMADOR(15),
	NAO_TRIBUTAVEL(16),
	MEI(17),
	SERVICO_PARA_IMOVEL(18),
	SERVICO_VIA_PUBLICA(19), 
	TRIBUTADO_ISSRF(20),
	TRIBUTADO_REDUCAO(21),
	TRIBUTADO_REDUCAO_ISSRF(22),
	TRIBUTADO_REDUCAO_ST(23),
	TRIBUTADO_ISS_ESTIMATIVA(24),
	NAO_TRIBUTADO_ISS(25),
	TRIBUTADO_COOPERADO(26),
	SIMPLES_ISS(27),
	ST_AGENCIADOR(28),
	SIMPLES_ST(29),
	ISS_RETIDO_ANTERIORMENTE_ST(30),
	TRIBUTADO_REDUCAO_ISS_RETIDO(31),
	TRIBUTADO_REDUCAO_BC_ST(32),
	TRIBUTADO_REDUCAO_ISS_RETIDO_ST(33),
	NAO_TRIBUTADO_DESTINO(34),
	NAO_TRIBUTADO_DIFERIDO(35),
	TRIBUTADO_MUNICIPIO_ISENTO(36),
	TRIBUTADO_FORA_ISENTO(37),
	TRIBUTADO_MUNICIPIO_IMUNE(38),
	TRIBUTADO_FORA_IMUNE(39),
	TRIBUTADO_MUNICIPIO_EXIGIBILIDADE_SUSPENSA(40),
	TRIBUTADO_FORA_EXIGIBILIDADE_SUSPENSA(41),
	ESTIMADO(43),
	MUNICIPIO_RETENCAO_FONTE(51),
	MUNICIPIO_SEM_RETENCAO_FONTE(52),
	NAO_TRIBUTAVEL_SERVICO_MUNICIPIO(58),
	SIMPLES_SERVICO_MUNICIPIO(59),
	SIMPLES_FORA_MUNICIPIO(61),
	MUNICIPIO_SEM_RETENCAO_FONTE_FORA(62),
	FORA_RETENCAO_FONTE(63),
	FORA_SEM_RETENCAO_FONTE(64),
	NAO_TRIBUTAVEL_FORA(68),
	SIMPLES_FORA(69),
	NAO_TRIBUTAVEL_EXTERIOR(78),
	SERVICO_MUNICIPIO_ISS(511),
	SERVICO_MUNICIPIO_ISS_RETENCAO(512),
	CONSTRUCAO_MUNICIPIO_ISS(521),
	CONSTRUCAO_MUNICIPIO_ISS_RETENCAO(522),
	SERVICO_FORA_ISS(611),
	SERVICO_FORA_ISS_RETENCAO(612),
	CONSTRUCAO_FORA_ISS(621),
	CONSTRUCAO_FORA_ISS_RETENCAO(622),
	SEM_RETENCAO(911),
	COM_RETENCAO(912),
	ISS_MUNICIPIO_SIMPLES(501),
	ISS_FORA_SIMPLES(502),
	NAT_OP_551(551),
	ISS_TOMADOR(601),
	IMUNE_ISENTA_NAO_TRIBUTADA(701);
	
	/**
	 * Codes skip numbers such as 42 and 44 to 50, and are not declared in ascending order (911
	 * comes before 501). The ordinal can therefore never stand in for the code.
	 */
	private final BigInteger valor;
	
	private static final Map<Integer, TipoNatOpMigrate> POR_VALOR = EnumUtil.criaLookupReverso(TipoNatOpMigrate.class, "valor");
	
	TipoNatOpMigrate(int numero) {
		// The conversion happens once per constant at construction, and getValor always returns
		// that same stored value.
		this.valor = BigInteger.valueOf(numero);
	}
	
	public BigInteger getValor() {
		return valor;
	}
	
	/**
	 * @param valor
	 * @return TipoNatOpMigrate pelo valor.
	 */
	public static TipoNatOpMigrate peloValor(int valor) {
		// The int argument is boxed to an Integer for the map lookup, and a code the map does not
		// hold returns null.
		return POR_VALOR.get(valor);
	}
	
}
