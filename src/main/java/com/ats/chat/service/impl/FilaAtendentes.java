/*
 * Hands out chat attendants for one named queue in least-recently-used order. proximo rebuilds the
 * queue from the XMPP roster at most once a minute. The rebuild keeps only attendants configured
 * for this queue whose presence is available and not dnd or xa. proximo then takes the attendant
 * with the oldest last-use time, stamps it with the current time and puts it back. Last-use times
 * live in the shared RegistroAtendentesDataHora, so they survive rebuilds, and the roster is read
 * over one lazily reopened connection.
 */
package com.ats.chat.service.impl;

import com.ats.chat.service.ChatConfigRemotoService;
import com.ats.framework.exception.RuntimeIOException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterGroup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FilaAtendentes {
	
	private static final Logger logger = LoggerFactory.getLogger( FilaAtendentes.class );
	
	/**
	 * After a rebuild the queue is reused for one minute: a rebuild at t=0 ms makes the next one
	 * due after t=60000 ms.
	 */
	private static final long	VALIDADE_MILLIS = TimeUnit.MINUTES.toMillis( 1 );

	private final Queue<RegistroAtendentesDataHora.ElementoFila> fila = new PriorityQueue<>();
	private final ChatBotFactoryImpl.ChatBotFactoryAdapter factory;
	private RegistroAtendentesDataHora registroDataHora;
	private final String nomeFila;
	/**
	 * Starts at 0, so the first proximo call always rebuilds.
	 */
	private long proximaAtualizacao = 0;
	private XMPPConnection conn;

	public FilaAtendentes( ChatBotFactoryImpl.ChatBotFactoryAdapter factory, 
			RegistroAtendentesDataHora registroDataHora,
			String nomeFila ) {
		this.factory = factory;
		this.registroDataHora = registroDataHora;
		this.nomeFila = nomeFila;
	}
	
	public RosterEntry proximo() {
		logger.debug( "Entrando em proximo(); fila: {}", nomeFila );
		
		// One lock covers both the rebuild and the poll and re-add, so no caller sees a half-built
		// queue.
		synchronized ( fila ) {
			
			if ( proximaAtualizacao < System.currentTimeMillis() ) {
				logger.debug( "Reconstruindo a fila." );
				
				reconstroiFila();
				
				proximaAtualizacao = System.currentTimeMillis()  + VALIDADE_MILLIS;
			}
			
			// The element is taken out before its time changes and added back afterwards. A
			// PriorityQueue does not reorder an element that is changed in place.
			RegistroAtendentesDataHora.ElementoFila el = fila.poll();
			
			if ( el != null ) {
				registroDataHora.usou( el );
				fila.add( el );
				return el.getUsuario();
			
			} else {
				// Returned when no attendant is available.
				return null;
			}
		}
		
	}


	private void reconstroiFila() {
		Roster roster = Roster.getInstanceFor( getConnection() );
		
		// Loads the roster with reloadAndWait, then pauses 2 seconds before presences are read.
		// Load failures become RuntimeIOException.
		if ( ! roster.isLoaded() ) {
			try {
				roster.reloadAndWait();
				Thread.sleep( 2000 );
			} catch ( SmackException.NotLoggedInException | SmackException.NotConnectedException | InterruptedException e ) {
				throw new RuntimeIOException( "Problema ao listar os atendentes.", e );
			} 
		}

		List<RosterEntry> entries = listaAtendentes( roster );

		// Cleared just before refilling, so attendants who went offline or left the configuration
		// drop out.
		fila.clear();
		
		for ( RosterEntry entry : entries ) {
			String jid = entry.getUser();
			
			Presence presence = roster.getPresence( jid );
			boolean disponivel = presence.isAvailable();
			
			Presence.Mode mode = presence.getMode();
			
			if ( logger.isTraceEnabled() ) {
				logger.trace( "Usuário {}; disponível: {}, modo: {}", jid, disponivel, mode );
			}
			
			// Atendentes ocupados (dnd) ou ausentes por longo tempo (xa) ficam fora da fila.
			if ( disponivel && mode != Presence.Mode.dnd && mode != Presence.Mode.xa ) {
				// registra returns the same element for a known JID, so its last-use time carries
				// over. Away and chat modes still qualify.
				RegistroAtendentesDataHora.ElementoFila el = registroDataHora.registra( jid, entry );
				if ( ! fila.contains( el ) ) {
					fila.add( el );
				}
			}
		}
		
	}


	private List<RosterEntry> listaAtendentes( Roster roster ) {
		List<RosterEntry> entries = new ArrayList<>();

		ChatConfigRemotoService.ConfGrupoAtendentes gruposAtendentes = factory.getChatConfigRemotoService()
				.getGruposAtendentes( nomeFila );

		// Group members come first, then individually configured users. A missing group or user is
		// logged and skipped.
		for ( String nomeGrupo : gruposAtendentes.getGrupos() ) {
			entries.addAll( listaGrupo( roster, nomeGrupo ) );
		}

		for ( String nomeUsuario : gruposAtendentes.getUsuarios() ) {
			RosterEntry entry = roster.getEntry( nomeUsuario );
			
			if ( entry == null ) {
				logger.warn( "Usuário {} não existe.", nomeUsuario );
			} else {
				entries.add( entry );
			}
		}

		if ( entries.isEmpty() ) {
			logger.warn( "Nenhum atendente encontrado." );
		}
		
		return entries;
	}
	
	private List<RosterEntry> listaGrupo( Roster roster, String nomeGrupo ) {
		RosterGroup group = roster.getGroup( nomeGrupo );
		
		if ( group == null ) {
			logger.error( "Grupo {} não existe.", nomeGrupo );
			
			return Collections.emptyList();
		}
		
		List<RosterEntry> entries = group.getEntries();
		
		logger.debug( "Grupo possui {} usuários.", entries.size() );
		
		if ( entries.isEmpty() ) {
			logger.warn( "Grupo {} está vazio.", nomeGrupo );
		}
		
		return entries;
	}
		
	private XMPPConnection getConnection() {
		// Reopens when there is no connection or when it has lost its connection or
		// authentication.
		if ( conn == null || ! conn.isConnected() || ! conn.isAuthenticated() ) {
			logger.info( "Abrindo conexão" );

			if ( conn instanceof AbstractXMPPConnection && conn.isConnected() ) {
				( (AbstractXMPPConnection) conn ).disconnect();
			}

			conn = factory.abreConexao( "FilaAtendentes-" + nomeFila );
		}
		
		return conn;
	}
	
}
