/*
 * Runs one support conversation as a bot. executa opens its own XMPP connection, creates a
 * multi-user room and hands the scripted dialogue to a background task from the factory. The
 * dialogue in iniciaConversa invites the client, offers to close the client's older rooms, waits
 * for a question and then invites attendants from FilaAtendentes until one joins. It blocks on
 * EventFuture objects kept in two maps keyed by bare JID, and the presence and message listeners
 * complete and remove them from Smack threads. A departure triggers a delayed occupant check, and
 * destroiChat ends the room and the connection when the session fails or ends.
 */
package com.ats.chat.service.impl;

import com.ats.chat.service.ChatBot;
import com.ats.chat.service.UsuarioChat;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.senha.pojo.auxiliar.SenhaSistema;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.jivesoftware.smack.AbstractConnectionClosedListener;
import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PresenceListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.SmackException.NoResponseException;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException.XMPPErrorException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smackx.disco.ServiceDiscoveryManager;
import org.jivesoftware.smackx.disco.packet.DiscoverItems;
import org.jivesoftware.smackx.filetransfer.FileTransferListener;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.muc.Occupant;
import org.jivesoftware.smackx.ping.PingManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Cria uma sala pública de onde atendentes são convidados
 * a dar-lhe atendimento (suporte).
 * 
 */
public class ChatBotAtendimento implements ChatBot, PresenceListener, MessageListener, FileTransferListener {
  private static final Logger logger = LoggerFactory.getLogger(ChatBotAtendimento.class);
  /**
   * {0} comes from cumprimentoHoraDia and {1} is the client's name, so at hour 14 the text starts
   * with "Boa tarde, ".
   */
  private static final MessageFormat CUMPRIMENTO = new MessageFormat("{0}, {1}!");
  private final ChatBotFactoryImpl.ChatBotFactoryAdapter factory;
  private final UsuarioChat usuarioChat;
  /**
   * Captured on the constructing thread and applied again by atualizaTenant in every callback and
   * background task.
   */
  private final String tenantId;
  private final String prefixoSala;
  private final String chatRoomId;
  private final String descricaoSala;
  private final String descricaoThread;
  private final FilaAtendentes filaAtendentes;
  /**
   * Waiters for an invited JID to join. convidaUsuario fills it, usuarioEntrou completes and
   * removes entries, and destroiChat clears it. Every access synchronizes on the map itself.
   */
  private final Map<String, EventFuture<Presence>> aguardandoEntrar = new HashMap<>();
  /**
   * Waiters for the next message with a body from a JID. aguardaMensagem fills it, processMessage
   * completes and removes entries, and destroiChat clears it. Guarded by the map's own lock.
   */
  private final Map<String, EventFuture<Message>> aguardandoMensagem = new HashMap<>();
  /**
   * Set by executa together with the managers below and null before it runs, so the listeners and
   * destroiChat depend on executa having run first.
   */
  private XMPPConnection conn;
  private MultiUserChat muc;
  private FileTransferManager ftm;
  private PingManager ping;
  private ServiceDiscoveryManager discovery;
  
  public ChatBotAtendimento(ChatBotFactoryImpl.ChatBotFactoryAdapter factory, UsuarioChat usu) {
    this.factory = factory;
    this.usuarioChat = usu;
    this.tenantId = TenantUtil.getTenantRequerido(); 
    SenhaSistema licenca = this.factory.getAcessoService().getLicencaUso();
    // The pattern 0 prints numbers without grouping, so client code 1234 and user 56 give
    // "protocolo-1234.56-" and not "protocolo-1,234.56-". A client code that is not numeric makes
    // parseLong throw here.
    this.prefixoSala = MessageFormat.format("protocolo-{0,number,0}.{1,number,0}-", Long.parseLong(licenca.getCodigoCliente(), 10), usu.getUsuarioId());
    // Appends a yyMMdd.HHmmss stamp of the creation time, so rooms of the same user differ by the
    // second in which they were made.
    this.chatRoomId = MessageFormat.format("{0}{1,date,yyMMdd.HHmmss}", prefixoSala, new Date());
    this.descricaoSala = montaMotivo(licenca);
    this.descricaoThread = MessageFormat.format("{0}/{1}", tenantId, chatRoomId);
    this.filaAtendentes = factory.getFilaAtendentes();
  }
  
  /* (non-Javadoc)
   * @see com.ats.chat.service.ChatBot#executa()
   */
  @Override
  public void executa() {
    // Applies this session's tenant on the calling thread before logging and connecting.
    atualizaTenant();
    logger.info("Iniciando chat de atendimento para o usuário {} ({}) {}", new Object[] { usuarioChat.getJid(), usuarioChat.getNome(), descricaoSala });
    // estabelece conexão
    conn = factory.abreConexao("ChatBotAtendimento-" + chatRoomId);
    conn.addConnectionListener(new AbstractConnectionClosedListener() {
      public void connectionTerminated() {
        logger.info("Conexão fechada.");
      }
    });
    // instancia gerenciadores
    ftm = FileTransferManager.getInstanceFor(conn);
    // Incoming transfer requests reach fileTransferRequest, which only logs them.
    ftm.addFileTransferListener(this);
    ping = PingManager.getInstanceFor(conn);
    // Pings the server every 120 seconds, keeping the connection alive through the dialogue's long
    // waits.
    ping.setPingInterval((int) TimeUnit.MINUTES.toSeconds(2));
    discovery = ServiceDiscoveryManager.getInstanceFor(conn);
    // cria chat room e convida o usuário para ele
    try {
      // The room is created on the caller's thread, so its failures reach the caller as
      // RuntimeIOException. The dialogue blocks for minutes, so it runs as a task on the factory's
      // executor.
      criaSala();
      factory.executa(new Runnable() {
        public void run() {
          iniciaConversa();
        }
      });
    } catch (XMPPErrorException | SmackException e) {
      ((AbstractXMPPConnection) conn).disconnect();
      throw new RuntimeIOException("Erro ao criar o chat de atendimento.", e);
    }
  }

  private String montaMotivo(SenhaSistema licenca) {
    return MessageFormat.format("Atendimento ao usuário {0} da empresa {1}", usuarioChat.getNome(), licenca.getEmpresa());
  }

  private void criaSala() throws NoResponseException, XMPPErrorException, NotConnectedException, SmackException {
    MultiUserChatManager manager = MultiUserChatManager.getInstanceFor(conn);
    List<String> serviceNames = manager.getServiceNames();
    // The room JID is the room id at the MUC service chosen by CollectionUtil.primeiro from the
    // server's service names.
    muc = manager.getMultiUserChat(chatRoomId + "@" + CollectionUtil.primeiro(serviceNames));
    muc.createOrJoin("Atendimento automático ATS");
    // Submitting the default answer form accepts the default configuration, which under XEP-0045
    // unlocks a newly created room so that others can enter.
    muc.sendConfigurationForm(muc.getConfigurationForm().createAnswerForm());
    muc.changeSubject(descricaoSala);
    logger.debug("Sala de chat criada {}: {}", chatRoomId, descricaoSala);
    // From here on, the room's presences and messages reach processPresence and processMessage.
    muc.addParticipantListener(this);
    muc.addMessageListener(this);
  }

  /**
   * Scripted dialogue, run on a background thread. It waits one minute for the client to join, 16
   * minutes for the question and 20 seconds for each attendant invitation. A timeout while waiting
   * for the client, the question or the yes/no answer ends the room with the timeout text. Any
   * other exception ends it with the generic error text.
   */
  private void iniciaConversa() {
    logger.debug("Entrando em iniciaConversa()");
    try {
      atualizaTenant();
      String jid = usuarioChat.getJid();
      logger.info("Aguardando entrada do cliente {}.", jid);
      // Blocks until processPresence sees the client's available presence, or throws
      // TimeoutException after one minute.
      convidaUsuario(jid, descricaoSala).get(1, TimeUnit.MINUTES);
      logger.info("Cliente {} entrou.", jid);
      muc.sendMessage(CUMPRIMENTO.format(new Object[] { cumprimentoHoraDia(), usuarioChat.getNome() }));
      if (!verificaAtendimentoAberto(jid)) {
        destroiChat("Não será possível prosseguir com este atendimento, pois já existe outro em progresso.");
        return;
      }
      muc.sendMessage("Por favor, descreva a sua dúvida:");
      // The body is not used; the wait only makes sure the client has written something before
      // attendants are called.
      aguardaMensagem(jid).get(16, TimeUnit.MINUTES);
      muc.sendMessage("Por favor, aguarde enquanto contactamos nossos atendentes.");
      // Only a failed invitation lowers the counter, while an empty queue sets it to -1 so the
      // loop ends at once. With five attendants who all ignore the invitation, the loop waits 5 ×
      // 20 = 100 seconds before giving up.
      int tentativasRestantes = 5;
      RosterEntry atendenteSelecionado = null;
      String jidAtendenteSelecionado = null;
      while (tentativasRestantes > 0 && jidAtendenteSelecionado == null) {
        RosterEntry atendente = filaAtendentes.proximo();
        if (atendente == null) {
          logger.warn("Não há mais nenhum atendente disponível. {} tentativas restantes. Abortando.", tentativasRestantes);
          tentativasRestantes = -1;
          continue;
        }
        // convida usuário
        String jidAtendente = atendente.getUser();
        try {
          // Any exception here, including the 20-second TimeoutException, counts as a failed
          // attempt and the next attendant is tried. It never reaches the outer timeout handler.
          convidaUsuario(jidAtendente, descricaoSala).get(20, TimeUnit.SECONDS);
          atendenteSelecionado = atendente;
          jidAtendenteSelecionado = jidAtendente;
        } catch (Exception e) {
          tentativasRestantes--;
          logger.warn(MessageFormat.format("Problema ao convidar o atendente {0}; {1} tentativas restantes.", jidAtendente, tentativasRestantes), e);
        }
      }
      if (atendenteSelecionado == null) {
        destroiChat("Desculpe-nos, mas não foi possível encontrar um atendente. Favor, tentar novamente mais tarde.");
      } else {
        logger.info("Atendente {} entrou. Pronto para iniciar o atendimento.", jidAtendenteSelecionado);
        muc.sendMessage(MessageFormat.format("Nosso(a) atendente, {0}, irá atendê-lo(a) agora.", atendenteSelecionado.getName()));
      }
    } catch (TimeoutException e) {
      logger.error("Tempo esgotado ao convidar os usuários para o chat.", e);
      destroiChat("Tempo esgotado. Favor, fechar a janela de chat e tentar novamente.");
    } catch (Exception e) {
      logger.error("Erro ao convidar os usuários para o chat.", e);
      destroiChat("Erro ao iniciar a conversa. Favor, fechar a janela de chat e tentar novamente.");
    }
  }

  /**
   * Returns true when the client has no other room or agrees to close them. Otherwise it shows the
   * first other room and asks a yes/no question. Silence for 30 seconds throws TimeoutException up
   * to iniciaConversa.
   */
  private boolean verificaAtendimentoAberto(String jid) throws NoResponseException, XMPPErrorException, NotConnectedException, SmackException, InterruptedException, ExecutionException, TimeoutException {
    List<String> outrasSalasFilial = outrasSalasUsuario();
    if (!outrasSalasFilial.isEmpty()) {
      // Shows only the part before @, the room id "protocolo-….-" plus its stamp.
      muc.sendMessage(MessageFormat.format("Você já possui outro atendimento em progresso:\n{0}", outrasSalasFilial.get(0).split("@")[0]));
      Boolean desejaCancelar = pergunta(jid, new Pergunta<Boolean>("Deseja cancelar o outro atendimento?").opcao(true, "Sim").opcao(false, "Não"));
      if (!desejaCancelar) {
        logger.info("Usuário não deseja abortar os outros atendimentos");
        return false;
      }
      logger.info("Usuário confirmou que quer finalizar os demais atendimentos: {}", outrasSalasFilial);
      finalizaOutrasSalas(outrasSalasFilial);
      muc.sendMessage("Atendimento anterior foi finalizado.");
    }
    return true;
  }

  /**
   * Joins each old room, announces the closing, destroys the room and leaves. A failure on one
   * room is logged and the loop goes on to the next.
   */
  private void finalizaOutrasSalas(List<String> outrasSalasFilial) {
    MultiUserChatManager manager = MultiUserChatManager.getInstanceFor(conn);
    for (String outraSala : outrasSalasFilial) {
      MultiUserChat outroMuc = manager.getMultiUserChat(outraSala);
      try {
        outroMuc.join("Finalização de atendimento");
        String motivo = "Finalização requisitada por " + usuarioChat.getNome();
        outroMuc.sendMessage(motivo);
        outroMuc.destroy(motivo, null);
        outroMuc.leave();
      } catch (NoResponseException | XMPPErrorException | NotConnectedException e) {
        logger.error("Erro ao finalizar " + outraSala, e);
      }
    }
  }

  /**
   * Lists the rooms at this room's MUC service whose address starts with prefixoSala, which means
   * the rooms of the same client code and user id, leaving out the current room.
   */
  private List<String> outrasSalasUsuario() throws NoResponseException, XMPPErrorException, NotConnectedException  {
    String jidSala = muc.getRoom();
    // Keeps only the domain after @, so room@service becomes service, which service discovery then
    // queries for its rooms.
    String dnsSalas = jidSala.replaceAll("^.*@(.*)$", "$1");
    DiscoverItems itens = discovery.discoverItems(dnsSalas);
    List<String> outrasSalasUsuario = new ArrayList<String>();
    for (DiscoverItems.Item item : itens.getItems()) {
      String entityID = item.getEntityID(); 
      // The dash that ends the prefix stops user 5 ("protocolo-1234.5-") from matching the rooms
      // of user 56.
      if (entityID.startsWith(prefixoSala) && !jidSala.equals(entityID)) {
        outrasSalasUsuario.add(entityID);
      }
    }
    return outrasSalasUsuario;
  }

  /**
   * The waiting maps are cleared first, so later presences and messages complete no future and any
   * thread still waiting simply times out. If the connection is already closed, nothing else is
   * done.
   */
  private void destroiChat(String mensagem) {
    logger.info("Finalizando a sala de chat: {}", mensagem);
    synchronized (aguardandoEntrar) {
      aguardandoEntrar.clear();
    }
    synchronized (aguardandoMensagem) {
      aguardandoMensagem.clear();
    }
    if (!conn.isConnected()) {
      logger.warn("Conexão já está fechada.");
      return;
    }
    // Send, destroy, leave, in this order, so the text reaches the occupants before the room
    // disappears. A failure is logged and the connection is closed anyway.
    try {
      muc.sendMessage(mensagem);
      muc.destroy(mensagem, null);
      muc.leave();
    } catch (NoResponseException | XMPPErrorException | NotConnectedException e) {
      logger.warn("Problema ao destruir a sala de chat.", e);
    }
    logger.debug("Fechando a conexão.");
    ((AbstractXMPPConnection) conn).disconnect();
  }

  /**
   * A second call for the same JID replaces the earlier future, which then never completes.
   */
  private EventFuture<Message> aguardaMensagem(String jid) {
    EventFuture<Message> future = new EventFuture<Message>();
    synchronized (aguardandoMensagem) {
      aguardandoMensagem.put(jid, future);
    }
    return future;
  }

  /**
   * Sends the invitation and then registers the waiter that usuarioEntrou completes when an
   * available presence for jid arrives.
   */
  private Future<Presence> convidaUsuario(String jid, String motivo) throws NotConnectedException {
    muc.invite(jid, motivo);
    EventFuture<Presence> future = new EventFuture<>();
    synchronized (aguardandoEntrar) {
      aguardandoEntrar.put(jid, future);
    }
    return future;
  }

  /**
   * Picks the greeting from the local hour: 6–11 gives Bom dia, 12–17 gives Boa tarde, and 18–23
   * and 0–5 give Boa noite.
   */
  private String cumprimentoHoraDia() {
    int hora = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    if (hora >= 6 && hora < 12) {
      return "Bom dia";
    } else if (hora >= 12 && hora < 18) {
      return "Boa tarde";
    } else {
      return "Boa noite";
    }
  }

  /**
   * Asks until a valid option number arrives and returns that option's key. Options are numbered
   * from 1, so the reply " 2 " is trimmed to 2 and returns the second key. Empty, non-numeric,
   * zero, negative or too-large replies repeat the question. Each round waits 30 seconds, and a
   * TimeoutException ends the loop by propagating.
   */
  private <T> T pergunta(String jid, Pergunta<T> pergunta) throws SmackException, InterruptedException, ExecutionException, TimeoutException {
    int selecao = 0;
    while (selecao <= 0) {
      StringBuilder sb = new StringBuilder(pergunta.getPergunta());
      int n = 1;
      for (ChaveValor<T,String> cv : pergunta.getOpcoes()) {
        sb.append(MessageFormat.format("\n{0}) {1}", n, cv.getValor()));
        n += 1;
      }
      muc.sendMessage(sb.toString());
      String s = aguardaMensagem(jid).get(30, TimeUnit.SECONDS).getBody();
      try {
        selecao = NullUtil.isEmpty(s) ? 0 : Integer.parseInt(s.trim(), 10);
      } catch (final NumberFormatException e) {
        selecao = 0;
      }
      if (selecao > pergunta.getOpcoes().size()) {
        selecao = 0;
      }
    }    
    // selecao lies between 1 and the option count here, so selecao - 1 is a valid index.
    return pergunta.getOpcoes().get(selecao - 1).getChave();
  }

  /* (non-Javadoc)
   * @see org.jivesoftware.smack.PresenceListener#processPresence(org.jivesoftware.smack.packet.Presence)
   */
  @Override
  public void processPresence(Presence presence) {
    atualizaTenant();
    logger.debug("Entrando em processPresence({})", presence);
    // Reads the jid attribute of every item element in the presence XML, which is where a room
    // presence carries an occupant's real address.
    NodeList itens = XMLUtil.toDocument(presence.toXML().toString()).getElementsByTagName("item");
    for (Node node : XMLUtil.iterable(itens)) {
      String jid = extraiJid(((Element) node).getAttribute("jid"));
      if (NullUtil.isEmpty(jid)) {
        logger.debug("JID está em branco.");
        continue;
      }
      // Presence types other than available and unavailable are ignored.
      if (presence.getType() == Presence.Type.available) {
        logger.debug("{} entrou.", jid);
        usuarioEntrou(jid, presence);
      } else if (presence.getType() == Presence.Type.unavailable) {
        logger.debug("{} saiu.", jid);
        usuarioSaiu(jid, presence);
      }
    }
  }

  /**
   * Does not check at once; after 5 seconds verificaPresencaUsuarios looks at who is still in the
   * room.
   */
  private void usuarioSaiu(String jid, Presence presence) {
    factory.agenda(new Runnable() {
      public void run() {
        verificaPresencaUsuarios();
      }
    }, 5, TimeUnit.SECONDS);
  }

  /**
   * Sorts each occupant by bare JID: the factory's JID is the bot, the client's JID is the client
   * and any other JID is an attendant. If the client or every attendant is missing, the room is
   * destroyed.
   */
  private void verificaPresencaUsuarios() {
    atualizaTenant();
    logger.debug("Entrando em verificaPresencaUsuarios()");
    if (!conn.isConnected()) {
      logger.debug("Conexão já fechada.");
      return;
    }
    boolean clientePresente = false;
    boolean atendentePresente = false;
    for (String occupantId : muc.getOccupants()) {
      String jid = extraiJid(muc.getOccupant(occupantId).getJid());
      if (factory.getJid().equals(jid)) {
        logger.debug("Chatbot está presente.");
      } else if (usuarioChat.getJid().equals(jid)) {
        logger.debug("Cliente está presente.");
        clientePresente = true;
      } else {
        logger.debug("Atendente está presente.");
        atendentePresente = true;
      }
    }
    logger.debug("Cliente presente: {}; atendente presente: {}", clientePresente, atendentePresente);
    if (!clientePresente || !atendentePresente) {
      destroiChat("Um ou mais dos participantes abandonou o chat. Finalizando atendimento.");
    }
  }

  /**
   * Completes and removes the waiter for jid, if there is one. Presences from JIDs that no one
   * waits for change nothing.
   */
  private void usuarioEntrou(String jid, Presence presence) {
    synchronized (aguardandoEntrar) {
      EventFuture<Presence> future = aguardandoEntrar.get(jid);
      if (future != null) {
        logger.debug("{} entrou.", jid);
        future.registraEvento(presence);
        aguardandoEntrar.remove(jid);
      }
    }
  }

  /* (non-Javadoc)
   * @see org.jivesoftware.smack.MessageListener#processMessage(org.jivesoftware.smack.packet.Message)
   */
  @Override
  public void processMessage(Message message) {
    atualizaTenant();
    logger.debug("Entrando em processMessage({})", message);
    // The sender is looked up as a room occupant. If no occupant is found, the message is ignored.
    Occupant occupant = muc.getOccupant(message.getFrom());
    if (occupant == null) {
      return;
    }
    String jid = extraiJid(occupant.getJid());
    synchronized (aguardandoMensagem) {
      EventFuture<Message> future = aguardandoMensagem.get(jid);
      // Body-less messages leave the waiter pending, so only real text counts as an answer.
      if (future != null && message.getBody() != null) {
        logger.debug("{} mandou uma mensagem", jid);
        future.registraEvento(message);
        aguardandoMensagem.remove(jid);
      }
    }
  }

  /* (non-Javadoc)
   * @see org.jivesoftware.smackx.filetransfer.FileTransferListener#fileTransferRequest(org.jivesoftware.smackx.filetransfer.FileTransferRequest)
   */
  @Override
  public void fileTransferRequest(FileTransferRequest ftr) {
    // Only logs; the request is neither accepted nor rejected here.
    logger.debug("Entrando em fileTransferRequest({})", ftr);
  }

  /**
   * Called at the start of every entry point that may run on a listener or executor thread, so
   * this session's tenant and thread name are in effect there.
   */
  private void atualizaTenant() {
    TenantUtil.setTenantId(tenantId);
    TenantUtil.changeThreadName(descricaoThread);
  }

  /**
   * Drops the resource, so user@host/res becomes user@host and JIDs compare whatever the client's
   * resource.
   */
  private String extraiJid(String endereco) {
    return endereco.replaceAll("/.*$",  "");
  }

  /**
   * A FutureTask used as a one-shot event latch. Its callable returns null; registraEvento stores
   * the event and runs the task, which completes it and wakes any get. Both get methods wait on
   * the task and then return the stored event instead of the callable's null.
   */
  private class EventFuture<T> extends FutureTask<T> {
    private T valor;

    public EventFuture() {
      super(new Callable<T>() {
        @Override
        public T call() throws Exception {
          return null;
        }
      });
    }

    /**
     * The value is stored before run() completes the task, so a woken get returns it. Once the
     * task is done, run() does nothing more.
     */
    public void registraEvento(T t) {
      this.valor = t;
      run();
    }
    
    @Override
    public T get() throws InterruptedException, ExecutionException {
      super.get();
      return valor;
    }
    
    @Override
    public T get(long duration, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
      super.get(duration, unit);
      return valor;
    }
  }
  
  /**
   * A question with ordered options. opcao appends a key with its label and returns this so calls
   * chain, and the order of the calls fixes the numbers pergunta shows.
   */
  private static class Pergunta<T> {
    private final String pergunta;
    private List<ChaveValor<T,String>> opcoes = new ArrayList<>();
    
    public Pergunta(String pergunta) {
      this.pergunta = pergunta;
    }

    public String getPergunta() {
      return pergunta;
    }
    
    public List<ChaveValor<T,String>> getOpcoes() {
      return opcoes;
    }

    public Pergunta<T> opcao(T valor, String descricao) {
      opcoes.add(new ChaveValorImpl<>(valor, descricao));
      return this;
    }
  }
}
