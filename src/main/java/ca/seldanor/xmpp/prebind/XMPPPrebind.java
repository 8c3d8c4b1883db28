/*
 * Opens and authenticates an XMPP session over BOSH (XEP-0124/XEP-0206) on behalf of a web client,
 * which then attaches to it with the returned JID, SID and RID. connect creates the BOSH session
 * for the user; auth authenticates with SASL PLAIN, restarts the stream, binds the resource and
 * starts the session. Any answer that is not the expected one raises XMPPPrebindException.
 */
package ca.seldanor.xmpp.prebind;

import ca.seldanor.xmpp.prebind.classes.SessionInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * XMPP prebinding over BOSH
 *
 */
public class XMPPPrebind
{
  private static final Logger logger = Logger.getLogger(XMPPPrebind.class.getName());

  private static final String NS_HTTPBIND = "http://jabber.org/protocol/httpbind";
  private static final String NS_XBOSH = "urn:xmpp:xbosh";
  private static final String NS_SASL = "urn:ietf:params:xml:ns:xmpp-sasl";
  private static final String NS_BIND = "urn:ietf:params:xml:ns:xmpp-bind";
  private static final String NS_SESSION = "urn:ietf:params:xml:ns:xmpp-session";

  private final String domain;
  private final String resource;
  private final boolean debug;
  private final URL url;

  private long rid;
  private String sid;
  private String jid;
  private String user;
  private String password;

  /**
   * @param host BOSH server host
   * @param domain XMPP domain
   * @param path BOSH path on the server (e.g. /http-bind/)
   * @param port BOSH port
   * @param resource resource bound to the session
   * @param https use https to reach the BOSH server
   * @param debug log the exchanged bodies
   */
  public XMPPPrebind(String host, String domain, String path, String port, String resource, boolean https, boolean debug)
  {
    this.domain = domain;
    this.resource = resource;
    this.debug = debug;
    try
    {
      this.url = new URL(https ? "https" : "http", host, Integer.parseInt(port), path == null || path.isEmpty() ? "/" : path);
    }
    catch (IOException | NumberFormatException e)
    {
      throw new IllegalArgumentException("Invalid BOSH address: " + host + ":" + port + path, e);
    }
    // Request ids start at a random value, as the protocol asks, and grow by one per request.
    this.rid = 1 + (new SecureRandom().nextLong() & 0xFFFFFFFFL);
  }

  /**
   * Creates the BOSH session for the user; the JID may carry the domain or not.
   */
  public void connect(String jid, String password) throws XMPPPrebindException
  {
    this.user = jid.contains("@") ? jid.substring(0, jid.indexOf('@')) : jid;
    this.password = password;
    Element body = send("<body content='text/xml; charset=utf-8' hold='1' rid='" + rid + "' to='" + escape(domain)
        + "' wait='60' xml:lang='en' xmpp:version='1.0' xmlns='" + NS_HTTPBIND + "' xmlns:xmpp='" + NS_XBOSH + "'/>");
    sid = body.getAttribute("sid");
    if (sid == null || sid.isEmpty())
    {
      throw new XMPPPrebindException("The BOSH server did not create a session");
    }
  }

  /**
   * Authenticates, binds the resource and starts the session.
   */
  public void auth() throws XMPPPrebindException
  {
    if (sid == null)
    {
      throw new XMPPPrebindException("Not connected");
    }
    String credentials = Base64.getEncoder().encodeToString(("\0" + user + "\0" + password).getBytes(StandardCharsets.UTF_8));
    Element body = send(wrap("<auth xmlns='" + NS_SASL + "' mechanism='PLAIN'>" + credentials + "</auth>"));
    if (body.getElementsByTagNameNS(NS_SASL, "success").getLength() == 0)
    {
      throw new XMPPPrebindException("Authentication failed for " + user);
    }

    send("<body rid='" + rid + "' sid='" + sid + "' to='" + escape(domain) + "' xml:lang='en' xmpp:restart='true' xmlns='" + NS_HTTPBIND
        + "' xmlns:xmpp='" + NS_XBOSH + "'/>");

    body = send(wrap("<iq type='set' id='bind_1' xmlns='jabber:client'><bind xmlns='" + NS_BIND + "'><resource>" + escape(resource)
        + "</resource></bind></iq>"));
    NodeList jids = body.getElementsByTagNameNS(NS_BIND, "jid");
    if (jids.getLength() == 0)
    {
      throw new XMPPPrebindException("Resource binding failed");
    }
    jid = jids.item(0).getTextContent();

    body = send(wrap("<iq type='set' id='session_1' xmlns='jabber:client'><session xmlns='" + NS_SESSION + "'/></iq>"));
    NodeList iqs = body.getElementsByTagName("iq");
    if (iqs.getLength() > 0 && "error".equals(((Element) iqs.item(0)).getAttribute("type")))
    {
      throw new XMPPPrebindException("Session establishment failed");
    }
  }

  /**
   * @return the session the web client attaches to, with the next request id it must use
   */
  public SessionInfo getSessionInfo() throws XMPPPrebindException
  {
    if (jid == null)
    {
      throw new XMPPPrebindException("Not authenticated");
    }
    return new SessionInfo(jid, sid, rid);
  }

  private String wrap(String conteudo)
  {
    return "<body rid='" + rid + "' sid='" + sid + "' xmlns='" + NS_HTTPBIND + "'>" + conteudo + "</body>";
  }

  private Element send(String xml) throws XMPPPrebindException
  {
    rid++;
    if (debug)
    {
      logger.info("SENT: " + xml);
    }
    try
    {
      HttpURLConnection conexao = (HttpURLConnection) url.openConnection();
      conexao.setRequestMethod("POST");
      conexao.setDoOutput(true);
      conexao.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
      try (OutputStream out = conexao.getOutputStream())
      {
        out.write(xml.getBytes(StandardCharsets.UTF_8));
      }
      if (conexao.getResponseCode() != HttpURLConnection.HTTP_OK)
      {
        throw new XMPPPrebindException("BOSH server answered HTTP " + conexao.getResponseCode());
      }
      byte[] resposta;
      try (InputStream in = conexao.getInputStream())
      {
        resposta = IOUtils.toByteArray(in);
      }
      if (debug)
      {
        logger.info("RECV: " + new String(resposta, StandardCharsets.UTF_8));
      }
      DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
      fabrica.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      fabrica.setNamespaceAware(true);
      Document documento = fabrica.newDocumentBuilder().parse(new ByteArrayInputStream(resposta));
      Element body = documento.getDocumentElement();
      if ("terminate".equals(body.getAttribute("type")))
      {
        throw new XMPPPrebindException("BOSH session terminated: " + body.getAttribute("condition"));
      }
      return body;
    }
    catch (XMPPPrebindException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      XMPPPrebindException erro = new XMPPPrebindException("Error talking to the BOSH server: " + e);
      erro.initCause(e);
      throw erro;
    }
  }

  private static String escape(String texto)
  {
    return texto == null ? "" : texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;");
  }
}
