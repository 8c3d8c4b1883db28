/*
 * Builds DANFE XML resources for the logged-in branch's authorized and cancelled exit and
 * own-entry invoices in a period, then lets the user download them as one zip or e-mail them to
 * the branch contacts in batches. geraArquivo must run first: it validates the filters and fills
 * the shared resources list, which download and enviarEmail both read. Errors reach the user
 * through msgService, with validation messages shown as fatal and anything else as one generic
 * error. The branch always comes from acessoFilialService through getFilialLogada.
 */
package com.ats.documentofiscal.view.bean.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.bo.DocumentoProprioEntradaBO;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.auxiliar.NotaContato;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.jnfe.applet.server.NFeMailService;
import com.ats.jnfe.danfe.service.DanfeXmlService;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

import org.springframework.core.io.Resource;

public class NotaFiscalArquivoBeanImpl extends AbstractDialogoBean {

 private static final long serialVersionUID = 1L;

 /**
  * Date range for the invoice queries; inicializaFiltro sets it to PeriodoUtil.mes().
  */
 private Periodo periodo;

 /**
  * Maximum attachments per e-mail batch in preparaListaAnexos; validaFiltros requires it above
  * zero, and inicializaFiltro sets it to 10.
  */
 private int quantidade;

 /* Business Objects START HERE */

 private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;

 private DocumentoProprioEntradaBO<DocumentoProprioEntrada> documentoProprioEntradaBO;

 /* Services START HERE */

 private NFeMailService nFeMailService;

 private DanfeXmlService danfeXmlService;

 private MessageService msgService;

 private AcessoService<Permissao> acessoFilialService;

 private FilialBO<Filial> filialBO;

 /* Variables START HERE */
 private List<Resource> resources;

 /**
  * The dates are read null-safely so a missing periodo reports as missing dates, and the
  * required-field checks are closed by their own valida() before periodoValido is chained, making
  * the period rule a second stage.
  */
 private void validaFiltros() {
  new ValidationDSL()
    .maiorQueZero("Quantidade", this.quantidade)
    .naoNulo("Data inicial", this.periodo == null ? null : this.periodo.getDataInicio())
    .naoNulo("Data final", this.periodo == null ? null : this.periodo.getDataFinal())
    .valida()
    .periodoValido("Período", this.periodo)
    .valida();
 }

 public void inicializaFiltro() {
  setPeriodo(PeriodoUtil.mes());
  setQuantidade(10);
 }

 /**
  * Any exception other than ValidationException, including one from the BOs or the DANFE service,
  * becomes one generic error message and is not rethrown.
  */
 public void geraArquivo() {
  try {
   this.validaFiltros();
   this.montaXmlDanfe();
  } catch (ValidationException e) {
   this.msgFatal(e.getMensagens().getErros());
  } catch (Exception e) {
   this.msgService.error("Erro desconhecido. Contacte o administrador.");
  }
 }

 private void msgFatal(List<String> erros) {
  for (String erro : erros) {
   this.msgService.fatal(erro);
  }
 }

 private void montaXmlDanfe() throws ValidationException {
  // A new list replaces the previous one on every call, so the zip and the e-mails reflect only
  // the latest generation.
  this.setResources(new ArrayList<>());

  Collection<DocumentoSaida> documentosSaida = this.documentoSaidaBO.listaNotasAutorizadasCanceladas(getFilialLogada(), this.periodo);

  Collection<DocumentoSaida> documentosNaoRepetidos = new ArrayList<>();

  // Keeps the first of any exit documents that are equal, in query order; contains scans the kept
  // list, so this is quadratic in the result size. Entry documents are not deduplicated.
  for (DocumentoSaida doc : NullUtil.collectionNotNull(documentosSaida))
   if (!documentosNaoRepetidos.contains(doc))
    documentosNaoRepetidos.add(doc);

  this.populate(documentosNaoRepetidos);

  Collection<DocumentoProprioEntrada> documentosEntrada = this.documentoProprioEntradaBO
    .listaNotasAutorizadasCanceladas(getFilialLogada(), this.periodo);

  this.populate(documentosEntrada);

  // Exit and entry results together decide emptiness; with none, the exception reaches geraArquivo
  // and is shown as a fatal message.
  if (this.resources.isEmpty())
   throw new ValidationException("Não foi encontrada nenhuma nota fiscal.");

  this.msgService.info("Arquivos gerados com sucesso.");
 }

 /**
  * Each document yields exactly one resource, appended in call order, so exit documents come
  * before entry documents.
  */
 private void populate(Collection<? extends DocumentoFiscal> documentos) {
  for (DocumentoFiscal documento : documentos)
   this.resources.add(this.danfeXmlService.montaXmlDanfeResource(documento));
 }

 /**
  * Reads the resources left by geraArquivo; batches are built before contacts are read, and a
  * ValidationException from preparaAnexosContatos stops the send before the mail service is
  * called.
  */
 public void enviarEmail() {
  try {
   Map<Integer, List<Resource>> anexos = this.preparaListaAnexos();
   List<NotaContato> emails = this.preparaAnexosContatos(anexos);
   this.nFeMailService.enviarNotasContatosFiliais(getFilialLogada(), emails);
   this.msgService.info("Email(s) enviado(s) com sucesso.");
  } catch (ValidationException e) {
   this.msgFatal(e.getMensagens().getErros());
  } catch (Exception e) {
   this.msgService.error("Erro desconhecido. Contacte o administrador.");
  }
 }

 /**
  * Splits resources into consecutive batches of quantidade keyed 0, 1, 2 and so on. Example with
  * 25 resources and quantidade 10: qtdeEmails is 2 and resto 5; the loop puts indices 0-9 under
  * key 0 and 10-19 under key 1, then the remainder pass puts 20-24 under key 2. With fewer
  * resources than quantidade, including none, key 0 holds the resources list itself.
  */
 private Map<Integer, List<Resource>> preparaListaAnexos() {
  Map<Integer, List<Resource>> map = new HashMap<>();

  int qtdeAnexos = this.resources.size();

  if (qtdeAnexos >= this.quantidade) {
   int qtdeEmails = qtdeAnexos / this.quantidade;
   int resto = qtdeAnexos % this.quantidade;
   int key = 0;
   int i = 0;
   int qtdeItens;

   int j = 0;
   // j is never reset: each pass advances it to the next multiple of quantidade, so batches never
   // overlap or skip items.
   while (i < qtdeEmails) {
    qtdeItens = ++i * this.quantidade;
    for (; j < qtdeItens; j++)
     if (map.containsKey(key))
      map.get(key).add(this.resources.get(j));
     else
      map.put(key, CollectionUtil.listOf(this.resources.get(j)));
    key++;
   }

   // The remainder goes under the key left after the last full batch; when resto is 0 the method
   // falls through and returns the same map.
   if (resto > 0) {
    for (; j < this.resources.size(); j++)
     if (map.containsKey(key))
      map.get(key).add(this.resources.get(j));
     else
      map.put(key, CollectionUtil.listOf(this.resources.get(j)));
    return map;
   }
  } else
   map.put(0, this.resources);

  return map;
 }

 /**
  * Every flagged contact gets a NotaContato carrying the whole batch map, so each recipient is
  * given all batches.
  */
 private List<NotaContato> preparaAnexosContatos(Map<Integer, List<Resource>> resources) {
  Filial filial = this.filialBO.busca(getFilialLogada());

  PersistentUtil.inicializa(filial.getContatos());

  Collection<Contato> contatos = filial.getContatos();

  List<NotaContato> emails = new ArrayList<>();

  for (Contato contato : NullUtil.collectionNotNull(contatos))
   if (NullUtil.booleanNotNull(contato.getEnviarNf())) {
    NotaContato notaEmail = new NotaContato(contato, resources);

    emails.add(notaEmail);
   }

  if (emails.isEmpty())
   throw new ValidationException("Não existem contatos para recebimento. Verifique-os no cadastro de filial.");

  return emails;
 }

 /**
  * Streams the current resources straight into the HTTP response as notas.zip, one entry per
  * resource named by its filename; two resources with the same filename make putNextEntry throw a
  * ZipException. The zip stream is closed before the servlet stream so its central directory is
  * written, and responseComplete keeps JSF from rendering a page over the written response.
  */
 public void download() throws IOException {
  FacesContext context = FacesContext.getCurrentInstance();
  HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();

  response.setHeader("Content-disposition", "attachment; filename=\"notas.zip\"");

  OutputStream out = response.getOutputStream();
  ZipOutputStream zout = new ZipOutputStream(out);

  for (Resource resource : this.resources) {
   // Maximum compression; set before each entry, it applies to the data written for that entry.
   zout.setLevel(9);
   zout.putNextEntry(new ZipEntry(resource.getFilename()));
   IOUtil.copiaStreams(resource.getInputStream(), zout);
   zout.closeEntry();
  }

  zout.close();
  out.flush();
  out.close();

  context.responseComplete();
 }

 public Filial getFilialLogada() {
  return getAcessoFilialService().getFilial();
 }

 public Periodo getPeriodo() {
  return this.periodo;
 }

 public void setPeriodo(Periodo periodo) {
  this.periodo = periodo;
 }

 public int getQuantidade() {
  return this.quantidade;
 }

 public void setQuantidade(int quantidade) {
  this.quantidade = quantidade;
 }

 public NFeMailService getnFeMailService() {
  return this.nFeMailService;
 }

 public void setnFeMailService(NFeMailService nFeMailService) {
  this.nFeMailService = nFeMailService;
 }

 public DanfeXmlService getDanfeXmlService() {
  return this.danfeXmlService;
 }

 public void setDanfeXmlService(DanfeXmlService danfeXmlService) {
  this.danfeXmlService = danfeXmlService;
 }

 public List<Resource> getResources() {
  return this.resources;
 }

 public AcessoService<Permissao> getAcessoFilialService() {
  return this.acessoFilialService;
 }

 public void setAcessoFilialService(AcessoService<Permissao> acessoFilialService) {
  this.acessoFilialService = acessoFilialService;
 }

 @Override
 public MessageService getMsgService() {
  return this.msgService;
 }

 public void setMsgService(MessageService msgService) {
  this.msgService = msgService;
 }

 public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
  return this.documentoSaidaBO;
 }

 public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
  this.documentoSaidaBO = documentoSaidaBO;
 }

 public DocumentoProprioEntradaBO<DocumentoProprioEntrada> getDocumentoProprioEntradaBO() {
  return this.documentoProprioEntradaBO;
 }

 public void setDocumentoProprioEntradaBO(DocumentoProprioEntradaBO<DocumentoProprioEntrada> documentoProprioEntradaBO) {
  this.documentoProprioEntradaBO = documentoProprioEntradaBO;
 }

 public void setResources(List<Resource> resources) {
  this.resources = resources;
 }

 protected String executaConfirmacao() {
  return null;
 }

 protected String executaCancelamento() {
  return null;
 }

 public FilialBO<Filial> getFilialBO() {
  return this.filialBO;
 }

 public void setFilialBO(FilialBO<Filial> filialBO) {
  this.filialBO = filialBO;
 }
}
