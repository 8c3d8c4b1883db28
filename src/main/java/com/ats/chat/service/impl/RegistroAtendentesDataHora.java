/*
 * Tracks, for each attendant JID, when that attendant last got a chat, and orders attendants by
 * that time. registra creates one ElementoFila per JID on first sight, starting at a fixed early
 * date so new attendants sort ahead of anyone already used; later calls only refresh its roster
 * entry. usou stamps the current time. compareTo puts the oldest time first and breaks ties with a
 * random number drawn at creation, so never-used attendants come out in random order.
 */
package com.ats.chat.service.impl;

import com.ats.framework.util.DateUtil;

import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.jivesoftware.smack.roster.RosterEntry;

public class RegistroAtendentesDataHora {
	
	private Random rand = new Random();
	private Date dataInicial = DateUtil.stringParaData( "01/01/1900" );
	
	public class ElementoFila implements Comparable<ElementoFila> {

		private RosterEntry usuario;
		private int rand;
		private Date ultimoAtendimento;

		public ElementoFila( RosterEntry usuario ) {
			// The field rand here shadows the outer Random, so the outer one is reached through
			// RegistroAtendentesDataHora.this.
			rand = RegistroAtendentesDataHora.this.rand.nextInt();
			ultimoAtendimento = dataInicial;
			this.usuario = usuario;
		}
		public RosterEntry getUsuario() {
			return usuario;
		}
		public void setUsuario( RosterEntry usuario ) {
			this.usuario = usuario;
		}
		public int getRand() {
			return rand;
		}
		public Date getUltimoAtendimento() {
			return ultimoAtendimento;
		}
		
		@Override
		public int compareTo( ElementoFila el ) {
			int cmp = ultimoAtendimento.compareTo( el.ultimoAtendimento );
			
			if ( cmp != 0 ) {
				return cmp;
			}
			
			// Integer.compare avoids the overflow that subtracting two random ints could cause.
			return Integer.compare( rand, el.rand );
		}
		
		@Override
		public String toString() {
			return MessageFormat.format( "<{0}, {1}, {2}>", 
					usuario.getUser(), ultimoAtendimento, rand );
		}
		
	}

	private final Map<String, ElementoFila> porJid = new HashMap<>();
	
	
	public ElementoFila registra( String jid, RosterEntry entry ) {
		synchronized ( porJid ) {
			ElementoFila el = porJid.get( jid );
			
			if ( el == null ) {
				el = new ElementoFila( entry );
				porJid.put( jid, el );
				
			} else {
				el.setUsuario( entry );
			}
			
			return el;
		}
	}
	
	public void usou( ElementoFila elemento ) {
		synchronized ( porJid ) {
			elemento.ultimoAtendimento = new Date();
		}
	}
	
	
}
