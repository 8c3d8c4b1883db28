/*
 * Wraps another NfeXmlService. montaLote is forwarded unchanged. Each montaXml* method forwards
 * its arguments to the target, hands the returned Document to valida and returns that same
 * Document. The target and the NfeXmlSchemaService are injected through setters, and their getters
 * throw ConfigurationException when unset, so a missing dependency fails at first use rather than
 * at construction. criaDocumentBuilder configures a parser against the schema that the schema
 * service selects for a given XML text.
 */
package com.ats.jnfe.service.comunicacao.impl;

import br.com.talteno.base.NFe;
import br.com.talteno.base.ProcEmi;
import br.com.talteno.base.TpAmb;

import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.EnvEvento;
import com.ats.jnfe.pojo.auxiliar.EnvNFe;
import com.ats.jnfe.pojo.auxiliar.NFeSerie;
import com.ats.jnfe.pojo.auxiliar.ProtNFe;
import com.ats.jnfe.service.comunicacao.NfeXmlSchemaService;
import com.ats.jnfe.service.comunicacao.NfeXmlService;
import com.ats.jnfe.service.comunicacao.ParametroSchema;

import java.text.MessageFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

/**
 * Implementação do serviço de criação do XML para a NFe e NFCe. Os métodos deste serviço delegam a
 * execução à implementação obtida através de {@link #getTarget()} e passam o XML gerado por
 * {@link #valida(Document)}.
 *
 */
public class NfeXmlServiceValidator implements NfeXmlService, Wrapper<NfeXmlService> {
  private static final long serialVersionUID = -8275460749821797944L;
  /**
   * This is the delegate that actually builds every message, and it is set through the Wrapper
   * contract.
   */
  private NfeXmlService target;
  /**
   * It is injected under the resource name nfeXmlSchemaService. Within this class only
   * criaDocumentBuilder reads it.
   */
  private NfeXmlSchemaService schemaService;

  @Override
  public EnvNFe montaLote(List<? extends NFe> nFeList, ProcEmi procEmi, TpAmb tpAmb) {
    // Nothing goes to valida here, because this call produces a lot object rather than a Document.
    return getTarget().montaLote(nFeList, procEmi, tpAmb);
  }

  @Override
  public Document montaXmlLote(List<? extends NFe> nFeList, EnvNFe envNFe) {
    Document doc = getTarget().montaXmlLote(nFeList, envNFe);
    // The caller receives the same instance the target built, after valida has received it.
    valida(doc);
    return doc;
  }

  @Override
  public Document montaXmlRetRecepcao(EnvNFe envNFe) {
    Document doc = getTarget().montaXmlRetRecepcao(envNFe);
    valida(doc);
    return doc;
  }

  @Override
  public Document montaXmlCancelamento(ProtNFe protNFe, String xJust, int numSequencia, Date dtRecibo) {
    Document doc = getTarget().montaXmlCancelamento(protNFe, xJust, numSequencia, dtRecibo);
    valida(doc);
    return doc;
  }

  @Override
  public Document montaXmlCartaCorrecao(ProtNFe protNFe, String xJust, int sequencia) {
    Document doc = getTarget().montaXmlCartaCorrecao(protNFe, xJust, sequencia);
    valida(doc);
    return doc;
  }

  @Override
  public Document montaXmlInutilizacao(NFeSerie serie, TpAmb tpAmb, int ano, int nNFIni, int nNFFin, String xJust) {
    Document doc = getTarget().montaXmlInutilizacao(serie, tpAmb, ano, nNFIni, nNFFin, xJust);
    valida(doc);
    return doc;
  }

  @Override
  public Document montaXmlConsulta(NFe nFe) {
    Document doc = getTarget().montaXmlConsulta(nFe);
    valida(doc);
    return doc;
  }

  @Override
  public Document montaXmlEvento(EnvEvento envEvento) {
    Document doc = getTarget().montaXmlEvento(envEvento);
    valida(doc);
    return doc;
  }

  @Override
  public Document montaXmlManifestacao(Emitente emitente, ManifestoDestinatario manifesto) {
    Document doc = getTarget().montaXmlManifestacao(emitente, manifesto);
    valida(doc);
    return doc;
  }

  protected void valida(Document doc) {
	  //TODO
	  //Implementar a validação
  }

  /**
   * Cria um DocumentBuilder configurado para validar o XML que ele parsear de acordo com os schemas obtidos pelo serviço de schema.
   *
   * @param docString
   *          o conteúdo do XML.
   * @return um DocumentBuilder para parsear o XML.
   */
  protected DocumentBuilder criaDocumentBuilder(String docString) {
    // The schema choice depends only on docString's root tag and versao together with a newly
    // created ParametroSchema. No event type or sub-package from the caller reaches the lookup.
    try {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setValidating(true);
      dbf.setNamespaceAware(true);
      // Impede a resolução de entidades externas declaradas no conteúdo
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      dbf.setExpandEntityReferences(false);
      dbf.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaLanguage", "http://www.w3.org/2001/XMLSchema");
      dbf.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaSource", getSchemaService().obtemCaminhosSchemas(docString, new ParametroSchema()));
      // The builder is returned without an error handler, so how validation errors are reported is
      // left to the caller.
      return dbf.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
      throw new IllegalArgumentException("Erro ao criar o DocumentBuilder para validação.", e);
    }
  }

  /**
   * Obtém o caminho do XSD com base na tag raiz.
   *
   * @param content
   *          o conteúdo do documento a ser validado.
   * @return um array com o caminho para o XSD.
   */
  protected String[] obtemSchemas(String content) {
    Pattern pat = Pattern.compile("<(\\w+)");
    Matcher mat = pat.matcher(content);
    mat.find();
    String tipo = mat.group(1);
    // A relative resource name resolves against the package of the runtime class. A subclass in
    // another package therefore looks in its own xsd directory.
    String[] schemas = {getClass().getResource(MessageFormat.format("xsd/{0}_v2.00.xsd", tipo)).toExternalForm()};
    return schemas;
  }

  @Override
  public NfeXmlService getTarget() {
    // The ConfigurationException surfaces on the first delegated call when setTarget was never
    // invoked.
    if (target == null) throw new ConfigurationException("Serviço delegado não informado.");
    return target;
  }

  @Override
  public void setTarget(NfeXmlService target) {
    this.target = target;
  }

  /**
   * @return the schemaService
   */
  public NfeXmlSchemaService getSchemaService() {
      if (schemaService == null) throw new ConfigurationException("Serviço de schema XML não informado.");
      return schemaService;
  }

  /**
   * @param schemaService the schemaService to set
   */
  @Resource (name = "nfeXmlSchemaService")
  public void setSchemaService(NfeXmlSchemaService schemaService) {
      this.schemaService = schemaService;
  }
}
