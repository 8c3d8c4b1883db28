/*
 * Sends one attachment from a user to a JID through the XMPP file-transfer extension. executa
 * opens a dedicated connection from the factory and creates an outgoing transfer to destino. It
 * then streams the attachment under its name and size, with a description naming the sender, and
 * closes the connection once the transfer has ended.
 */
package com.ats.chat.service.impl;

import com.ats.chat.service.AnexoChat;
import com.ats.chat.service.ChatBot;
import com.ats.chat.service.UsuarioChat;

import java.text.MessageFormat;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;

/**
 * Envia um arquivo para um usuário.
 * 
 */
public class ChatBotEnvioArquivo implements ChatBot {
  private final ChatBotFactoryImpl.ChatBotFactoryAdapter factory;
  private final UsuarioChat origem;
  private final String destino;
  private final AnexoChat anexo;
  /**
   * Set by executa and null before it runs.
   */
  private XMPPConnection conn;
  private FileTransferManager ftm;
  
  public ChatBotEnvioArquivo(ChatBotFactoryImpl.ChatBotFactoryAdapter factory, UsuarioChat origem, String destino, AnexoChat anexo) {
    this.factory = factory;
    this.origem = origem;
    this.destino = destino;
    this.anexo = anexo;
  }

  /* (non-Javadoc)
   * @see com.ats.chat.service.ChatBot#executa()
   */
  @Override
  public void executa() {
    conn = factory.abreConexao("ChatBotEnvioArquivo");
    ftm = FileTransferManager.getInstanceFor(conn);
    final OutgoingFileTransfer oft = ftm.createOutgoingFileTransfer(destino);
    // In Smack, sendStream starts the transfer on its own thread and returns, so executa does not
    // wait for the file to arrive; a task of the factory waits for it and closes the connection.
    oft.sendStream(anexo.getInputStream(), anexo.getNome(), anexo.getTamanho(), MessageFormat.format("Arquivo enviado por {0}", origem.getNome()));
    factory.executa(new Runnable() {
      public void run() {
        // The transfer ends done, or with only an exception when its negotiation fails.
        try {
          while (!oft.isDone() && oft.getException() == null) {
            Thread.sleep(500);
          }
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        } finally {
          ((AbstractXMPPConnection) conn).disconnect();
        }
      }
    });
  }
}
