/*
 * Lists street types and turns free-text street prefixes into one of them. porAproximacao builds a
 * shared map from name to type once, on the first non-empty call. It fills the map from this
 * enum's own constant names and from TipoLogradouroCepPadrao constant names mapped through
 * getTipo. It then normalizes the input and looks it up by exact key. Every caller shares the map
 * as static state.
 */
package com.ats.basico.model.pojo.enumeration;

import com.ats.basico.model.pojo.ceppadrao.TipoLogradouroCepPadrao;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public enum TipoLogradouro {

	RUA, 
	ACESSO, 
	AEROPORTO, 
	ALAMEDA, 
	APARTAMENTO, 
	AREA, 
	AVENIDA, 
	BECO, 
	BELVEDERE, 
	BLOCO, 
	CAMINHO, 
	CAMPO, 
	CANTO, 
	CHACARA, 
	COLONIA, 
	CONDOMINIO, 
	CORREDOR, 
	CONJUNTO, 
	DISTRITO, 
	ESCADA, 
	ESPLANADA, 
	ESTACAO, 
	ESTRADA, 
	FAVELA, 
	FAZENDA, 
	FEIRA, 
	FERROVIA, 
	FORTALEZA, 
	GALERIA, 
	JARDIM, 
	LADEIRA, 
	LAGO, 
	LAGOA, 
	LARGO, 
	LOTEAMENTO, 
	MORRO, 
	NUCLEO, 
	PARQUE, 
	PASSARELA, 
	PATIO, 
	PONTE, 
	PRACA, 
	PRAIA, 
	QUADRA, 
	QUILOMETRO, 
	QUINTA, 
	RECANTO, 
	RESIDENCIAL, 
	RODOVIA, 
	SETOR, 
	SITIO, 
	SUBIDA, 
	SUPERQUADRA, 
	TRAVESSA, 
	TRECHO, 
	TREVO, 
	VALE, 
	VEREDA, 
	VIA, 
	VIADUTO, 
	VIELA, 
	VILA, 
	TUNEL, 
	VARIANTE_DA_ESTRADA, 
	GLEBA,
	VIA_COSTEIRA,
	CAIS, 
	VIGESIMA_SEGUNDA_TRAVESSA, 
	BECO_2, 
	RUA_VELHA, 
	VARIANTE, 
	QUARTA_RUA, 
	SETIMA_TRAVESSA, 
	RAMAL, 
	ALCA_DE_ACESSO, 
	PASSEIO, 
	TERCEIRA_RUA, 
	DECIMA_PRIMEIRA_AVENIDA, 
	SEXTA_SUBIDA, 
	ROTATORIA, 
	SEGUNDA_PARALELA, 
	BOULEVARD, 
	BECO_3, 
	ENTRE_QUADRA, 
	SEGUNDA_AVENIDA, 
	VIA_LITORANEA, 
	ESTRADA_DE_FERRO, 
	DECIMA_AVENIDA, 
	RETORNO, 
	SEGUNDA_RUA, 
	RUA_VICINAL, 
	AREA_VERDE, 
	DECIMA_OITAVA_TRAVESSA, 
	AVENIDA_CONTORNO, 
	VIA_DE_ACESSO, 
	PRIMEIRO_BECO, 
	TRAVESSA_PARTICULAR, 
	PRIMEIRA_LADEIRA, 
	PRIMEIRA_TRAVESSA_DA_RODOVIA, 
	RODOVIA_MUNICIPAL, 
	SEXTA_RUA, 
	ILHA, 
	ESTRADA_MUNICIPAL, 
	BOSQUE, 
	PARQUE_RESIDENCIAL, 
	SEGUNDO_BECO, 
	VIA_LATERAL, 
	ESTRADA_ECOTURISTICA, 
	QUARTA_TRAVESSA, 
	MARGINAL, 
	DECIMA_QUINTA_TRAVESSA, 
	DECIMA_SEGUNDA_TRAVESSA, 
	DECIMA_SEXTA_TRAVESSA, 
	SEGUNDA_VILA, 
	DESVIO, 
	ACESSO_LOCAL, 
	TERCEIRO_ALTO, 
	NUCLEO_RURAL, 
	SEGUNDA_SUBIDA, 
	VIA_DE_CIRCULACAO, 
	BULEVAR, 
	VIA_EXPRESSA, 
	EIXO_PRINCIPAL, 
	AVENIDA_PERIMETRAL, 
	ADRO, 
	ALTO, 
	EIXO, 
	TRINCHEIRA, 
	RUA_PARTICULAR, 
	QUARTA_AVENIDA, 
	PRIMEIRO_ALTO, 
	PRIMEIRA_RUA, 
	DECIMA_TRAVESSA, 
	PASSEIO_PUBLICO, 
	TERCEIRA_SUBIDA, 
	TERMINAL, 
	VIA_DE_PEDESTRES, 
	QUARTA_SUBIDA, 
	VIGESIMA_PRIMEIRA_TRAVESSA, 
	TERCEIRA_VILA, 
	SEGUNDO_ALTO, 
	AREA_ESPECIAL, 
	RUA_DE_PEDESTRE, 
	ELEVADA, 
	ESCADA_DE_PEDRA, 
	MONTE, 
	ESTRADA_VELHA, 
	VIGESIMA_SEXTA_TRAVESSA, 
	PRIMEIRA_SUBIDA, 
	COMUNIDADE, 
	QUINTA_SUBIDA, 
	CALCADA, 
	QUINTA_AVENIDA, 
	NUCLEO_HABITACIONAL, 
	RUA_PROJETADA, 
	COMPLEXO_VIARIO, 
	FONTE, 
	QUINTA_VILA, 
	CICLOVIA, 
	VIA_COLETORA, 
	ESTRADA_PARTICULAR, 
	RUA_PRINCIPAL, 
	ENTRADA_PARTICULAR, 
	JARDINETE, 
	AVENIDA_MARGINAL_DIREITA, 
	CAMPUS, 
	BURACO, 
	RUA_DE_LIGACAO,
	OITAVA_TRAVESSA,
	DECIMA_SETIMA_TRAVESSA,
	CALCADAO,
	VIA_DE_PEDESTRE,
	CANAL,
	ANTIGA_ESTACAO,
	SEXTA_AVENIDA,
	PASSAGEM_DE_PEDESTRES,
	GRANJA,
	OITAVA_AVENIDA,
	PRIMEIRA_PARALELA,
	PISTA_LATERAL,
	PORTO,
	ESTRADA_DE_LIGACAO,
	COLINA,
	PARQUE_MUNICIPAL,
	CORREGO,
	ESTRADA_DE_SERVIDAO,
	PRIMEIRA_VILA,
	ESTRADA_NOVA,
	JARDIM_RESIDENCIAL,
	DECIMA_PRIMEIRA_TRAVESSA,
	SEGUNDA_TRAVESSA_DA_RODOVIA,
	PASSAGEM,
	RETA,
	CONJUNTO_RESIDENCIAL,
	UNIDADE,
	MERCADO,
	ESTRADA_ESTADUAL,
	SERVIDAO,
	VIA_PEDESTRE,
	ANEL_VIARIO,
	ANTIGA_ESTRADA,
	PARALELA,
	SEXTA_VILA,
	PRIMEIRA_AVENIDA,
	ATALHO,
	PROLONGAMENTO,
	SEGUNDA_TRAVESSA,
	FORTE,
	TERCEIRA_AVENIDA,
	QUARTA_VILA,
	CIRCULAR,
	ESTRADA_ANTIGA,
	CONTORNO,
	AVENIDA_MARGINAL_ESQUERDA,
	PONTA,
	BLOCOS,
	ROTULA,
	PRIMEIRA_TRAVESSA,
	VIA_PRINCIPAL,
	ESTADIO,
	TERCEIRA_PARALELA,
	SEXTA_TRAVESSA,
	AVENIDA_MARGINAL,
	QUARTA_PARALELA,
	AVENIDA_MARGINAL_NORTE,
	VIA_MARGINAL,
	OUTEIRO,
	TERCEIRA_LADEIRA,
	MARGEM,
	TERCEIRO_BECO,
	SEGUNDA_LADEIRA,
	MODULO,
	BECO_1,
	ESTRADA_VICINAL,
	RODO_ANEL,
	DECIMA_QUARTA_TRAVESSA,
	DECIMA_NONA_TRAVESSA,
	EIXO_INDUSTRIAL,
	TERCEIRA_TRAVESSA,
	ESCADARIA,
	ACESSO_ESTADUAL,
	BALAO,
	ARTERIA,
	PARADA,
	ESTACIONAMENTO,
	PRACA_DE_ESPORTES,
	NONA_AVENIDA,
	PASSAGEM_SUBTERRANEA,
	ACAMPAMENTO,
	VIA_LOCAL,
	CONDOMINIO_RESIDENCIAL,
	SERVIDAO_DE_PASSAGEM,
	ZIGUE_ZAGUE,
	ORLA_FLUVIAL,
	SETIMA_AVENIDA,
	RUELA,
	QUINTA_RUA,
	BAIXA,
	QUINTA_TRAVESSA,
	NONA_TRAVESSA,
	ESTRADA_INTERMUNICIPAL,
	ESTRADA_VICINAL_MUNICIPAL,
	CAMINHO_DE_SERVIDAO,
	RAMPA,
	DECIMA_TERCEIRA_TRAVESSA,
	VALA,
	CONJUNTO_HABITACIONAL,
	DESCIDA;
	
	/**
	 * Lookup from normalized text to type. It is null until the first non-empty call to
	 * porAproximacao, and only the block below ever fills it.
	 */
	private static Map<String, TipoLogradouro> abreviacoes;
	
	/**
	 * @param nomeLogradouro
	 * @return TipoLogradouro na melhor aproximaçao.
	 */
	public static TipoLogradouro porAproximacao(String nomeLogradouro) {
		
		// Input that NullUtil.isEmpty rejects returns null at once, so the map may still be
		// unbuilt after such calls.
		if (NullUtil.isEmpty(nomeLogradouro)) {
			return null;
		}
		
		// Holding the class lock lets only one thread build the map. Later calls find it non-null
		// and skip both loops.
		synchronized (TipoLogradouro.class) {
			
			if (abreviacoes == null) {
				
				abreviacoes = new HashMap<>();
				
				/* primeiro coloca os da enumeration */
				for (TipoLogradouro t : TipoLogradouro.values()) {
					// Each constant is keyed by its own name, so input such as "rua" normalizes to
					// "RUA" and resolves to RUA.
					abreviacoes.put(t.name(), t);
				}
				
				/* depois coloca os nomes do CEP padrão com o tipo correspondente */
				for (TipoLogradouroCepPadrao t : TipoLogradouroCepPadrao.values()) {
					// These entries go in second, so a TipoLogradouroCepPadrao name equal to an
					// enum name replaces that entry with whatever its getTipo returns.
					abreviacoes.put(t.name(), t.getTipo());
				}
				
			}
			
		}
		
		// Outer spaces are trimmed and every dot and hyphen is dropped. Inner runs of spaces become
		// underscores, so "Praça." becomes "Praça" here, and "Via Costeira" becomes "Via_Costeira"
		// to match the key VIA_COSTEIRA.
		nomeLogradouro = nomeLogradouro.trim().replaceAll("[\\.\\-]", "").replaceAll("\\s+", "_");
		// Accents are stripped and letters uppercased to match the stored constant names, so
		// "Praça" ends as "PRACA" and resolves to PRACA.
		nomeLogradouro = StringUtil.removeAcentos(nomeLogradouro).toUpperCase();
		
		// Only an exact key matches. Text with extra words, such as "AVENIDA CENTRAL", is not a
		// stored name and returns null.
		return abreviacoes.get(nomeLogradouro);
	}

	
}
