/*
 * Chat state for one session: the user's identity and XMPP credentials, and permission and
 * visibility flags. It also has actions to reset the state, open a support session and send an
 * attachment to a JID.
 */
package com.ats.chat.service;

public interface ChatSessionService {
	public String getNomeUsuario();
	
	public String getJid();

	public String getSenhaXmpp();

	public String getNick();
	
	public boolean isChatPermitido();
	
	public boolean isChatVisivel();
	
	public void setChatVisivel(boolean visivel);
	
	public void limpa();
	
	public void abreAtendimento();
	
	public void enviaAnexoPara(String jid, AnexoChat anexo);
}
