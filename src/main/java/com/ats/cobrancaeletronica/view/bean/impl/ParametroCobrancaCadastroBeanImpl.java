/*
 * Backs a dialog that edits a ParametroCobranca and accepts an uploaded configuration file. When
 * the upload is bound through setArqConfig, the file name is checked and the file's bytes and name
 * are copied onto the pojo being edited.
 */
package com.ats.cobrancaeletronica.view.bean.impl;

import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.cobrancaeletronica.view.bean.ParametroCobrancaCadastroBean;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.apache.myfaces.custom.fileupload.UploadedFile;

public class ParametroCobrancaCadastroBeanImpl <Pojo extends ParametroCobranca> extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> implements ParametroCobrancaCadastroBean<Pojo> {
	
	private static final long serialVersionUID = -7295171048533262718L;
	private static final Logger logger = Logger.getLogger(ParametroCobrancaCadastroBeanImpl.class);
	private UploadedFile arqConfig;

	public UploadedFile getArqConfig() {
		return arqConfig;
	}

	public void setArqConfig(UploadedFile arqConfig) {
		logger.debug("Entrando em setArqConfig(" + arqConfig + ")");

		this.arqConfig = arqConfig;
		
		if(arqConfig != null){
			
			// The name must be at least four characters long and end in CONF, ignoring case.
			// "x.conf" passes, while "a.txt" yields ".TXT" and is reported through
			// MessageService.error.
			if (arqConfig.getName().length() < 4
					|| !arqConfig.getName().substring(arqConfig.getName().length() - 4, arqConfig.getName().length()).toUpperCase().equals("CONF")) {
				getMsgService().error("Arquivo com formato inválido, verifique o arquivo selecionado e tente novamente.");
				this.arqConfig = null;
				return;
			} 
			
			// If reading the bytes throws IOException, neither the content nor the name on the
			// pojo is changed.
			try {
				getPojo().setArquivoConfig(arqConfig.getBytes());
				getPojo().setNomeArquivoConfig(arqConfig.getName());
			} catch (IOException e) {
				getMsgService().error("Erro ao ler arquivo de configuração.");
			}
		}
		
		// The upload is cleared right after binding, so getArqConfig returns null and the content
		// lives only on the pojo.
		this.arqConfig = null;
	}
}
