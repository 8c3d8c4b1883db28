/*
 * Lists nature-of-operation codes, each held as a BigInteger codigo, and links the first eight to
 * a TipoTributacaoIssqn so that a tax type can be turned back into a code. Constants built with
 * one argument carry a null tax type. valueOf(TipoTributacaoIssqn) answers through a map that
 * EnumUtil.criaLookupReverso builds once from the tipoTributacao field.
 */
package com.ats.migrate.binding.v0.enumeration;

import com.ats.basico.model.pojo.enumeration.TipoTributacaoIssqn;
import com.ats.framework.util.EnumUtil;

import java.math.BigInteger;
import java.util.Map;

public enum NatOpMigrate {

	/**
	 * TRIBUTACAO_MUNICIPIO and EXIGIVEL both carry TipoTributacaoIssqn.EXIGIVEL, so the reverse
	 * map can hold only one of them for that key; which one depends on criaLookupReverso.
	 */
	TRIBUTACAO_MUNICIPIO(1, TipoTributacaoIssqn.EXIGIVEL),
	TRIBUTACAO_FORA_MUNICIPIO(2, TipoTributacaoIssqn.FORA_MUNICIPIO),
	ISENCAO(3, TipoTributacaoIssqn.ISENCAO),
	IMUNE(4, TipoTributacaoIssqn.IMUNIDADE),
	EXIGIBILIDADE_SUSPENSA_JUDICIAL(5, TipoTributacaoIssqn.EXIGIBILIDADE_SUSPENSA_JUDICIAL),
	EXIGIBILIDADE_SUSPENSA_ADMINISTRATIVO(6, TipoTributacaoIssqn.EXIGIBILIDADE_SUSPENSA_ADMINISTRATIVO),
	EXIGIVEL(7, TipoTributacaoIssqn.EXIGIVEL),
	NAO_INCIDENCIA(8, TipoTributacaoIssqn.NAO_INCIDENCIA),	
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
	/**
	 * Codes are not contiguous: 42 is absent, the list jumps from 43 to 51, and 501 and 502 are
	 * declared after 912, so ordinal order is not code order.
	 */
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
	IMUNE_ISENTA_NAO_TRIBUTADA(701),	
	;
	
	private final BigInteger codigo;
	private final TipoTributacaoIssqn tipoTributacao;
	
	private NatOpMigrate(final int numero, final TipoTributacaoIssqn tipoTributacao) {
		// The int is converted once here, so codigo() returns the same BigInteger instance on
		// every call.
		codigo = BigInteger.valueOf(numero);
		this.tipoTributacao = tipoTributacao;
	}

	private NatOpMigrate(final int numero) {
		this(numero, null);
	}

	public BigInteger codigo() {
		return codigo;
	}
	
	public TipoTributacaoIssqn getTipoTributacao() {
		return tipoTributacao;
	}

	/**
	 * A null argument returns null without consulting the map.
	 */
	public static final NatOpMigrate valueOf(final TipoTributacaoIssqn tipo) {
		return tipo == null ? null : peloTipoTributacao.get(tipo);
	}

	/**
	 * Enum constants are constructed before any other static field, so when this map is built
	 * every constant and its tipoTributacao already exist.
	 */
	private static final Map<TipoTributacaoIssqn, NatOpMigrate> peloTipoTributacao = EnumUtil.criaLookupReverso(NatOpMigrate.class, "tipoTributacao");
	
}
