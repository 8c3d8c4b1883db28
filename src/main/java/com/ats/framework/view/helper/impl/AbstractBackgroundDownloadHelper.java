/*
 * Base of the background downloads. preparar starts a daemon thread, bound to the current tenant,
 * that lets the subclass write the file (processa) into a temporary file while it updates the
 * progress status. The page polls verificar: while the job runs nothing happens; when it has
 * finished, a failure goes to trataExcecao and a success to despachaDownload, each only once, and
 * the helper is ready for a new job. The file offered is named titulo + "." + extensao and typed
 * mime; the default despachaDownload writes it into the JSF response as an attachment. The
 * temporary file is deleted when the helper starts a new job or is discarded by the JVM on exit.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.framework.model.pojo.StatusProcessamento;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.view.helper.BackgroundDownloadHelper;
import com.ats.framework.view.helper.util.ViewUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

import org.apache.log4j.Logger;
import org.springframework.core.io.FileSystemResource;

/**
 * Base dos helpers de geração de arquivo em segundo plano.
 */
public abstract class AbstractBackgroundDownloadHelper implements BackgroundDownloadHelper, Serializable {

	private static final long serialVersionUID = -2851396707715861424L;

	private static final Logger logger = Logger.getLogger(AbstractBackgroundDownloadHelper.class);

	/**
	 * Andamento da geração corrente.
	 */
	private volatile StatusProcessamento status;

	/**
	 * Arquivo temporário que recebe o conteúdo gerado.
	 */
	private volatile File arquivo;

	/**
	 * Há geração iniciada e ainda não despachada?
	 */
	private volatile boolean iniciado;

	/**
	 * A geração terminou (com ou sem erro)?
	 */
	private volatile boolean concluido;

	/**
	 * Erro ocorrido na geração, se houver.
	 */
	private volatile Exception erro;

	/**
	 * Gera o conteúdo do arquivo.
	 * @param out Destino do conteúdo.
	 * @param status Andamento, a ser atualizado durante a geração.
	 * @throws IOException Erro ao gravar o conteúdo.
	 */
	protected abstract void processa(OutputStream out, StatusProcessamento status) throws IOException;

	/**
	 * @return Nome (sem extensão) do arquivo oferecido.
	 */
	protected abstract String titulo();

	/**
	 * @return Tipo MIME do arquivo oferecido.
	 */
	protected abstract String mime();

	/**
	 * @return Extensão (sem ponto) do arquivo oferecido.
	 */
	protected abstract String extensao();

	@Override
	public synchronized String preparar() {
		if (getEmProcessamento()) {
			throw new ValidationException("Já existe um processamento em andamento. Aguarde o seu término.");
		}
		descartaArquivo();
		final File destino;
		try {
			destino = File.createTempFile("download", ".tmp");
		} catch (IOException e) {
			throw new IllegalStateException("Não foi possível criar o arquivo temporário.", e);
		}
		destino.deleteOnExit();
		arquivo = destino;
		status = new StatusProcessamento();
		erro = null;
		concluido = false;
		iniciado = true;

		final StatusProcessamento statusGeracao = status;
		Thread thread = new Thread(TenantUtil.bind(new Runnable() {
			@Override
			public void run() {
				executa(destino, statusGeracao);
			}
		}), "download-" + getClass().getSimpleName());
		thread.setDaemon(true);
		thread.start();
		return null;
	}

	/**
	 * Corpo da geração, na thread de segundo plano.
	 */
	private void executa(File destino, StatusProcessamento statusGeracao) {
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(destino))) {
			processa(out, statusGeracao);
		} catch (Exception e) {
			logger.error("Erro na geração do arquivo em segundo plano.", e);
			erro = e;
		} finally {
			concluido = true;
		}
	}

	@Override
	public synchronized String verificar() {
		if (!iniciado || !concluido) {
			return null;
		}
		iniciado = false;
		if (erro != null) {
			Exception ocorrido = erro;
			erro = null;
			trataExcecao(ocorrido);
			return null;
		}
		try {
			return despachaDownload(new InformacaoDownload(nomeArquivo(), mime(), new FileSystemResource(arquivo)));
		} catch (IOException e) {
			trataExcecao(e);
			return null;
		}
	}

	/**
	 * Entrega o arquivo gerado; por padrão o escreve na resposta como anexo.
	 * @param download Arquivo gerado.
	 * @return Resultado da navegação.
	 * @throws IOException Erro ao ler ou enviar o arquivo.
	 */
	protected String despachaDownload(InformacaoDownload download) throws IOException {
		ViewUtil.retornaDownload(download.getConteudo().getInputStream(), download.getNomeArquivo(), download.getMime());
		return null;
	}

	/**
	 * Trata o erro ocorrido na geração; por padrão o relança.
	 * @param e Erro ocorrido.
	 */
	protected void trataExcecao(Exception e) {
		if (e instanceof RuntimeException) {
			throw (RuntimeException) e;
		}
		throw new IllegalStateException("Erro na geração do arquivo.", e);
	}

	/**
	 * @return Nome do arquivo oferecido: título e extensão.
	 */
	protected String nomeArquivo() {
		String titulo = titulo() == null ? "arquivo" : titulo();
		return extensao() == null ? titulo : titulo + "." + extensao();
	}

	private void descartaArquivo() {
		if (arquivo != null && arquivo.exists() && !arquivo.delete()) {
			logger.warn("Não foi possível apagar o arquivo temporário " + arquivo);
		}
		arquivo = null;
	}

	@Override
	public Boolean getEmProcessamento() {
		return iniciado && !concluido;
	}

	@Override
	public StatusProcessamento getStatus() {
		return status;
	}

	@Override
	public Integer getPercentual() {
		StatusProcessamento atual = status;
		if (atual == null || atual.getMaximo() <= 0) {
			return concluido ? 100 : 0;
		}
		return (int) Math.min(100L, 100L * atual.getPosicao() / atual.getMaximo());
	}
}
