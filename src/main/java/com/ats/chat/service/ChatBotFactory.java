/*
 * Builds bots: a support session for a user, or a file sent from a user to a JID.
 */
package com.ats.chat.service;

public interface ChatBotFactory {
  public ChatBot criaAtendimento(UsuarioChat usu);
  public ChatBot enviaAnexoPara(UsuarioChat usu, String jid, AnexoChat anexo);
}
