/*
 * Cities whose city hall receives NFS-e directly from the system, each with its IBGE code. The
 * SOAP actions and message formats of each city are not fixed here: they are read from the
 * classpath resource MunicipioNfse.properties next to this class, under keys "<CONSTANTE>.<chave>"
 * for every environment and "<CONSTANTE>.<AMBIENTE>.<chave>" for one environment. The addresses of
 * the city halls' servers (endpoint, portalFiscal.endereco) are settings of the installation: the
 * system property "nfse.<key>", e.g. "nfse.SAO_PAULO.PRODUCAO.endpoint", gives or overrides the
 * value of any key. Without either every lookup gives its default.
 */
package com.ats.nfse.pojo.enumeration;

import br.com.talteno.base.TpAmb;

import com.ats.framework.util.CidadePadrao;
import com.ats.framework.util.EnumUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum MunicipioNfse {

	BELO_HORIZONTE(CidadePadrao.BELO_HORIZONTE),
	CONTAGEM(CidadePadrao.CONTAGEM),
	NOVA_LIMA(CidadePadrao.NOVA_LIMA),
	BRASILIA(CidadePadrao.BRASILIA),
	SAO_PAULO(CidadePadrao.SAO_PAULO);

	private static final Logger logger = LoggerFactory.getLogger(MunicipioNfse.class);

	private static final String RECURSO_PROPRIEDADES = "MunicipioNfse.properties";

	/** Prefix of the system properties that configure the cities. */
	public static final String PREFIXO_CONFIGURACAO = "nfse.";

	private static final Map<Integer, MunicipioNfse> PELO_CODIGO_IBGE = EnumUtil.criaLookupReverso(MunicipioNfse.class, "codigoIbge");

	private static volatile Properties propriedades;

	private final Integer codigoIbge;

	private MunicipioNfse(CidadePadrao cidade) {
		this.codigoIbge = cidade.getCodigoIbge();
	}

	public Integer getCodigoIbge() {
		return codigoIbge;
	}

	/**
	 * The city of the IBGE code, or null when the code is null or its city hall is not served
	 * directly.
	 */
	public static MunicipioNfse peloCodigoIbge(Integer codigoIbge) {
		return codigoIbge == null ? null : PELO_CODIGO_IBGE.get(codigoIbge);
	}

	/**
	 * The value of the key for this city, or null when it is not configured.
	 */
	public String propriedade(String chave) {
		return propriedade(chave, null);
	}

	/**
	 * The value of the key for this city, or the default when it is not configured; the setting of
	 * the installation comes before the resource.
	 */
	public String propriedade(String chave, String padrao) {
		String nome = new StringBuilder(name()).append('.').append(chave).toString();
		return System.getProperty(PREFIXO_CONFIGURACAO + nome, propriedades().getProperty(nome, padrao));
	}

	/**
	 * The value of the key for this city in the environment; a key not configured for the
	 * environment falls back to the value for every environment.
	 */
	public String propriedade(TpAmb ambiente, String chave) {
		String geral = propriedade(chave);
		if (ambiente == null) {
			return geral;
		}
		return propriedade(new StringBuilder(ambiente.name()).append('.').append(chave).toString(), geral);
	}

	private static Properties propriedades() {
		Properties props = propriedades;
		if (props == null) {
			props = new Properties();
			InputStream in = MunicipioNfse.class.getResourceAsStream(RECURSO_PROPRIEDADES);
			if (in == null) {
				logger.warn("Recurso {} não encontrado; os municípios de NFSe estão sem configuração.", RECURSO_PROPRIEDADES);
			} else {
				try {
					try {
						props.load(in);
					} finally {
						in.close();
					}
				} catch (IOException e) {
					logger.error("Erro ao ler o recurso " + RECURSO_PROPRIEDADES, e);
				}
			}
			propriedades = props;
		}
		return props;
	}
}
