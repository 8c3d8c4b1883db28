/*
 * Drives the dialog that takes an uploaded bank return file, checks it, passes it to
 * ArquivoRetornoFacade for processing and then downloads a report of the processed titles. The
 * upload setter copies the file bytes into filtro, so filtro must be set before setArquivoRetorno
 * is called. On confirmation, validaDados checks configuration, bank and file layout, and the
 * facade is called only when no message was collected. Its boolean result is kept in
 * processouArquivo. gerarRelatorio requires that flag, sends the facade's processed-title results
 * to the print bean, then clears the flag, the facade results, the upload and filtro for the next
 * file.
 */
package com.ats.cobrancaeletronica.view.bean.impl;

import com.ats.cobrancaeletronica.facade.ArquivoRetornoFacade;
import com.ats.cobrancaeletronica.model.pojo.auxiliar.RelatorioTitulosProcessadosFilter;
import com.ats.cobrancaeletronica.model.pojo.enumeration.ModeloArquivoRetorno;
import com.ats.cobrancaeletronica.model.pojo.filtro.ArquivoRetornoFilter;
import com.ats.cobrancaeletronica.view.bean.ArquivoRetornoDialogoBean;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;
import org.apache.myfaces.custom.fileupload.UploadedFile;

public class ArquivoRetornoDialogoBeanImpl<Filtro extends ArquivoRetornoFilter> extends AbstractDialogoBean	implements ArquivoRetornoDialogoBean<Filtro> {
	
	
	private static final long serialVersionUID = 9108465353161696261L;
	
	private static final Logger  logger = Logger.getLogger(ArquivoRetornoDialogoBeanImpl.class);
	
	private ParametroContasReceber parametroContasReceber;
	
	private DialogoImpressaoBean<RelatorioTitulosProcessadosFilter> relatorioArquivoRetornoBean;
	
	private ArquivoRetornoFacade arquivoRetornoFacade;
	
	/**
	 * Shared by the upload setter, the validation and the facade call, and replaced with a fresh
	 * filter after each report.
	 */
	private ArquivoRetornoFilter filtro;
	
	private UploadedFile arquivoRetorno;
	
	/**
	 * Set from processarArquivo's result; it gates gerarRelatorio and is reset to false once a
	 * report has been produced.
	 */
	private boolean processouArquivo;

	@SuppressWarnings("unchecked")
	@Override
	protected String executaConfirmacao() {
		logger.info("Entrando em executaConfirmacao()");
		
		try {
			
			// If validaDados collected any message, the messages are listed and the facade is
			// never called.
			ListaMensagens msg = validaDados();
			if(msg.contemMensagens()){
				getMsgService().lista(msg);
				return null;
			}
			
			// The report is produced in the same request only when the facade says the file was
			// processed.
			processouArquivo = getArquivoRetornoFacade().processarArquivo(getFiltro());
			
			if(getProcessouArquivo()){
				gerarRelatorio();
			}
		} catch (ValidationException e) {
			// This also lists the ValidationException that validaDados throws when reading the
			// file fails; any other exception goes to the generic handler.
			getMsgService().lista(e.getMensagens());
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}
	
	@Override
	public void gerarRelatorio(){
		try {
			// The guard also covers direct calls from the view, since gerarRelatorio is public on
			// the interface.
			if(!getProcessouArquivo()){
				throw new ValidationException("É preciso processar o arquivo de retorno antes de gerar o relatório.");
			}
			
			RelatorioTitulosProcessadosFilter filtroRelatorio = new RelatorioTitulosProcessadosFilter();
			
			filtroRelatorio = getArquivoRetornoFacade().getTitulosProcessados();
			
			// Fails when the facade returned null or all seven result lists are empty; a single
			// non-empty list is enough to print.
			if(filtroRelatorio == null || (NullUtil.isEmpty(filtroRelatorio.getConfirmacoesEntrada()) && NullUtil.isEmpty(filtroRelatorio.getLiquidacoes()) 
				&& NullUtil.isEmpty(filtroRelatorio.getNaoProcessadosJaLiquidados()) && NullUtil.isEmpty(filtroRelatorio.getNaoProcessadosNaoEncontrados())
				&& NullUtil.isEmpty(filtroRelatorio.getNaoProcessadosValorIncorreto()) && NullUtil.isEmpty(filtroRelatorio.getProtesto()) && NullUtil.isEmpty(filtroRelatorio.getRejeicoes()))	
			){
				throw new ValidationException("Não existe dados a serem impressos. Verifique o arquivo de retorno e tente novamente.");
			}
			
			relatorioArquivoRetornoBean.setFiltro(filtroRelatorio);
			relatorioArquivoRetornoBean.baixarZipado(false);
			
			// Because of this reset, a second report request without new processing fails the
			// guard above. The fresh ArquivoRetornoFilter drops the bank, the uploaded bytes and
			// the detected model.
			setProcessouArquivo(false);
			getArquivoRetornoFacade().setTitulosProcessados(new RelatorioTitulosProcessadosFilter());
			setArquivoRetorno(null);
			setFiltro(new ArquivoRetornoFilter());
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}
	
	
	@SuppressWarnings("unchecked")
	private ListaMensagens validaDados(){
		// All configuration and input checks append to one list so the user sees them together;
		// only the file-content checks return early.
		ListaMensagens msg = new ListaMensagens();
		
		// Both liquidation payment forms, with and without bank integration, must be configured
		// for the current user's filial.
		if(getParametroContasReceber().getLiqCobComIntegBanc(getAcessoService().getFilial()) == null){
			msg.adicionarErro("A forma de pagamento para liquidação com integração bancária não foi definida. " +
					"Realize a configuração no menu Utilitários > Configurações > Configuração do Documento Receber/Pagar.");
		}
		
		if(getParametroContasReceber().getLiqCobSemIntegBanc(getAcessoService().getFilial()) == null){
			msg.adicionarErro("A forma de pagamento para liquidação sem integração bancária não foi definida. " +
					"Realize a configuração no menu Utilitários > Configurações > Configuração do Documento Receber/Pagar.");
		}
		
		// A missing bank is recorded, but the file is still read so that its model is detected.
		if(getFiltro().getBanco() == null){
			msg.adicionarErro("O preenchimento do campo banco é obrigatório.");
		}
		
		if(getFiltro().getArquivoRetorno() != null){
			
			// Bytes are decoded with the platform default charset. readLine strips the line
			// terminator, so the lengths below count only content characters.
			BufferedReader bufferReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(getFiltro().getArquivoRetorno())));
		
			try{
				String linha = bufferReader.readLine();
				
				if(linha == null){
					msg.adicionarErro("Arquivo inválido. Verifique o arquivo e tente novamente.");
					bufferReader.close();
					return msg;
				}
				
				// A file whose first line starts with this marker is rejected before layout
				// detection.
				if(linha.startsWith("ARQUIVO JA PROCESSADO")){
					msg.adicionarErro("O arquivo selecionado já foi processado anteriormente.");
					bufferReader.close();
					return msg;
				}
						
				// The model is chosen only from the first line's length: 240 gives CNAB240 and 400
				// gives CNAB400. Any other length, for example 241, yields only an alert and stops
				// validation.
				if(linha.length()==240){
					getFiltro().setModeloArquivo(ModeloArquivoRetorno.CNAB240);
				}else if(linha.length()==400){
					getFiltro().setModeloArquivo(ModeloArquivoRetorno.CNAB400);
				}else{
					msg.adicionarAlerta("Verifique o arquivo selecionado. foi encontrado um registro com o tamanho "+linha.length()+".");
					bufferReader.close();
					return msg;
				}	
				
				// Sem banco informado não há como conferir o layout; o erro já foi registrado
				if(getFiltro().getBanco() == null){
					bufferReader.close();
					return msg;
				}
				
				/* Validações de layout  */
				if(getFiltro().getModeloArquivo() == ModeloArquivoRetorno.CNAB240){
					
					// For CNAB240 the first three characters of the header must equal the selected
					// bank's codigo as a string.
					if(!linha.substring(0, 3).equals(getFiltro().getBanco().getCodigo())){
						msg.adicionarErro("O arquivo selecionado não é do banco informado.");
						bufferReader.close();
						return msg;
					}
					
					linha = bufferReader.readLine();
					
					// The second line is skipped, so the check below looks at the third line,
					// where character index 13 must be "T". This error does not return early.
					linha = bufferReader.readLine();
					
					if(linha == null || linha.length() < 14 || !linha.substring(13,14).equals("T")){
						msg.adicionarErro("Arquivo inválido. Não foi encontrado o segmento T na terceira linha do arquivo.");
					}
					
				}
				else if(getFiltro().getModeloArquivo() == ModeloArquivoRetorno.CNAB400){
					
					// For CNAB400 the bank code is read from character indexes 76 to 78 of the
					// header.
					if(!linha.substring(76, 79).equals(getFiltro().getBanco().getCodigo())){
						msg.adicionarErro("O arquivo selecionado não é do banco informado.");
						bufferReader.close();
						return msg;
					}
					
					linha = bufferReader.readLine();
					
					// The second line's first character must be "1" or "7".
					if(linha == null || linha.length() == 0 || (!linha.substring(0,1).equals("1") && !linha.substring(0,1).equals("7"))){
						msg.adicionarErro("Arquivo inválido. Não foi encontrado o segmento 1 ou 7 na segunda linha do arquivo.");
						bufferReader.close();
						return msg;
					}
					
					// The last six characters of the second line, indexes 394 to 399, must read
					// "000002".
					if(linha.length() < 400 || !linha.substring(394,400).equals("000002")){
						msg.adicionarErro("Arquivo inválido. Verifique o arquivo e tente novamente.");
					}
				}
				
				bufferReader.close();
				
			} catch (IOException e) {
				// Read failures become a ValidationException, which executaConfirmacao catches and
				// lists.
				throw new ValidationException("Ocorreu um problema durante a leitura do arquivo de retorno.", e);
			}
			
		}else{
			msg.adicionarErro("O preenchimento do campo arquivo a processar é obrigatório.");
		}

		return msg;
	}

	@Override
	protected String executaCancelamento() {
		logger.info("Entrando em executaCancelamento()");
		// Cancelling leaves filtro, the upload and processouArquivo as they are.
		return RETORNO_CANCELAR;
	}

	@Override
	public ArquivoRetornoFilter getFiltro() {
		return filtro;
	}

	@Override
	public void setFiltro(ArquivoRetornoFilter filtro) {
		this.filtro = filtro;
	}

	/**
	 * A non-null upload has its bytes copied into the current filtro, so filtro must not be null.
	 * A null upload leaves filtro's bytes untouched. On a read failure the error is shown, but the
	 * upload is still stored.
	 */
	public void setArquivoRetorno(UploadedFile arquivoRetorno) {
		if(arquivoRetorno != null){
			try {
				getFiltro().setArquivoRetorno(arquivoRetorno.getBytes());
			} catch (IOException e) {
				getMsgService().exception(e);
			}
		}
		this.arquivoRetorno = arquivoRetorno;
	}

	public UploadedFile getArquivoRetorno() {
		return arquivoRetorno;
	}

	public void setParametroContasReceber(
			ParametroContasReceber parametroContasReceber) {
		this.parametroContasReceber = parametroContasReceber;
	}

	/**
	 * The injected collaborators fail with ConfigurationException when they were never set,
	 * instead of a later NullPointerException.
	 */
	public ParametroContasReceber getParametroContasReceber() {
		if (parametroContasReceber == null) {
			throw new ConfigurationException(
					"Bean de parâmetro de contas a receber não informado.");
		}
		return parametroContasReceber;
	}

	public void setProcessouArquivo(boolean processouArquivo) {
		this.processouArquivo = processouArquivo;
	}

	public boolean getProcessouArquivo() {
		return processouArquivo;
	}

	public void setRelatorioArquivoRetornoBean(
			DialogoImpressaoBean<RelatorioTitulosProcessadosFilter> relatorioArquivoRetornoBean) {
		this.relatorioArquivoRetornoBean = relatorioArquivoRetornoBean;
	}

	public DialogoImpressaoBean<RelatorioTitulosProcessadosFilter> getRelatorioArquivoRetornoBean() {
		if (relatorioArquivoRetornoBean == null) {
			throw new ConfigurationException(
					"Bean de relatório de Arquivo de retorno não informado.");
		}
		return relatorioArquivoRetornoBean;
	}

	public void setArquivoRetornoFacade(ArquivoRetornoFacade arquivoRetornoFacade) {
		this.arquivoRetornoFacade = arquivoRetornoFacade;
	}

	public ArquivoRetornoFacade getArquivoRetornoFacade() {
		if (arquivoRetornoFacade == null) {
			throw new ConfigurationException(
					"Facade de Arquivo de retorno não informada.");
		}
		return arquivoRetornoFacade;
	}
}
