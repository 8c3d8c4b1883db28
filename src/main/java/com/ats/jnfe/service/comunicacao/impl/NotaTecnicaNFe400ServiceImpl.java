/*
 * Keeps NotaTecnicaNFe400 rules per UF and environment, read from notaTecnicaNFe400.uf.json in the
 * application configuration directory into a map keyed by UF and then by TpAmb. inicializa loads
 * the file once. A scheduled check then reloads it whenever its modification time differs from the
 * one recorded at the last load. Loading runs under mutexArquivo and replaces the whole map, and
 * regraUF takes the current map reference under the same lock before looking up a rule.
 */
package com.ats.jnfe.service.comunicacao.impl;

import br.com.talteno.base.TpAmb;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.service.config.ApplicationConfigService;
import com.ats.framework.util.JSONUtil;
import com.ats.framework.util.map.MapUtil;
import com.ats.jnfe.pojo.enumeration.NotaTecnicaNFe400;
import com.ats.jnfe.service.comunicacao.NotaTecnicaNFe400Service;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.MessageFormat;
import java.util.Map;

import javax.annotation.Resource;

import org.codehaus.jackson.type.TypeReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Scheduled;

/**
 * Implementação padrão do serviço de gerenciamento das regras de
 * nota técnica da NFe 4.00 por UF e ambiente.
 *
 */
public class NotaTecnicaNFe400ServiceImpl implements NotaTecnicaNFe400Service {
	private static final Logger logger = LoggerFactory.getLogger(NotaTecnicaNFe400ServiceImpl.class);
	private ApplicationConfigService applicationConfigService;
	private final Object mutexArquivo = new Object();
	private File arquivo;
	/**
	 * This is the modification time recorded at the last load attempt. It is set before parsing,
	 * so a file that fails to parse is not retried until it changes again, and the previous map
	 * stays in use.
	 */
	private long ultimaAlteracao;
	/**
	 * This stays null until carregaArquivo first succeeds.
	 */
	private Map<String, Map<TpAmb, NotaTecnicaNFe400.Regra>> regrasPorUF;

	@Override
	public NotaTecnicaNFe400.Regra regraUF(String siglaUF, TpAmb tpAmb) {
		Map<String, Map<TpAmb, NotaTecnicaNFe400.Regra>> regras;
		synchronized(mutexArquivo) {
			regras = regrasPorUF;
		}
		// The lookup runs outside the lock on the snapshot taken above. An unknown UF or
		// environment raises ConfigurationException naming both.
		NotaTecnicaNFe400.Regra regra = (NotaTecnicaNFe400.Regra) MapUtil.get(regras, siglaUF, tpAmb);
		if(regra == null) {
			throw new ConfigurationException(MessageFormat.format("Não foi encontrada a regra de nota técnica para a UF \"{0}\" no ambiente \"{1}\".", siglaUF, tpAmb));
		}
		return regra;
	}

	public void inicializa() {
		logger.info("Carregando a configuração de {}", getArquivo());
		carregaArquivo();
	}

	/**
	 * Spring waits five seconds after each run finishes before starting the next. A missing file
	 * is skipped, and any exception is logged here instead of reaching the scheduler.
	 */
	@Scheduled(fixedDelay=5_000)
	public void verificaAlteracaoArquivo() {
		synchronized(mutexArquivo) {
			logger.debug("Verificando se o arquivo foi alterado.");
			try {
				File arq = getArquivo();
				if(!arq.exists()) {
					logger.debug("Arquivo {} não existe.", arq);
					return;
				}
				// Any difference, including an older timestamp, triggers a reload.
				if(arq.lastModified() == ultimaAlteracao) {
					logger.debug("Arquivo {} não sofreu alteração.", arq);
					return;
				}
				logger.info("Arquivo {} sofreu alteração. Recarregando...", arq);
				carregaArquivo();
				logger.info("Configurações de nota técnica foram recarregadas.", arq);
			} catch(Exception e) {
				logger.error("Erro ao atualizar a configuração da nota técnica.", e);
			}
		}
	}

	private void carregaArquivo() {
		synchronized(mutexArquivo) {
			File arq = getArquivo();
			ultimaAlteracao = arq.lastModified();
			// A missing file makes FileInputStream throw an IOException, which is rethrown as
			// RuntimeIOException. inicializa propagates it, while the scheduled check logs it.
			try(Reader reader = new InputStreamReader(new FileInputStream(arq), "UTF-8")) {
				regrasPorUF = JSONUtil.fromJSON(reader, new TypeReference<Map<String, Map<TpAmb, NotaTecnicaNFe400.Regra>>>(){});
			} catch (IOException e) {
				throw new RuntimeIOException("Erro ao carregar a configuração da nota técnica a partir do arquivo " + arq, e);
			}
		}
	}

	private File getArquivo() {
	  if (arquivo == null) {
	    synchronized (mutexArquivo) {
	      // The path is built once from the configuration directory and then reused, so later
	      // changes to that directory are not picked up.
	      arquivo = new File(getApplicationConfigService().getApplicationConfigPath(), "notaTecnicaNFe400.uf.json");
	    }
	  }
	  return arquivo;
	}

	public ApplicationConfigService getApplicationConfigService() {
	  if (applicationConfigService == null) throw new ConfigurationException("Serviço de configuração da aplicação não foi informado.");
	  return applicationConfigService;
	}

	@Resource (name = "applicationConfigService")
	public void setApplicationConfigService(ApplicationConfigService applicationConfigService) {
	  this.applicationConfigService = applicationConfigService;
	}


}
