/*
 * Picks the chat queue name for a URA client by fixed priority: implantation first, then status 3,
 * then VIP, then telephony segment codes, with general support as the fallback. The first two
 * cases split by responsible code: RESPONSAVEL_BH picks the BH queue, and any other value picks
 * MOC.
 */
package com.ats.chat.service.impl;

import com.ats.chat.service.SeletorFilaChat;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.ura.pojo.auxiliar.ClienteURA;

import java.util.Set;

public class SeletorFilaChatImpl implements SeletorFilaChat {

	public enum TipoFilaChat {
		IMPLANTACAO_BH,
		IMPLANTACAO_MOC,
		COBRANCA_BH,
		COBRANCA_MOC,
		SUPORTE_VIP,
		SUPORTE_TELEFONIA,
		SUPORTE_GERAL;
		
		/**
		 * The queue name is the lowercased constant name, so SUPORTE_VIP gives "suporte_vip".
		 */
		private final String nomeFila = name().toLowerCase();
		
		public String getNomeFila() {
			return nomeFila;
		}
	}
	
	/**
	 * Segments are matched as exact strings, so the leading zeros matter.
	 */
	private static final Set<String> SEGMENTOS_TELEFONIA = CollectionUtil
			.setOf( "048", "102", "103", "104" );
	
	private static final int RESPONSAVEL_BH = 1;
	
	@Override
	public String filaDestino( ClienteURA cli ) {
		return tipoFilaDestino( cli ).getNomeFila();
	}


	private TipoFilaChat tipoFilaDestino( ClienteURA cli ) {
		if ( cli.isEmImplantacao() ) {
			if ( cli.getCodResponsavel() == RESPONSAVEL_BH ) {
				return TipoFilaChat.IMPLANTACAO_BH;
			} else {
				return TipoFilaChat.IMPLANTACAO_MOC;
			}
			
		} else if ( cli.getStatusCliente() == 3 ) {
			if ( cli.getCodResponsavel() == RESPONSAVEL_BH ) {
				return TipoFilaChat.COBRANCA_BH;
			} else {
				return TipoFilaChat.COBRANCA_MOC;
			}
			
		} else if ( cli.isClienteVip() ) {
			return TipoFilaChat.SUPORTE_VIP;
			
		} else if ( SEGMENTOS_TELEFONIA.contains( cli.getCodSegmento() ) ) {
			return TipoFilaChat.SUPORTE_TELEFONIA;
		}
		
		return TipoFilaChat.SUPORTE_GERAL;
	}
	
}
