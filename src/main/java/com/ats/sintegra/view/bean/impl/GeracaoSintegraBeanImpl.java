/*
 * Backs the Sintegra generation screen. The filter is filled with defaults on first access, and
 * the phone and fax text typed by the user is copied into it. Generation then starts on a new
 * thread through the injected fiscal-file service. The screen polls getProcessandoArquivo until
 * the service stops, produces a download or records an exception. executaConfirmacao then moves
 * the download and messages into this bean or shows the error. While a download is held, the
 * filter is disabled until prepararNovaConsulta clears it.
 */
package com.ats.sintegra.view.bean.impl;

import com.ats.arquivofiscal.service.ProcessaArquivoFiscalThreadService;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.scope.ConversationContextUtil;
import com.ats.framework.view.bean.impl.AbstractDownloadBean;
import com.ats.sintegra.model.pojo.enumeration.TipoDataCustoSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoDataEstoqueSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoFinalidadeSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoPrecoSintegra;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;
import com.ats.sintegra.view.bean.GeracaoSintegraBean;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

public class GeracaoSintegraBeanImpl extends AbstractDownloadBean implements GeracaoSintegraBean {

   private static final long serialVersionUID = -6580385434755632376L;

   /**
    * Flips to true on the first getFiltro call, so the defaults are applied only once per bean.
    * filtro must already be set by then, because the defaults are written into it.
    */
   private boolean                       inicializado;
   private SintegraFilter                filtro;
   private InformacaoDownload            download;
   private ListaMensagens                mensagensSintegra;
   private ProcessaArquivoFiscalThreadService                       service;
   /**
    * fax and telefone hold the text typed in the form. While one is null, its getter falls back to
    * the number already in the filter.
    */
   private String fax;
   private String telefone;


   @Override
   public SintegraFilter getFiltro() {

      if (! inicializado) {
         inicializado = true;
         // Valores padrão do filtro, definidos no primeiro acesso.
         filtro.setGerarNotasEmitidas(true);
         filtro.setGerarNotasRecebidas(true);
         filtro.setGerarECF(true);
         filtro.setGeraCupomFiscalDiario(true);
         filtro.setGeraCupomFiscalItem(true);
         filtro.setFinalidade(TipoFinalidadeSintegra.NORMAL);
         filtro.setPrecoConsiderado(TipoPrecoSintegra.MEDIO);
         filtro.setTipoDataCusto(TipoDataCustoSintegra.DO_DIA);
         filtro.setEstoqueConsiderado(TipoDataEstoqueSintegra.ATUAL);
         // The branch comes from the logged-in session, not from the form.
         filtro.setFilial(((AcessoService<?>) getAcessoService()).getFilial());
      }

      return filtro;
   }

   public void setFiltro(SintegraFilter filtro) {
      this.filtro = filtro;
   }

   @Override
   public ListaMensagens getMensagensSintegra() {

      // Created lazily, so the view never receives null even after limpaDados has cleared the
      // list.
      if (mensagensSintegra == null) {
         mensagensSintegra = new ListaMensagens();
      }
      return mensagensSintegra;
   }

   public void setMensagensSintegra(ListaMensagens mensagensSintegra) {
      this.mensagensSintegra = mensagensSintegra;
   }

   @Override
   public Boolean getFiltroEnabled() {
      // Editing is allowed only when the user is authorized and no download is waiting. For
      // example, an authorized user with a finished file gets false.
      if (getAutorizado() && ! possuiDadosABaixar()) {
         return true;
      }
      else {
         return false;
      }
   }

   @Override
   public String prepararNovaConsulta() {

      limpaDados();
      return "novaConsulta";
   }


   @Override
   protected String executaCancelamento() {
      // Não é necessário fazer nada.
      return null;
   }

   @Override
   protected String executaConfirmacao() {

      // Verifica se houve algum erro na execução da tarefa anterior.
      if (getService().getException() != null) {
         // Caso positivo, envia a exceção para exibição ao usuário.
         getMsgService().exception(getService().getException());
         // Livra-se das informações sobre a exceção no serviço.
         getService().setException(null);
         // Permanece na tela de processamento (se houver uma).
         return null;
      }

      // Transfere o download e as mensagens gerados pela tarefa fiscal.
      download = getService().getDownload();
      mensagensSintegra = getService().getMensagens();

      // The service can finish without a file. In that case only the transferred messages are
      // shown, without the success notice.
      if (download != null) {
         getMsgService().info("O arquivo foi gerado com sucesso!");
      }

      // Limpa o serviço e retorna à tela resultado.
      getService().limpaDados();
      return "dadosObtidos";
   }

   /**
    * The order matters here. Contacts are copied into the filter first, then this bean's result
    * and the service's old state are cleared, and only then is the thread started.
    */
   public void geraArquivoSintegra() {

      try {
         processaContatos();

         limpaDados();

         // Resetting the service makes sure getProcessandoArquivo does not see the download or
         // exception left by a previous run.
         getService().limpaDados();

         // Request attributes are bound to the current thread, so they and the conversation id are
         // captured here and handed to the service for use on the new thread.
         RequestAttributes requestAttrs = RequestContextHolder.getRequestAttributes();
         String conversationContextId = ConversationContextUtil.getConversationContextId();

         getService().setRequestAttrs(requestAttrs);
         getService().setConversationContextId(conversationContextId);

         getService().setFiltro(getFiltro());
         // The service is started on a thread named "sintegra", and this method returns at once.
         // Progress is observed through getProcessandoArquivo.
         new Thread(TenantUtil.bind(getService()), "sintegra").start();
      }
      catch (ValidationException e) {
         // When validation fails before the start call, the error is shown to the user and no
         // thread is started.
         getMsgService().exception(e);
      }

   }

   private void processaContatos() {

      // An empty phone text clears the filter's phone instead of storing a blank number. Otherwise
      // a new Telefone holding that text replaces the old one, and fax is handled the same way.
      if (! NullUtil.isEmpty(getTelefone())) {
         getFiltro().setTelefone(new Telefone());
         getFiltro().getTelefone().setFone(getTelefone());
      }
      else {
         getFiltro().setTelefone(null);
      }

      if (! NullUtil.isEmpty(getFax())) {
         getFiltro().setFax(new Telefone());
         getFiltro().getFax().setFone(getFax());
      }
      else {
         getFiltro().setFax(null);
      }

   }


   private void limpaDados() {
      download = null;
      setMensagensSintegra(null);
   }

   @Override
   protected InformacaoDownload obtemDownload() {
      return download;
   }

   @Override
   protected boolean possuiDadosABaixar() {

      if (this.download != null) {
         return true;
      }
      else {
         return false;
      }
   }

   /**
    * True only while the service reports processing and has produced neither a download nor an
    * exception. Either result ends the polling.
    */
   public boolean getProcessandoArquivo() {
      // True: processando do arquivo não terminou ainda.
      // False: processamento do arquivo já terminou (com ou sem sucesso).
      if (getService().getProcessando() && getService().getDownload() == null && getService().getException() == null) {
         return true;
      }
      else {
         return false;
      }

   }

   public void setProcessandoArquivo(boolean processandoArquivo) {}

   public String getFax() {
      return fax == null ? TelefoneUtil.toString(getFiltro().getFax()) : fax;
   }

   public void setFax(String fax) {
      this.fax = fax;
   }

   public String getTelefone() {
      return telefone == null ? TelefoneUtil.toString(getFiltro().getTelefone()) : telefone;
   }

   public void setTelefone(String telefone) {
      this.telefone = telefone;
   }

   public AnoMes getMesAno() {
      // Derives the month from the start date of the period. It returns null when the filter has
      // no period.
      return getFiltro().getPeriodo() == null ? null : AnoMesUtil.deData(getFiltro().getPeriodo().getDataInicio());
   }

   public void setMesAno(AnoMes anoMes) {
      // Replaces the whole period with the one built from the chosen month.
      getFiltro().setPeriodo(AnoMesUtil.paraPeriodo(anoMes));
   }

   public ProcessaArquivoFiscalThreadService getService() {
      // Fails with ConfigurationException when no service was injected, so every path that needs
      // the service stops here instead of with a NullPointerException.
      if (service == null) {
         throw new ConfigurationException("Serviço para geração de Sintegra não informado.");
      }
      return service;
   }

   public void setService(ProcessaArquivoFiscalThreadService service) {
      this.service = service;
   }

}
